package com.obratix.android.uo;

import android.app.Activity;
import android.content.Context;

import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.callback.ExiterListener;
import com.obratix.android.uo.callback.OrderListCallbackListener;
import com.obratix.android.uo.callback.UserListener;
import com.obratix.android.uo.callback.WebContainerListener;
import com.obratix.android.uo.model.OrderInfo;
import com.obratix.android.uo.model.UserExtData;

import java.util.Map;

/**
 * Game SDK contract. Implementations also receive activity lifecycle events through
 * ActivityLifecycleCallback.
 */
public interface IGameSdk extends ActivityLifecycleCallback {
    /**
     * 初始化
     */
    void init(Activity activity, CallbackListener listener);
    
    /**
     * 游戏登录通行证
     *
     * @param activity
     */
    void login(Activity activity);

    /**
     * Login overload that also takes a login type. Callers without one use login(Activity).
     */
    void login(Activity activity, final int loginType);


    /**
     * 检查是否登录
     *
     * @param activity
     */
    boolean isLogin(Activity activity);
    
    /**
     * 切换账号
     */
    void swichUser(Activity activity);

    /**
     * 退出登录
     *
     * @param activity
     */
    void logout(Activity activity);

    /**
     * 关闭SDK
     *
     * @param activity
     */
    void destroy(Activity activity);

    
    /**
     * 支付
     *
     * @param activity
     * @param price
     * @param appName
     * @param num
     * @param desc
     * @param ext
     * @param ipURL
     * @param listener
     */
    void pay(Activity activity, int price, String appName, int num, String desc, String ext,
                 String ipURL, CallbackListener listener);
    
    /**
     * 提交角色数据
     * @param activity
     * @param userExtData
     */
    void setUserExtData(Activity activity, UserExtData userExtData);
    

    /**
     * 实名注册
     *
     * @param activity
     * @param listener
     */
    void realNameRegister(Activity activity, CallbackListener listener);
    
    
    /**
     * 获取设备信息码
     *
     * @return 当前手机对应的设备信息码
     */
    String getUdid(Context context);


    /**
     * 监听用户操作回调
     * @param listener
     */
    void setUserListener(final UserListener listener);
    
    
    /**
     * 渠道ID
     * @return int channelid
     */
    int channelid();
    
    
    /**
     * 打开特定URL游戏容器
     */
    void openWebContainer(Context mActivity ,String url, boolean isHuaWei, Map<String, String> header, WebContainerListener mWebListener);

    /***
     *退出SDK
     */
    void exit(Activity activity, final ExiterListener listener);

    //显示用户协议页面
    void showUserProtocol(Context context);

    /**
     * Shows the privacy protocol page, next to the user agreement and account-closing pages.
     */
    void showPrivacyProtocol(Context context);

    //显示注销账号协议页面
    void showUnregisterAccountProtocol(Context context);

    /**
     * Both identifiers are passed as plain strings to open the WeChat mini program.
     */
    void openMiniProgram(String wechat, String miniprogram);//打开微信小程序


    /**
     * The result of the anti-addiction check goes to listener and is not returned.
     */
    void antiAddictionQuery(Activity activity,final CallbackListener listener);//防沉迷检查

    /**
     * 支付
     * @param activity
     * @param orderInfo 订单信息
     * @param listener
     */
    void pay(Activity activity, OrderInfo orderInfo, CallbackListener listener);

    /**
     * 查询历史订单
     * @param activity
     * @param page
     * @param pageSize
     * @param time_range
     * @param callbackListener 查询回调
     */
    void queryHistoryOrders(Activity activity, int page, int pageSize, String time_range, OrderListCallbackListener callbackListener);

    /**
     * 单机游戏支付
     * @param productInfo
     * @param callbackListener
     */
    void singleGamePay(Activity activity,String productInfo,CallbackListener callbackListener);
}
