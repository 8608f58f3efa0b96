/*
 * Builds the accelerate tab for the menu and sends its taps to an external accelerator through an
 * ACTION_VIEW intent. createAccelerateTab checks the tab name and a sticky failure flag, then
 * createAccelerateView wires up a listener whose callbacks format a deep link and call
 * startYybAccelerate. That method chooses between the given link and a fallback web-view link
 * based on the installed version and accelerator support. It checks that the intent resolves, and
 * otherwise opens a download page through jumpToYybDownload. getAppLabel reads the host
 * application's label, which goes into the formatted link.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.List;
import java.util.Locale;

public class AccelerateHelper {
    /**
     * Version-code threshold: when the code is below it and SpeedAccUtils reports no support, the
     * fallback web-view link replaces the caller's URL.
     */
    private static final int VERTION_FOR_USE_OPEN_API = 8381130;
    /**
     * Set when view creation throws; nothing here clears it, so from then on createAccelerateTab
     * returns null for the accelerate tab for the rest of the process.
     */
    public static boolean accelerateFailed = false;
    /**
     * Format template filled by position with the package name (%1$s), the app label (%2$s) and
     * the app id (%3$s); the JSON fragment is inserted into the link without escaping.
     */
    private static final String JUMP_2_YYB_ACCELERATE_TMAST = "tmast://gameacc/speed?back_jump_url=tmast://gameacc/list?" +
            "back_jump_url=tmast://found&package_name=%1$s&app_name=%2$s&report_context={\"uni_related_appid\":\"%3$s\"}";
    private static final String GAME_ACC_LIST_TMAST = "tmast://gameacc/list?back_jump_url=tmast://found";
    private static final String JUMP_2_YYB_ACCELERATE_ALTERNATIVE_TMAST = "tmast://webview?mode=0&url" +
            "=https%3A%2F%2Fnutty.qq.com%2Fnutty%2Fssr%2F23906.html";

    /**
     * Needs a current activity, otherwise it returns FAILED before any lookup. The result carries
     * the version string, whether that string is non-empty, and whether the intent was started.
     */
    public static AccelerateResult startYybAccelerate(@NonNull String url) {
        Activity activity = FrameworkContext.getInstance().getCurrentActivity();
        if (activity == null) {
            return AccelerateResult.FAILED;
        }
        int yybVersionCode = YybVersionHelper.getVersionCode();
        String yybVersionName = "";
        // A code of 0 or below counts as not installed and leaves the name empty; for example, a
        // code of 8381130 becomes the string "8381130".
        if (yybVersionCode > 0) {
            yybVersionName = yybVersionCode + yybVersionName;
        }

        boolean accSupport = SpeedAccUtils.isSupported(FrameworkContext.getInstance().getApplicationContext());
        Logger2.debug("YSDK", "startYybAccInner speedAccSupport= " + accSupport + "");

        // Goes straight to the download page only when the accelerator is unsupported and no
        // version was found, reporting not installed and not started.
        if (!accSupport && TextUtils.isEmpty(yybVersionName)) {
            // 未安装加速伴侣
            jumpToYybDownload(activity);
            return new AccelerateResult(yybVersionName, !TextUtils.isEmpty(yybVersionName), false);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.tencent.android.qqdownloader");
        String launchUrl = url;
        // Example: with an unsupported accelerator and code 8000000, the code is below the
        // threshold, so the fallback link is used; with code 8381130, or whenever support is
        // reported, the caller's URL is kept.
        if (!accSupport && yybVersionCode < VERTION_FOR_USE_OPEN_API) {
            launchUrl = JUMP_2_YYB_ACCELERATE_ALTERNATIVE_TMAST;
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(launchUrl));
        // Resolving before starting avoids ActivityNotFoundException; if no activity matches, the
        // download page is opened instead.
        List<ResolveInfo> resolveInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        Bundle via = new Bundle();
        via.putString("via", "ANDROIDPT.OTHERS.YSDK_XUANFUCHUANG_JIASUDIAOQI");
        // The via extra is added after the query, and extras play no part in intent resolution, so
        // adding it later changes nothing.
        intent.putExtras(via);

        if (resolveInfoList != null && !resolveInfoList.isEmpty()) {
            Logger2.debug("YSDK", "jump2 yyb accelerate");
            activity.startActivity(intent);
            return new AccelerateResult(yybVersionName, !TextUtils.isEmpty(yybVersionName), true);
        } else {
            jumpToYybDownload(activity);
        }

        // Reached only after the download fallback, so the started flag is false.
        return new AccelerateResult(yybVersionName, !TextUtils.isEmpty(yybVersionName), false);
    }

    public static AccelerateView createAccelerateView(@NonNull final MenuItem2 tabItem,
                                                      @NonNull final Context context) {
        // Config switch that defaults to true; setting it false hides the native tab by returning
        // null.
        if (!ConfigManager2.getBoolean("YSDK_USE_NATIVE_ACCELERATE_TAB", true)) {
            return null;
        }

        AccelerateView view = new AccelerateView(context, tabItem);

        view.setListener(new AccelerateViewListener() {
            @Override
            public AccelerateResult onAccelerate() {
                String url = String.format(Locale.CHINA, JUMP_2_YYB_ACCELERATE_TMAST,
                        FrameworkContext.getInstance().getApplication().getPackageName(), getAppName(), FrameworkContext.getInstance().getAppId());
                // 跳转到游戏专项 或者 加速通道列表页
                Logger2.debug("YSDK", "JUMP_2_YYB_ACCELERATE_TMAST= " + url);
                // Any throwable from the launch, such as a failure to start an activity, is caught
                // here, shown as a toast and reported as FAILED.
                try {
                    return startYybAccelerate(url);
                } catch (Throwable e) {
                    Toast.makeText(context, "请下载最新应用宝后体验加速功能", Toast.LENGTH_LONG).show();
                }
                return AccelerateResult.FAILED;
            }

            @Override
            public void onShowList() {
                try {
                    // Opens the list link through the same launch path; the result is discarded
                    // and errors are swallowed.
                    startYybAccelerate(GAME_ACC_LIST_TMAST);
                } catch (Throwable ignore) {
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        return view;
    }

    @Nullable
    public static AccelerateTab createAccelerateTab(@NonNull MenuItem2 tabItem, @Nullable String tabName,
                                                    @Nullable Context context) {
        if (TextUtils.isEmpty(tabName)) {
            return null;
        }

        if (context == null) {
            return null;
        }

        // Only "accelerate", compared without regard to case, yields a view; any other name falls
        // through to null.
        switch (tabName.toLowerCase()) {
            case "accelerate":
                try {
                    if (accelerateFailed) {
                        return null;
                    }
                    return createAccelerateView(tabItem, context);
                } catch (Throwable e) {
                    // Records the failure so later calls skip creation instead of throwing again.
                    accelerateFailed = true;
                    Logger2.error("YSDK", "generate accelerate view fail " + e.getMessage());
                }
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * 未安装应用宝，跳转下载
     *
     * @param activity 当前 Activity
     */
    public static void jumpToYybDownload(Activity activity) {
        Logger2.debug("YSDK", "jump2 yyb download for accelerate");
        //没有安装应用宝跳转到第三方下载应用宝链接
        Intent intent1 = new Intent();
        intent1.setAction(Intent.ACTION_VIEW);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent1.setData(Uri.parse("http://a.app.qq" +
                ".com/o/myapp-down?g_f=" + "1246886"));
        // Opens the hard-coded page in a new task with whatever handles ACTION_VIEW for it.
        activity.startActivity(intent1);
    }

    /**
     * 获取应用名
     *
     * @return 应用名
     */
    public static String getAppName() {
        return getAppLabel();
    }

    /**
     * Looks up the host application's own ApplicationInfo and returns its label cast to String;
     * this label fills the app-name slot of the accelerate link.
     */
    public static String getAppLabel() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            Application application = FrameworkContext.getInstance().getApplication();
            packageManager = application.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

}
