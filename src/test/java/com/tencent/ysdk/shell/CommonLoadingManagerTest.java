/*
 * Checks the loading dialog of a resumed activity. Repeated show2 calls give one dialog, and a
 * hide before the timeout keeps the callback from running. A hide from a worker thread before the
 * posted show runs leaves no new dialog, and destroying the owner closes the dialog.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CommonLoadingManagerTest {

    @Test
    public void hideBeforeTimeoutCancelsItAndOwnerDestroyClosesTheDialog() throws Exception {
        ShellTestSupport.init();
        // Resetting the singleton drops any manager left by other tests.
        CommonLoadingManager.instance = null;
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        FrameworkContext.getInstance().onActivityResumed(controller.get());
        AtomicInteger timeouts = new AtomicInteger();
        CommonLoadingManager manager = CommonLoadingManager.getInstance();
        manager.show2(timeouts::incrementAndGet);
        manager.show2(timeouts::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        manager.hide();
        // Eleven seconds of looper time let any pending timeout fire; the count staying 0 shows
        // hide cancelled it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, timeouts.get());
        // A hide from another thread before the posted show has run keeps the dialog away.
        Thread worker = new Thread(() -> {
            manager.show2(timeouts::incrementAndGet);
            manager.hide();
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0, timeouts.get());
        // Still one shown dialog in total, so the worker's show never displayed.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        manager.show2(timeouts::incrementAndGet);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Destroying the owner activity must close the open dialog without a hide call.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
    }
}
