/*
 * Runs start-up sanity checks and sends each problem found to reportProblem from BaseChecker.
 * checkEnvironment checks the manifest permissions first, then the configured server address.
 */
package com.tencent.ysdk.shell;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EnvironmentChecker extends BaseChecker {
    public static void checkEnvironment() {
        checkPermissions();
        checkServerUrl();
    }

    public static void checkServerUrl() {
        // 若ysdkconf配置的不是官方线上或测试环境
        String serverUrl         = ConfigManager2.getString("YSDK_URL", "");
        List<String> officialUrl = new ArrayList<>();
        officialUrl.add("https://test.sdk.example");
        officialUrl.add("https://sdk.example");
        if (!officialUrl.contains(serverUrl)) {
            reportProblem("ysdkconf.ini: the YSDK_URL config is bad, u are usring:" + serverUrl);
        }
    }

    public static void checkPermissions() {
        String[] requiredPermission =
                new String[]{
                        "android.permission.INTERNET",
                        "android.permission.ACCESS_NETWORK_STATE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.ACCESS_WIFI_STATE"};
        PackageManager pm = FrameworkContext.getInstance().getContext().getPackageManager();
        String pkg        = FrameworkContext.getInstance().getContext().getPackageName();

        try {
            PackageInfo info =
                    pm.getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);

            // requestedPermissions is null when the manifest requests no permissions; an empty
            // list is used instead, so all five are then reported missing.
            List<String> permissionList = info.requestedPermissions == null
                    ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
            // Reports one problem for each missing permission rather than stopping at the first.
            for (int i = 0; i < requiredPermission.length; i++) {
                boolean found = permissionList.contains(requiredPermission[i]);
                if (!found) {
                    reportProblem("Missing Android Permission " + requiredPermission[i]);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package cannot be found, a single problem is reported and no
            // permission is checked.
            reportProblem("Check Permission:PackageManager.NameNotFoundException");
        }
    }
}
