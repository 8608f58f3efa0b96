package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BuglyModuleImplTest {

    @Test
    public void crashReportCarriesTheLoggedInUserAndTheGamesExtraMessage() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.setConfig("YSDK_BUGLY_SWITCH", "true");
        Context app = RuntimeEnvironment.getApplication();
        BuglyModuleImpl module = new BuglyModuleImpl();
        module.onStart();
        module.setBuglyListener(new BuglyListener() {
            @Override
            public String OnCrashExtMessageNotify() {
                return "stage 3";
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                return new byte[]{1, 2};
            }
        });
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.open_id = "CRASHUSER";
        ShellTestSupport.notifyLogin(ret);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File[] records = new File(app.getFilesDir(), "bugly_crash").listFiles();
        JSONObject record = new JSONObject(new String(Files.readAllBytes(records[records.length - 1].toPath()), StandardCharsets.UTF_8));
        assertEquals("CRASHUSER", record.getString("userId"));
        assertEquals("boom", record.getString("message"));
        assertEquals("com.tencent.ysdk", record.getString("package"));
        assertEquals("stage 3", record.getJSONObject("fields").getString("extmsg"));
        assertEquals("AQI=", record.getString("extra"));
    }
}
