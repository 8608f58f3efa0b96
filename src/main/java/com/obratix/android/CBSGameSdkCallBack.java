/*
 * Holds the type names, field keys and success code used with a native callback, which receives a
 * type string from the CALLBACKTYPE_ constants, an int status code and a result string.
 */
package com.obratix.android;

/**
 * Sdk回调工具类
 */
public class CBSGameSdkCallBack {
    //回调类型
    public static final String CALLBACKTYPE_Init = "Init";//初始化
    public static final String CALLBACKTYPE_Register = "Register";//注册
    public static final String CALLBACKTYPE_Login = "Login";//登录
    public static final String CALLBACKTYPE_IsLogin = "IsLogin";//是否已登录
    public static final String CALLBACKTYPE_GetUserInfo = "GetUserInfo";//获取用户信息
    public static final String CALLBACKTYPE_Logout = "Logout";//登出
    public static final String CALLBACKTYPE_Pay = "Pay";//支付
    public static final String CALLBACKTYPE_DCMinorExit = "DCMinorExit";//关闭
    public static final String CALLBACKTYPE_UserCenter = "UserCenter";//用户中心
    public static final String CALLBACKTYPE_CLOSE_ACCOUNT  = "CloseAccount"; //注销

    //返回的字段
    public static final String CODE = "code";
    /**
     * CODE and DATA are key names for a returned payload; nothing in this class reads or writes
     * them itself.
     */
    public static final String DATA = "data";

    //返回码
    public static final int StatusCode_Success= 10010;//成功

    //native回调方法
    public static native void callback(String type, int code, String result);
}
