/*
 * Checks the static helpers that open a review page, a web page or a share, and that copy text,
 * each against an AppActivity set up under Robolectric. The test reads the intents from that
 * activity's shadow and the copied text from the clipboard service, so the activity is built
 * before the first helper call.
 */
package com.zensavio.vitamin.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ReviewLineTest {

    @Test
    public void reviewAndWebPagesOpenAsViewIntents() throws Exception {
        // setup() runs create, start and resume. The helpers take no context, yet their intents
        // show up on this activity's shadow.
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        ReviewInterface.openReviewPage();
        // getNextStartedActivity removes the intent it returns, so the next read sees only the web
        // page's intent.
        Intent review = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        assertEquals("market://details?id=com.tencent.tmgp.meng", review.getDataString());

        ReviewInterface.openWebView("https://example.org/news?id=3");
        assertEquals("https://example.org/news?id=3", shadowOf(app).getNextStartedActivity().getDataString());

        // The expected value shows the space, the quote, both brackets and the é percent-escaped,
        // the é as two UTF-8 bytes. The slash, question mark and equals sign are kept as they are.
        assertEquals("a%20b%22%5Bc%5D/%C3%A9?x=1",
                ReviewInterface.stringByAddingPercentEscapesUsingEncoding("a b\"[c]/é?x=1", "UTF-8"));

        ReviewInterface.copyToClipBorad("コピー");
        // Idling the main looper runs any work the copy queued, so the clipboard is read only
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CopiedText", cm.getPrimaryClipDescription().getLabel().toString());
        assertEquals("コピー", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void lineShareGoesToLineWhenInstalledElseToItsStorePage() throws Exception {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity activity = shadowOf(app);
        // With no package of that name installed, the share falls back to the store page for that
        // package.
        LineInterface.postMsg("招待 100");
        assertEquals("https://play.google.com/store/apps/details?id=jp.naver.line.android",
                activity.getNextStartedActivity().getDataString());

        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        // installPackage makes the package manager report the package, so the same call now takes
        // the other branch.
        shadowOf(app.getPackageManager()).installPackage(line);
        LineInterface.postMsg("招待 100");
        Intent share = activity.getNextStartedActivity();
        // The text is form-encoded into the path. Each of the two characters becomes three UTF-8
        // bytes and the space becomes a plus, unlike the %20 from the escape helper above.
        assertEquals("line://msg/text/%E6%8B%9B%E5%BE%85+100", share.getDataString());
        // Only one activity starts here: no store page follows the share.
        assertEquals(null, activity.getNextStartedActivity());
    }

    @Test
    public void requestCodes() {
        // Each package name maps to its own request code, and the second name gives 0.
        assertEquals(100004, requestCodeUtil.getRequestCode("com.twitter.android"));
        assertEquals(0, requestCodeUtil.getRequestCode("jp.naver.line.android"));
    }
}
