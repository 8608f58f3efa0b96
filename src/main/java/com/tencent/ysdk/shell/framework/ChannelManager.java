/*
 * Keeps the process-wide channel id, channel name, source id and the screen orientation of an
 * activity. initChannelId reads the channel id from the installed APK file and falls back to
 * "00000000". getChannelId prefers a cloud-provided id when both the cloud switch and the cloud
 * environment are on. initFromActivity fills the name, source id and orientation from package info
 * and relies on FrameworkContext already having a context.
 */
package com.tencent.ysdk.shell.framework;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.ysdk.shell.ApkChannelReader;
import com.tencent.ysdk.shell.AppInfoUtil;
import com.tencent.ysdk.shell.CloudChannelSwitch;
import com.tencent.ysdk.shell.FreeLoginManager;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.PackageInfoUtil;
import com.tencent.ysdk.shell.ScreenOrientation;

import java.io.IOException;

public class ChannelManager {
    public volatile static ChannelManager instance;

    /**
     * "00000000" is the default channel, and it is also the value isChannelRegistrable treats as
     * default.
     */
    public String channelId = "00000000";
    public String apkChannelId="00000000";
    public ScreenOrientation orientation;
    public int sourceId;
    public String channelName;


    public ChannelManager() {
        channelId = "00000000";
        apkChannelId="00000000";
        // SENSOR until initFromActivity reads the activity's declared orientation.
        orientation = ScreenOrientation.SENSOR;
        sourceId = 0;
        channelName = "";
    }

    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }

        return instance;
    }

    public void initFromActivity(Activity activity) {
        this.channelName = resolveChannelName(activity);
        this.sourceId = resolveSourceId(activity);

        String key = PackageInfoUtil.getPackageName(FrameworkContext.getInstance().getContext());

        try {
            // If the package lookup fails, the previous orientation is kept and the error is
            // logged.
            String tmp = PackageInfoUtil.getActivityScreenOrientation(activity, key, activity.getClass().getName());
            this.orientation = ScreenOrientation.fromValue(tmp);
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.info("YSDKGame", e);
        }
    }

    private int resolveSourceId(Activity activity) {
        String key = PackageInfoUtil.getPackageName(activity);
        return AppInfoUtil.getSourceId(activity, key);
    }

    private String resolveChannelName(Activity activity) {
        String key = PackageInfoUtil.getPackageName(activity);
        return AppInfoUtil.getChannelName(activity, key);
    }

    /**
     * True for null, empty or "00000000"; any other id, such as "10001234", returns false.
     */
    public boolean isChannelRegistrable(String channelId) {
        if (!TextUtils.isEmpty(channelId) && !channelId.equals("00000000")) {
            Logger2.info("YSDKGame", "reg channel is not default");
            return false;
        } else {
            return true;
        }
    }


    public String getChannelId() {
        // For example, with the cloud on but no cloud id, this returns apkChannelId rather than
        // channelId.
        if (isCloudChannelEnabled()) {
            String cloudChannelId = FreeLoginManager.getInstance().getCloudChannelId();
            // Fall back to the channel read from the APK when the cloud has none
            return TextUtils.isEmpty(cloudChannelId) ? apkChannelId : cloudChannelId;
        }
        return channelId;
    }

    /**
     * Afterwards both apkChannelId and channelId hold the value read from the APK, or "00000000".
     */
    public void initChannelId(Context context) {
        Logger2.debug("YSDKGame_Channel", "initChannelId");
        apkChannelId = readApkChannelId(context);
        Logger2.debug("YSDKGame_Channel", "initChannelId:" + apkChannelId);
        channelId = apkChannelId;
    }

    private String readApkChannelId(Context context) {
        String apkSelfFilePath = context.getPackageCodePath();
        if(!TextUtils.isEmpty(apkSelfFilePath)){
            Logger2.debug("YSDKGame_Channel", "apkSelfFilePath:" + apkSelfFilePath);
        }
        try {
            // An IOException or an empty result both fall through to the "00000000" default.
            String readChannelId = ApkChannelReader.readChannelId(apkSelfFilePath);
            Logger2.info("YSDKGame_Channel"+readChannelId);
            if (!TextUtils.isEmpty(readChannelId)) {
                // Also stores the value here as a side effect; initChannelId then assigns the same
                // value again.
                apkChannelId = readChannelId;
                return readChannelId;
            }

        } catch (IOException e) {
            Logger2.error("Read apk file for channelId Error");
        }

        return "00000000";
    }
    private boolean isCloudChannelEnabled(){
        return CloudChannelSwitch.getInstance().isEnabled() && FreeLoginManager.getInstance().isCloudEnv();
    }

    public ScreenOrientation getOrientation() {
        return this.orientation;
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getApkChannelId(){
        return apkChannelId;
    }
}
