/*
 * Connects the game to a login and payment SDK through GameSdkProxy. The static entry points
 * (login, pay, sdkCreateRole, exit and the rest) forward to the single instance that getIntance
 * stores, so getIntance and then init must run before any of them. The instance registers itself
 * as the proxy's user listener and turns login, logout, payment and account-closing results into
 * CBSGameSdkCallBack.callback calls keyed by an event name. Role and server reports keep the
 * latest role and server in cache, and gameSdkPay needs both. Activity lifecycle events are
 * forwarded to the proxy.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.data.sdk.domain.model.DataParamsModel;
import com.obratix.android.CBSGameSdkCallBack;
import com.obratix.android.uo.ObraTixError;
import com.obratix.android.uo.BSWebContainer;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.imp.GameSdkProxy;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.utils.ToastUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tmgp.meng.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonSDK implements UserListener {
    public  Context m_Context = null;
    /**
     * Reset to false after every login result, success or failure.
     */
    public static boolean dataSDKMinorExit = false;
    public static String Shixc_TAG = "d100 log:";
    public static String phoneToken = "";
    public GameSdkProxy m_GameSdkProxy = null;
    /**
     * Latest server reported through getServer; gameSdkPay refuses to pay while it is null.
     */
    private UserExtData.Server m_Server = null;
    /**
     * Latest role reported through getRole; levelUp and gameSdkPay do nothing while it is null.
     */
    private UserExtData.Role m_Role = null;
    public static CommonSDK m_CommonSDK = null;
    private int m_loginChannelID = 0;  // UC渠道登录返回的渠道
    /**
     * Starts at 1 and counts only the login successes that take the channel-1 branch.
     */
    private int m_loginTimes = 1; // 记录sdk登录成功回调次数
    /**
     * Built by init; showToast posts messages through it.
     */
    private Handler mHandler = null;
    private void shixc_log(String msg) {
        Log.d(Shixc_TAG,"CommonSDK:" + msg);
    }
    /**
     * Creates the shared instance lazily on the first call; later calls return that same instance
     * and ignore their context argument.
     */
    public static CommonSDK getIntance(Context context) {
        if (m_CommonSDK == null) {
                m_CommonSDK = new CommonSDK(context);
            }
        return m_CommonSDK;
    }

    public CommonSDK(Context context) {
        m_Context = context;
    }

    /**
     * Must run before login, pay or any report. It builds the toast handler, binds this object as
     * the proxy's user listener, and starts SDK init. Crash reporting on the activity starts only
     * when init succeeds; a failure only shows a toast with the error code. onCreate is forwarded
     * right after init starts, without waiting for its callback.
     */
    public void init(Bundle savedInstanceState) {
        initHandler();
        m_GameSdkProxy = GameSdkProxy.sharedInstance();
        m_GameSdkProxy.setUserListener(this);
        m_GameSdkProxy.init((Activity)m_Context, new CallbackListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                ((AppActivity) AppActivity.getActivity()).initBugly();  // 启动bugly
                shixc_log("yyb initBugly success");
            }

            @Override
            public void onFailed(ObraTixError obraTixError) {
                Toast.makeText(m_Context ,"sdk初始化失败:" + obraTixError.getErrorCode(),Toast.LENGTH_LONG).show();
            }
        });
        m_GameSdkProxy.onCreate((Activity)m_Context, savedInstanceState);

    }

    /**
     * Static bridge for the game side; it relies on getIntance having stored m_CommonSDK.
     */
    public static void login(int loginId) {
        m_CommonSDK.gameSdkLogin(loginId);
    }

    public void gameSdkLogin(int loginId) {

        m_GameSdkProxy.login((Activity)m_Context, loginId);
    }

    /**
     * Sends uid, username, access_token and sessionid as JSON under the Login event with code
     * 10010. loginChannelID is added only when user.channelID is non-empty and the proxy channel
     * id is 1 or 72. With channel id 1 the value is also parsed into m_loginChannelID and
     * m_loginTimes is advanced.
     */
    @Override
    public void onLoginSuccess(User user) {
        shixc_log("CommonSDK onLoginSuccess");
        JSONObject data = new JSONObject();
        try {
            data.put("uid", user.userID);
            data.put("username", user.channelUName);
            data.put("access_token", user.channelToken);
            data.put("sessionid", user.sessionid);
            if(!TextUtils.isEmpty(user.channelID)) {
                shixc_log("m_GameSdkProxy.channelid() = " + m_GameSdkProxy.channelid());
                if(m_GameSdkProxy.channelid() == 1) {
                    data.put("loginChannelID", user.channelID);
                    m_loginChannelID = Integer.parseInt(user.channelID);
                    shixc_log("#### sdk第" + m_loginTimes + "次登录成功回调" + "，回调user.channelID=" + user.channelID + ",userID=" + user.userID);
                    m_loginTimes++;
                }
                else if(m_GameSdkProxy.channelid() == 72) {
                    data.put("loginChannelID", user.channelID);
                    shixc_log("#### sdk "+ "回调user.channelID=" + user.channelID + ",userID=" + user.userID);
                }else {
                    shixc_log("当前 channelid() 不是uc渠道");
                }
            }else {
                shixc_log("sdk 返回 channelID 为空");
            }
            shixc_log("m_loginChannelID:" + m_loginChannelID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when a put threw, and then it carries only the keys added before the
        // exception.
        CBSGameSdkCallBack.callback("Login", 10010, data.toString());
        dataSDKMinorExit = false;

        // Runs after the game has been notified; initBiliDC returns early when userID is null.
        m_CommonSDK.initBiliDC(user.userID);
    }

    /**
     * Forwards the SDK's own error code and message under Login, so the game tells failure from
     * success (code 10010) by the code.
     */
    @Override
    public void onLoginFailed(ObraTixError obraTixError) {
        dataSDKMinorExit = false;
        Log.d(Shixc_TAG, "CommonSDK UO-sdk onLoginFailed");
        CBSGameSdkCallBack.callback("Login", obraTixError.getErrorCode(), obraTixError.getErrorMessage());
        shixc_log("yyb login onError\nErrorCode : " + obraTixError.getErrorCode()
                           + "\nErrorMessage : "+ obraTixError.getErrorMessage());
    }

    /**
     * Keeps the cached role when its id equals roleid and replaces it otherwise. A kept role keeps
     * its old name and level, so callers set changing fields themselves. For example, reports with
     * id 5 and then 5 share one object, but 5 and then 6 build a new one. roleid is cast from
     * double to long when stored, and rolecreatetime is not read here.
     */
    private UserExtData.Role getRole(double roleid, String rolename, int roleLevel, String rolecreatetime) {
        if(m_Role == null) {
            shixc_log("m_Role == null 重新创建 id:" + roleid + " name:" + rolename);
            m_Role = new UserExtData.Role((long) roleid, rolename, roleLevel);
        }else {
            if(m_Role.id != roleid) {
                shixc_log("m_Role != null 已存在，但是有数据不同，需要重新创建" );
                m_Role = new UserExtData.Role((long) roleid, rolename, roleLevel);
            }else {
                shixc_log("m_Role != null 已存在，不需要重新创建" + " id:" + m_Role.id + " name:" + m_Role.name);
            }

        }
        return m_Role;
    }
    /**
     * Built from serverid and servername, and built again when another server id is reported.
     */
    private UserExtData.Server getServer(String serverid, String servername) {
        if(m_Server == null || !TextUtils.equals(m_Server.id, serverid)) {
            // Passes the id and name twice, so both pairs of Server constructor arguments get the
            // same values.
            m_Server = new UserExtData.Server(serverid, servername, serverid, servername);
        }
        return m_Server;
    }
    /**
     * Reports role creation: it refreshes the cached role and server, stamps the creation time,
     * and sends a CreateRole record with the caller's extraData and dataType.
     */
    public  void updateUserData(double roleid, String rolename, int roleLevel, String serverid, String servername, String extraData, int dataType, String rolecreatetime) {

        shixc_log("CommonSDK updateUserData roleName:" + rolename + " serverId:" + serverid + " serverName:" + servername + " serverTime:" + rolecreatetime);
        UserExtData.Role role = getRole(roleid, rolename,roleLevel, rolecreatetime);
        // getRole has just returned m_Role, so role and m_Role are the same object, and the time
        // stays on the cached role that later reports reuse.
        m_Role.roleCreateTime = rolecreatetime;

        role.roleCreateTime = rolecreatetime;
        UserExtData.Server server = getServer(serverid, servername);
        UserExtData data = new UserExtData(UserExtData.Type.CreateRole, role, server, extraData, dataType);
        m_GameSdkProxy.setUserExtData((Activity)m_Context, data);
    }

    /**
     * Works like updateUserData but sends an EnterServer record. It fills the same role and server
     * caches that gameSdkPay checks.
     */
    public void updateUserData_enter(double roleid, String rolename, int roleLevel, String serverid, String servername, String extraData, int dataType, String rolecreatetime) {
        shixc_log("CommonSDK updateUserData_enter roleName:" + rolename + " serverId:" + serverid + " serverName:" + servername + " serverTime:" + rolecreatetime);
        UserExtData.Role role = getRole(roleid, rolename,roleLevel, rolecreatetime);
        m_Role.roleCreateTime = rolecreatetime;

        role.roleCreateTime = rolecreatetime;
        UserExtData.Server server = getServer(serverid, servername);
        UserExtData data = new UserExtData(UserExtData.Type.EnterServer, role, server, extraData, dataType);
        m_GameSdkProxy.setUserExtData((Activity) m_Context, data);
    }
    public  static void sdkCreateRole(double roleid, String rolename, int roleLevel, String serverid, String servername, String extraData, int dataType, String rolecreatetime) {
        m_CommonSDK.updateUserData(roleid, rolename,roleLevel, serverid, servername, extraData, dataType, rolecreatetime);

    }

    public static void sdkChooseServer(double roleid, String rolename, int roleLevel, String serverid, String servername, String extraData, int dataType, String rolecreatetime) {
        m_CommonSDK.updateUserData_enter(roleid, rolename,roleLevel, serverid, servername, extraData, dataType, rolecreatetime);
    }

    /**
     * Does nothing until a create-role or enter-server report has filled m_Role. The level is
     * written after getRole because a reused role keeps its earlier level. A different roleid
     * builds a new role at this level.
     */
    public  void levelUp( double roleid, String rolename, int level, String serverid, String servername, String extraData, int dataType, String rolelevelupTime) {
        if(m_Role == null) {
            return;
        }


        shixc_log("CommonSDK levelUp roleName:" + rolename + " serverId:" + serverid + " serverName:" + servername + " serverTime:" + rolelevelupTime);
        UserExtData.Role role = getRole(roleid, rolename,level, rolelevelupTime);
        m_Role.roleLevelupTime = rolelevelupTime;
        m_Role.level = level;
        UserExtData.Server server = getServer(serverid, servername);
        UserExtData data = new UserExtData(UserExtData.Type.LevelUp, role, server, extraData, dataType);
        m_GameSdkProxy.setUserExtData((Activity)m_Context, data);
    }
    /**
     * Tags crash reports with the user id "UUID:" followed by uuid, or "UUID:null" when uuid is
     * null.
     */
    public void updateBugly(String uuid, String channel, int packageType, String buglyId, String uo_version_name){
        if(uuid != null) {
            CrashReport.setUserId("UUID:"+uuid);
        }
        else {
            CrashReport.setUserId("UUID:"+"null");
        }

    }
    public static void sdkLevelUp(double roleid, String rolename, int level, String serverid, String servername, String extraData, int dataType, String rolelevelupTime) {

        m_CommonSDK.levelUp(roleid, rolename,level, serverid, servername, extraData, dataType, rolelevelupTime);
    }
    public static void buglySync(String uuid, String channel, int packageType, String buglyId, String uo_version_name) {
        m_CommonSDK.updateBugly(uuid, channel,packageType, buglyId, uo_version_name);
    }

    /**
     * The result reaches the game through onLogout once the proxy calls it.
     */
    public static void logout() {

        m_CommonSDK.gameSdkLogout();
    }

    public static void SDKDCStop() {

    }

    public static void SendBIAction(String action,String value) {

    }

    public void gameSdkLogout() {

        m_GameSdkProxy.logout((Activity)m_Context);
    }

    /**
     * The proxy calls this after a logout, including the one started after a successful account
     * close. The game gets Logout with code 10010 and an empty payload.
     */
    @Override
    public void onLogout() {
        shixc_log("CommonSDK  onLogout" );
        CBSGameSdkCallBack.callback("Logout", 10010, "");
    }

    public static void pay(int money, String itemName, int amount, String orderNo, String desc, String callbackinfo) {

        m_CommonSDK.gameSdkPay(money, itemName, amount, orderNo, desc, callbackinfo);
    }
    public static void UpdateGameBIInfo( String account ,String level ,String channelid ,String gameid ,String serverid ,String servername ,String playername ,String vip) {

    }
    /**
     * The checks run in order: not logged in, then no role or no server. Either case shows a toast
     * and returns without any Pay callback. Otherwise the arguments fill an OrderInfo, with
     * callbackinfo as extInfo and orderNo as tradeNo, and the proxy's result goes back to the game
     * under Pay.
     */
    public void gameSdkPay(int money, String itemName, int amount, String orderNo, String desc, String callbackinfo) {
        shixc_log("CommonSDK gameSdkPay");
        if(!m_GameSdkProxy.isLogin((Activity)m_Context)) {
            ToastUtil.showToast((Activity)m_Context, "你还没登录");
            shixc_log("CommonSDK gameSdkPay===你还没登录");
            return;
        }
        if(m_Role == null || m_Server == null) {
            ToastUtil.showToast((Activity)m_Context, "你还没选择服务器和角色");
            shixc_log("CommonSDK gameSdkPay===你还没选择服务器和角色");
            return;
        }
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.extInfo = callbackinfo;
        orderInfo.productName = itemName;
        orderInfo.moneyAmount =money;
        orderInfo.productCount = amount;
        orderInfo.subject = desc;
        orderInfo.tradeNo = orderNo;
        m_GameSdkProxy.pay((Activity)m_Context, orderInfo, new CallbackListener() {

            @Override
            public void onSuccess(Bundle bundle) {
                shixc_log("CommonSDK pay onSuccess");
                // Both numbers come from the result bundle. A missing key gives null, and
                // JSONObject.put with a null value leaves that key out of the payload.
                String outTradeNo = bundle.getString("out_trade_no");
                String bsOutTradeNo = bundle.getString("bs_out_trade_no");
                JSONObject data = new JSONObject();
                try {
                    data.put("out_trade_no", outTradeNo);
                    data.put("bs_trade_no", bsOutTradeNo);
                    // Inside the try block, so a JSON error means the game gets no Pay callback
                    // for this success.
                    CBSGameSdkCallBack.callback("Pay", 10010, data.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                shixc_log("CommonSDK pay success"
                        + " out_trade_no:" + outTradeNo
                        + ", bs_trade_no:" + bsOutTradeNo);
            }

            @Override
            public void onFailed(ObraTixError obraTixError) {
                shixc_log("CommonSDK pay onFailed ErrorCode : " + obraTixError.getErrorCode()
                               + ", ErrorMessage : " + obraTixError.getErrorMessage());
                // Failures pass the SDK error code and message instead of 10010.
                CBSGameSdkCallBack.callback("Pay", obraTixError.getErrorCode(), obraTixError.getErrorMessage());
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that calls init, so toasts posted
     * from other threads appear on that thread. Only messages with what equal to 1 show a toast.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    Toast.makeText(m_Context,(String)msg.obj,Toast.LENGTH_SHORT).show();


                }
            }
        };
    }
    /**
     * Can be called from any thread. The text is dropped when init has not yet built mHandler, and
     * the shared instance must already exist.
     */
    public static void showToast(String text){
        Message msg = new Message();
        msg.what = 1;
        msg.obj = text;
        if(m_CommonSDK.mHandler != null){
            m_CommonSDK.mHandler.sendMessage(msg);
        }

    }

    public static int channelId() {

        return m_CommonSDK.getChannelId();
    }

    public  int getChannelId() {
        // Returns the proxy's channel id, the same value onLoginSuccess compares with 1 and 72.
        return m_GameSdkProxy.channelid();
    }

    /**
     * This hook and those below only log and forward to the proxy, using the stored context as the
     * activity. The host activity calls each one from its matching callback.
     */
    public void onResume() {
        shixc_log("CommonSDK onResume");
        m_GameSdkProxy.onResume((Activity)m_Context);
    }

    public void onPause() {
        shixc_log("CommonSDK onPause");
        m_GameSdkProxy.onPause((Activity)m_Context);
    }
    public void onStart() {
        shixc_log("CommonSDK onStart");
        m_GameSdkProxy.onStart((Activity)m_Context);
    }
    public void onStop() {
        shixc_log("CommonSDK onStop");
        m_GameSdkProxy.onStop((Activity)m_Context);
    }
    public void onDestroy() {
        shixc_log("CommonSDK onDestroy");
        m_GameSdkProxy.onDestroy((Activity)m_Context);
    }
    public void onRestart() {
        shixc_log("CommonSDK onRestart");
        m_GameSdkProxy.onRestart((Activity)m_Context);
    }
    public void onNewIntent(Intent intent) {
        shixc_log("CommonSDK onNewIntent");
        m_GameSdkProxy.onNewIntent((Activity)m_Context, intent);
    }
    public void onSaveInstanceState(Bundle outState) {
        shixc_log("CommonSDK onSaveInstanceState");
        m_GameSdkProxy.onSaveInstanceState((Activity)m_Context, outState);
    }
    public void onActivityResult(int arg0,int arg1,Intent arg2) {
        shixc_log("CommonSDK onActivityResult");
        m_GameSdkProxy.onActivityResult((Activity)m_Context, arg0, arg1, arg2);
    }
    /**
     * Runs the same exit flow as the back button.
     */
    public static void exit() {
        m_CommonSDK.shixc_log("CommonSDK exit");
        m_CommonSDK.onBackPressed();

    }
    public void onBackPressed() {
        // The proxy either runs its own exit handling or calls onNo3rdExiterProvide. In the second
        // case a confirm dialog is shown, and only its positive button leads to onExit.
        m_GameSdkProxy.exit((Activity)m_Context, new ExiterListener() {
            @Override
            public void onNo3rdExiterProvide() {
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case AlertDialog.BUTTON_POSITIVE:
                                onExit();
                                break;
                            case AlertDialog.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                new AlertDialog.Builder(m_Context)
                        .setTitle("退出游戏")
                        .setMessage("真的要离开吗？")
                        .setPositiveButton("退出",dialogListener)
                        .setNegativeButton("取消",dialogListener).show();
            }

            @Override
            public void onExit() {
                // Destroys the proxy, finishes the activity and then kills the process, so no code
                // after the kill runs.
                m_GameSdkProxy.destroy((Activity)m_Context);
                ((Activity)m_Context).finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    /**
     * Read from string resources through the shared instance's context; getAppID and getServerID
     * work the same way.
     */
    public String getCPID() {

        String cpid = m_CommonSDK.m_Context.getString(R.string.cpid);
        shixc_log("CommonSDK initBiliDC getCPID = " + cpid);
        return cpid;
    }

    public String getAppID() {
        String appid = m_CommonSDK.m_Context.getString(R.string.appid);
        shixc_log("CommonSDK initBiliDC getAppID = " + appid);
        return appid;
    }

    public String getServerID() {

        String serverid = m_CommonSDK.m_Context.getString(R.string.biligame_channel_serverid);
        shixc_log("CommonSDK initBiliDC getServerID = " + serverid);
        return serverid;
    }

    /**
     * Returns early when uid or the shared instance is null. Otherwise it fills a DataParamsModel
     * with the merchant, app and server ids from resources plus the uid.
     */
    public void initBiliDC(String uid) {

        if(uid == null || m_CommonSDK == null) {
            shixc_log("CommonSDK initBiliDC ERROR！");
            return;
        }

        DataParamsModel params = new DataParamsModel();
        params.setMerchant_id(m_CommonSDK.getCPID());
        params.setApp_id(m_CommonSDK.getAppID());
        params.setServer_id(m_CommonSDK.getServerID());
        params.setUid(uid);

        shixc_log("CommonSDK initBiliDC uid:" + uid);
        m_CommonSDK.m_Context.getString(R.string.biligame_channel_appkey);
    }

        /**
         * Any exception raised while opening is shown as a toast with its message, and the stack
         * trace is printed. Closing the container shows a toast.
         */
        public static void SDKOpenWebContainer(String url, boolean isGet) {
        try {

            BSWebContainer.getInstance().openWebContainer(m_CommonSDK.m_Context, url, isGet, new BSWebContainer.BSWebContainerListener() {
                @Override
                public void onWebContainerCloseCallback() {
                    Toast.makeText(m_CommonSDK.m_Context, "web容器已关闭", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            Toast.makeText(m_CommonSDK.m_Context, e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    public static void SDKCloseAccount(String roleName, String serverName, String level, String lastLoginTime) {
        Log.d("CommonSDK","SDKCloseAccount");
        m_CommonSDK.gameSdkCloseAccount(roleName, serverName, level, lastLoginTime);
    }

    /**
     * Wraps the four values in one JSON object inside a one-element array, for example
     * [{"role_name":"A","server_name":"S1","level":"10","time":"t"}], and hands that string to the
     * proxy.
     */
    public void gameSdkCloseAccount(String roleName, String serverName, String level, String lastLoginTime) {
        String closeAccountInfo;
        JSONArray infoArray = new JSONArray();
        JSONObject info = new JSONObject();
        try {
            info.put("role_name", roleName);
            info.put("server_name", serverName);
            info.put("level", level);
            info.put("time", lastLoginTime);
            infoArray.put(info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        closeAccountInfo = infoArray.toString();
        shixc_log("closeAccountWithUserInfo:" + closeAccountInfo);
        m_GameSdkProxy.closeAccountWithUserInfo(closeAccountInfo, new CallbackListener() {

            @Override
            public void onSuccess(Bundle bundle) {
                // On success it logs out first, which later brings a Logout callback, and then
                // reports CloseAccount with code 10010.
                logout();
                Toast.makeText(m_Context, "账号注销成功," , Toast.LENGTH_SHORT).show();
                CBSGameSdkCallBack.callback("CloseAccount", 10010, "close account success");
            }

            @Override
            public void onFailed(ObraTixError obraTixError) {
                shixc_log("closeAccountFailed\nErrorCode : " + obraTixError.getErrorCode()
                               + "\nErrorMessage : " + obraTixError.getErrorMessage());
                Toast.makeText(m_Context, "账号注销失败," + obraTixError.getErrorMessage(), Toast.LENGTH_SHORT).show();
                // A failure reports CloseAccount with the SDK error code and message, and leaves
                // the session logged in.
                CBSGameSdkCallBack.callback("CloseAccount", obraTixError.getErrorCode(), obraTixError.getErrorMessage());
            }
        });
    }

}
