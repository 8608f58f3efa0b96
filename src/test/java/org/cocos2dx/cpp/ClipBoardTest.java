/*
 * ClipBoard.copy does not write the clipboard itself: it starts the ClipBoard activity. Only
 * creating that activity from the started intent puts the text on the clipboard, with a text/plain
 * description, and then finishes it.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClipBoardTest {

    @Test
    public void copyPutsTextOnClipboardAndFinishes() {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        ClipBoard.copy("招待コード ABC");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ClipBoard.class.getName(), started.getComponent().getClassName());
        // Only create() is run, so the clipboard write and the finish already happen within
        // onCreate.
        ClipBoard clip = Robolectric.buildActivity(ClipBoard.class, started).create().get();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("招待コード ABC", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("text/plain", cm.getPrimaryClipDescription().getMimeType(0));
        assertTrue(clip.isFinishing());
    }
}
