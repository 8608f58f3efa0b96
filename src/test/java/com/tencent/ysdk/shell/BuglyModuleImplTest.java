package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuglyModuleImplTest {

    @Test
    public void crashReportStartsWithTheAppIdAndFollowsTheLoggedInUser() {
        ShellTestSupport.init();
        ShellTestSupport.setConfig("YSDK_BUGLY_SWITCH", "true");
        ShellTestSupport.setConfig("BUGLY_APP_ID", "900012345");
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            new BuglyModuleImpl().onStart();
            assertEquals("900012345", CrashReport.getAppID());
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
