/*
 * Supplies a lazily created singleton that opens the web container and hands it a BusinessInfo
 * subclass reporting device, game and user details as JSON strings. User, role data and login
 * parameters are stored on the singleton through setUser, setUserExtData and syncUserParam. The
 * inner info object reads them only when the container asks for user info, so those setters should
 * run before that query. Each method that has a PatchProxy check returns the proxy's result, or
 * returns at once, instead of running its own body when the check reports isSupported.
 */
package com.obratix.android.uo;

import android.content.Context;
import android.os.Build;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.obratix.android.uo.api.ObraTixProxyApi;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.LogUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.webcontainer.BusinessInfo;
import com.calvalio.webcontainer.outer.WebContainer;
import com.calvalio.webcontainer.outer.WebContainerListener;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web容器
 */
public class BSWebContainer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile BSWebContainer instance;
    /**
     * These three fields stay null until their setters run; getUserInfo then leaves out the keys
     * that depend on them.
     */
    public User mUser;
    public UserParam mUserParam;
    public UserExtData mUserExt;

    public static BSWebContainer getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2267, new Class[0],
                BSWebContainer.class);
        if (result.isSupported) {
            return (BSWebContainer) result.result;
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (BSWebContainer.class) {
                if (instance == null) {
                    instance = new BSWebContainer();
                }
            }
        }
        return instance;
    }

    /**
     * 打开Web容器
     *
     * @param address    从服务器拿到的地址
     * @param listener   容器回调
     */
    public void openWebContainer(Context context, String address, boolean inServer, BSWebContainerListener listener) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array, while the Class array
        // still names boolean.class.
        if (PatchProxy.proxy(new Object[]{context, address, new Byte(inServer ? (byte) 1 : (byte) 0), listener}, this,
                changeQuickRedirect, false, 2269,
                new Class[]{Context.class, String.class, boolean.class, BSWebContainerListener.class}, void.class).isSupported) {
            return;
        }
        // A new info object wrapping the given context is built on every call, so the container
        // always sees the context passed here.
        WebContainer.openWebContainer(address, inServer, new BSWebContainerInfo(context), listener);
    }

    /**
     * 游戏接口容器信息
     */
    public class BSWebContainerInfo extends BusinessInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Used for the DeviceUtil lookups and for building login parameters.
         */
        public Context mContext;

        public BSWebContainerInfo(Context context){
            mContext = context;
        }
        @Override
        public String getDeviceInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2272,
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // The superclass result is discarded; the JSON is built from scratch below.
            super.getDeviceInfo();
            JSONObject device = new JSONObject();
            try {
                device.put("os_name", "Android");
                // SDK_INT is turned into a string, so API level 30 is sent as "30".
                device.put("os_version", Build.VERSION.SDK_INT + "");
                device.put("appid", BSGameInfo.getInstance().appId);
                // Network type is read in real time, while the buvid below is read from cache.
                device.put("network_type", DeviceUtil.getInstance(mContext).getNetworkType(ValueType.REAL_TIME));
                device.put("brand",Build.BRAND + "_" +Build.MODEL);
                device.put("buvid", DeviceUtil.getInstance(mContext).getBuvidV2(ValueType.CACHE));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return device.toString();
        }

        @Override
        public String getGameInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2271,
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
             super.getGameInfo();
            JSONObject game = new JSONObject();
            BSGameInfo gameInfo = BSGameInfo.getInstance();
            try {
                // sdk_type is always the string "4", whatever the game info holds.
                game.put("sdk_type", "4");
                game.put("channelid", gameInfo.channelId);
                game.put("cp_id", gameInfo.cpId);
                game.put("appid", gameInfo.appId);
                game.put("serverid", gameInfo.serverId);
                game.put("channel_cpid", gameInfo.channelCpId);
                game.put("channel_appid", gameInfo.channelAppId);
                game.put("channel_serverid", gameInfo.channelServerId);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return game.toString();
        }

        @Override
        public String getUserInfo() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2270,
                    new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            super.getUserInfo();
            JSONObject user = new JSONObject();
            try {
                if (mUser != null) {
                    user.put("token", mUser.channelToken);
                }

                // Role name and level need role info; cp_id and cp_name additionally need server
                // info.
                if(mUserExt != null && mUserExt.roleInfo != null) {
                    user.put("role_name", mUserExt.roleInfo.name);
                    // The level is sent as a string, so a level of 12 becomes "12".
                    user.put("role_level", mUserExt.roleInfo.level + "");
                    if (mUserExt.serverInfo != null) {
                        user.put("cp_id", mUserExt.serverInfo.cp_id);
                        user.put("cp_name", mUserExt.serverInfo.cp_name);
                    }
                }

                if (mUser != null){
                    user.put("uid", mUser.userID);
                    user.put("channel_uid", mUser.channelUID);
                }

                //处理ext_info
                List<BasicNameValuePair> loginParams = ObraTixProxyApi.getLoginParams(mContext, mUserParam);
                // A null list leaves ext_info out entirely, and null entries inside it are
                // skipped; if two pairs share a name, the later put replaces the earlier value.
                if (loginParams != null) {
                    JSONObject params = new JSONObject();
                    for (int i = 0; i < loginParams.size(); i++) {
                        if (loginParams.get(i) != null) {
                            params.put(loginParams.get(i).getName(), loginParams.get(i).getValue());
                        }
                    }
                    LogUtils.d("BSWebContainer", params.toString());
                    // ext_info is stored as a JSON string rather than a nested object, so a reader
                    // has to parse it a second time.
                    user.put("ext_info", params.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return user.toString();
        }
    }

    /**
     * Adds no members; it only gives callers an SDK-side type that is passed on to
     * WebContainer.openWebContainer.
     */
    public interface BSWebContainerListener extends WebContainerListener {
    }

    /**
     * Unlike syncUserParam, this setter and setUserExtData have no patch check, so they always
     * assign.
     */
    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    public void setUserExtData(UserExtData extData){
        mUserExt = extData;
    }

    /**
     * The stored parameter is what getUserInfo later passes to getLoginParams to build ext_info.
     */
    public void syncUserParam(UserParam user){
        if (PatchProxy.proxy(new Object[]{user}, this, changeQuickRedirect, false, 2268,
                new Class[]{UserParam.class}, void.class).isSupported) {
            return;
        }
        LogUtils.d("同步用户信息");
        mUserParam = user;
    }
}
