/*
 * Turns the Bugly switch on, starts the module, and checks that CrashReport has a context and that
 * a successful login's open_id becomes the crash-report user id.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuglyModuleImplTest {

    @After
    public void tearDown() {
        // restoreConfig undoes the switch set in the test.
        ShellTestSupport.restoreConfig();
    }

    @Test
    public void crashReportStartsAndFollowsTheLoggedInUser() {
        ShellTestSupport.init();
        ShellTestSupport.setConfig("YSDK_BUGLY_SWITCH", "true");
        // The default uncaught-exception handler is saved and put back in finally, so whatever
        // onStart installs does not reach later tests.
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            new BuglyModuleImpl().onStart();
            assertNotNull(CrashReport.getContext());
            UserLoginRet ret = new UserLoginRet();
            ret.ret = 0;
            ret.open_id = "CRASHUSER";
            ShellTestSupport.notifyLogin(ret);
            assertEquals("CRASHUSER", CrashReport.getUserId());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
        }
    }
}
