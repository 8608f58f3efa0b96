/*
 * Builds JSON strings that describe the device, the game configuration and the signed-in user, by
 * joining literal text with values from DeviceUtil, the BSGameInfo singleton and the User and
 * UserExtData models. Each method first passes its arguments to PatchProxy.proxy. When the
 * returned result reports isSupported, the method returns that result and skips its own body.
 * getDeviceInfo calls getStatusBarHeight for one field, and the other methods do not depend on
 * each other.
 */
package com.obratix.android.uo.jsbridge;

import android.content.Context;
import android.content.res.Resources;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.CommonUtils;
import com.obratix.android.uo.utils.DensityUtil;
import com.obratix.android.uo.utils.LogUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import org.json.JSONObject;

public class BusinessInfoInternal {
    /**
     * Static field handed to every PatchProxy.proxy call in this class, together with the
     * arguments and the declared parameter and return types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getDeviceInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2750, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The buvid comes from DeviceUtil's cached value. The height is placed inside quote marks,
        // so callers receive it as a JSON string such as "108" rather than as a number.
        String deviceInfo = "{\"os_name\":\"Android\",\"buvid\": \"" + DeviceUtil.getInstance(context).getBuvidV2(ValueType.CACHE) + "\",\"statusBarHeight\": \"" + getStatusBarHeight() + "\"}";
        return deviceInfo;
    }

    public static int getStatusBarHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2751, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Stays 108 only if the system dimen lookup and the dip2px fallback both throw.
        int statusBarHeight = 108;// 都获取失败时的默认高度
        try {
            //获取status_bar_height资源的ID
            Resources res = Resources.getSystem();
            // getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize(0)
            // then throws Resources.NotFoundException, which sends control to the catch below.
            int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
            //根据资源ID获取响应的尺寸值
            return res.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            try {
                // Second attempt passes 48 and the application context to DensityUtil.dip2px. If
                // that also throws, the empty catch leaves statusBarHeight at 108.
                statusBarHeight = DensityUtil.dip2px(CommonUtils.getApplication(), 48);
            }catch (Exception ex){
                // 保持默认高度
            }
        }
        return statusBarHeight;
    }

    public static String getGameInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2752, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // sdk_type, sdk_ver and app_ver are fixed literals. The other values are read from the
        // BSGameInfo singleton, fetched again for each field, and from DeviceUtil's cached package
        // name.
        String gameInfo = "{\"sdk_type\":\"4\",\"sdk_ver\":\"3.3.9\",\"channelid\": \"" + BSGameInfo.getInstance().channelId + "\",\"cpid\": \"" + BSGameInfo.getInstance().cpId + "\",\"appid\": \"" + BSGameInfo.getInstance().appId
                + "\",\"app_name\": \"" + BSGameInfo.getInstance().appName + "\",\"package_name\": \"" + DeviceUtil.getInstance(context).getAppPackageName(ValueType.CACHE)
                + "\",\"serverid\": \"" + BSGameInfo.getInstance().serverId + "\",\"app_ver\": \"1.0.0\",\"channel_cpid\":\"" + BSGameInfo.getInstance().channelCpId
                + "\",\"channel_appid\":\"" + BSGameInfo.getInstance().channelAppId + "\",\"channel_serverid\":\"" + BSGameInfo.getInstance().channelServerId + "\"}";
        // Writes the whole JSON to the error-level log before returning it.
        LogUtils.e("gameInfo = " + gameInfo);
        return gameInfo;
    }

    /**
     * A null user or null role leaves its fields as empty strings. role_level is always empty.
     * The role and server names are quoted as JSON strings, so quotes or backslashes in them stay text.
     */
    public static String getUserInfo(User mUser, UserExtData mGameRole) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mUser, mGameRole}, null, changeQuickRedirect, true, 2753, new Class[]{User.class, UserExtData.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String userID = "", uName = "";
        if (mUser != null) {
            // The JSON key token is filled from user_token, and uid is filled from userID.
            userID = mUser.userID;
            uName = mUser.user_token;
        }
        String role_name = "", cp_id = "", cp_name = "";
        if (mGameRole != null) {
            // role_name falls back to "" when roleInfo is null, but the server fields are still
            // read, so cp_id and cp_name can be present without a role name.
            role_name = mGameRole.roleInfo != null ? mGameRole.roleInfo.name : "";
            UserExtData.Server serverInfo = mGameRole.serverInfo;
            if (serverInfo != null) {
                cp_name = serverInfo.cp_name;
                cp_id = serverInfo.cp_id;
            }
        }
        // token, cp_id and uid sit between literal quote marks. role_name and cp_name have none
        // here because JSONObject.quote supplies its own.
        return "{\"token\":\"" + uName + "\",\"role_name\": " + JSONObject.quote(role_name) + ",\"role_level\": \"" + "" + "\",\"cp_id\": \"" + cp_id + "\",\"cp_name\": " + JSONObject.quote(cp_name) + ",\"uid\": \"" + userID + "\"}";
    }
}
