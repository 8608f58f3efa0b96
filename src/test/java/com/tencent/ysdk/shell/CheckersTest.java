/*
 * Runs the environment and manifest checks on their own and reads their findings from the log
 * lines written under BaseChecker.TAG, which setUp clears before each test.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CheckersTest {

    @Before
    public void setUp() {
        ShellTestSupport.init();
        ShadowLog.clear();
    }

    private static List<String> problems() {
        return ShadowLog.getLogsForTag(BaseChecker.TAG).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @After
    public void tearDown() {
        ShellTestSupport.restoreConfig();
    }

    @Test
    public void environmentCheckReportsEachMissingPermission() throws Exception {
        ShellTestSupport.setConfig("YSDK_URL", "https://test.sdk.example");
        // ModuleRegistry.initAllModules runs this check in the test domain, but also stops every
        // module (its onStop call), so the check is run on its own here.
        EnvironmentChecker.checkEnvironment();
        List<String> problems = problems();
        String[] declared = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        // requestedPermissions is null when the manifest requests none, and then every listed
        // permission must be reported.
        List<String> declaredList = declared == null ? Arrays.asList() : Arrays.asList(declared);
        for (String permission : new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_WIFI_STATE"}) {
            // Each permission must be reported exactly when it is not declared; its name serves as
            // the assertion message.
            assertEquals(permission, !declaredList.contains(permission),
                    problems.stream().anyMatch(m -> m.endsWith("Missing Android Permission " + permission)));
        }
        // A well-formed https URL draws no YSDK_URL complaint.
        assertTrue(problems.stream().noneMatch(m -> m.contains("YSDK_URL")));
    }

    @Test
    public void badServerUrlAndQqActivitiesAreReported() {
        // Port 1 on loopback gives a URL that the server check must report as bad.
        ShellTestSupport.setConfig("YSDK_URL", "http://127.0.0.1:1");
        EnvironmentChecker.checkServerUrl();
        SdkConfigChecker.checkManifest();
        List<String> problems = problems();
        assertTrue(problems.stream().anyMatch(m -> m.contains("YSDK_URL config is bad")));
        // The manifest check must name the QQ auth activity among its findings.
        assertTrue(problems.stream().anyMatch(m -> m.contains("com.tencent.tauth.AuthActivity")));
    }
}
