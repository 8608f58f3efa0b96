package com.tencent.ysdk.shell.framework.web.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.DebugHelper;
import com.tencent.ysdk.shell.ErrorReporter;
import com.tencent.ysdk.shell.framework.FrameworkContext;
import com.tencent.ysdk.shell.framework.web.jsbridge.BaseJsBridgeProxy;
import com.tencent.ysdk.shell.framework.web.jsbridge.YYBJsBridgeProxy;
import com.tencent.ysdk.shell.ConfigManager;
import com.tencent.ysdk.shell.RedDotManager;
import com.tencent.ysdk.shell.ExternalUrlOpener;
import com.tencent.ysdk.shell.ConfigManager2;
import com.tencent.ysdk.shell.StringUtils2;
import com.tencent.ysdk.shell.Logger2;
import com.tencent.ysdk.shell.CodecUtil;
import com.tencent.ysdk.shell.UserIdentity;
import com.tencent.ysdk.shell.UserManager;

import java.util.HashMap;

public final class WebBrowserPresenter implements BrowserCallback {
    public final WebBrowserView view;
    public Context context;
    /**
     * Passed to the bridge and to WebViewRegistry.unregister; mode 8 hides the container until the
     * page shows, just as showDelayed does.
     */
    public int displayMode;
    /**
     * fileCallback holds the callback from openFileChooser and legacyFileCallback the one from
     * onShowFileChooser; chooseFile answers any earlier one with null before replacing it.
     */
    public ValueCallback fileCallback;
    public ValueCallback legacyFileCallback;
    public BrowserConstants.WebPageListener listener;
    public YYBJsBridgeProxy jsBridge;

    //延迟显示页面，页面加载完或超过3秒才显示
    public boolean showDelayed = false;

    /**
     * Set by every loadUrl and consumed by the next doUpdateVisitedHistory, which clears the
     * WebView history so Back cannot return to pages from before that load.
     */
    public boolean historyClearPending;

    public WebBrowserPresenter(@NonNull WebBrowserView view, int displayMode) {
        this.view = view;
        this.context = view.getContext();
        this.displayMode = displayMode;
        view.setPresenter(this);
    }

    /**
     * With a domain the path is fixed to the root, e.g. buildCookie("qone", "5", ".qq.com") gives
     * "qone=5; path=/; domain=.qq.com"; with a null domain only "qone=5" is returned.
     */
    public static String buildCookie(String key, String value, String domain) {
        String cookieValue = key + "=" + value;
        if (domain != null) {
            cookieValue += "; path=/";
            cookieValue += "; domain=" + domain;
        }
        return cookieValue;
    }

    /**
     * Cookie acceptance, including third-party cookies for this WebView, is switched on before the
     * host check, so it happens for every non-empty URL with a host even when no cookies are
     * written.
     */
    private void syncCookies(Context context, String url, HashMap<String, String> cookies) {
        if (StringUtils2.isEmpty(url)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(view.getWebView(), true);
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return;
        }
        if (uri.getHost().toLowerCase().endsWith(".qq.com")) {
            String pkgName = context.getApplicationContext().getPackageName();
            // The login record is read without a null check, so a record must exist before any
            // matching URL is loaded.
            UserLoginRet userLoginRet = UserManager.getInstance().getLoginRecord();
            String logintype;
            String appid;
            // Platform 1 and any unlisted value give the QQ app id with "MOBILEQ", 2 gives the WX
            // app id with "WX", and 9 gives the QQ app id with "PHONE".
            if (1 == userLoginRet.platform) {
                appid = FrameworkContext.getInstance().getQqAppId();
                logintype = "MOBILEQ";
            } else if (2 == userLoginRet.platform) {
                appid = FrameworkContext.getInstance().getWxAppId();
                logintype = "WX";
            } else if (9 == userLoginRet.platform) {
                appid = FrameworkContext.getInstance().getQqAppId();
                logintype = "PHONE";
            } else {
                appid = FrameworkContext.getInstance().getQqAppId();
                logintype = "MOBILEQ";
            }
            //动态配置cookie
            if (cookies != null) {
                // Caller cookies are written first and entries with an empty key or value are
                // skipped; a caller key that matches a fixed name such as "openid" is replaced by
                // the fixed value set below, since both share name, path and domain.
                for (String key : cookies.keySet()) {
                    String value = (String) cookies.get(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        cookieManager.setCookie(url, buildCookie(key, value, ".qq.com"));
                    }
                }
            }
            //配置qone参数
            cookieManager.setCookie(url, buildCookie("qone", String.valueOf(CodecUtil.getQone()), ".qq.com"));
            //配置yyb_guid
            cookieManager.setCookie(url, buildCookie("yyb_guid", String.valueOf(UserIdentity.getGuid()), ".qq.com"));
            //配置game_uid
            cookieManager.setCookie(url, buildCookie("game_uid", String.valueOf(UserIdentity.getGameUid()), ".qq.com"));
            ///下面四个参数为登录时三个参数与登录类型参数
            //pf  当前用户登录平台
            cookieManager.setCookie(url, buildCookie("pf", String.valueOf(userLoginRet.platform), ".qq.com"));
            //当前用户登录方式
            cookieManager.setCookie(url, buildCookie("logintype", logintype, ".qq.com"));
            //当前用户openid
            cookieManager.setCookie(url, buildCookie("openid", userLoginRet.open_id, ".qq.com"));
            //当前用户accesstoken
            cookieManager.setCookie(url, buildCookie("access_token", userLoginRet.getAccessToken(), ".qq.com"));
            //配置PortalGameIcon与ysdk版本号
            cookieManager.setCookie(url, buildCookie("icon_version", ConfigManager.getInstance().getIconVersion(), ".qq.com"));
            // The version code is a fixed literal, unlike the user agent, which takes its version
            // from FrameworkContext.
            cookieManager.setCookie(url, buildCookie("ysdk_version_code", "1735110126", ".qq.com"));
            //横竖屏
            cookieManager.setCookie(url, buildCookie("orientation", String.valueOf(getOrientation(FrameworkContext.getInstance().getContext())), ".qq.com"));
            //QQ登录时openkey为paytoken，其他为accesstoken
            String openkey = userLoginRet.platform == ePlatform.QQ.val() ? userLoginRet.getPayToken() : userLoginRet.getAccessToken();
            // open_appid is always the QQ app id, whatever the platform, while appid below follows
            // the platform mapping above.
            cookieManager.setCookie(url, buildCookie("open_appid", FrameworkContext.getInstance().getQqAppId(), ".qq.com"));
            cookieManager.setCookie(url, buildCookie("openkey", openkey, ".qq.com"));
            //包名
            cookieManager.setCookie(url, buildCookie("pkg_name", pkgName, ".qq.com"));
            cookieManager.setCookie(url, buildCookie("appid", appid, ".qq.com"));
            // createInstance runs on every call above, so getInstance here has an instance to
            // flush.
            CookieSyncManager.getInstance().sync();
        } else {
            // Cookies for other hosts are left untouched, though acceptance was still enabled
            // above.
            Logger2.log("host is not qq.com");
        }
    }

    /**
     * Feeds the orientation cookie; the value comes straight from CodecUtil.
     */
    public int getOrientation(Context context) {
        return CodecUtil.getOrientation(context);
    }

    @Override
    public int getDisplayMode() {
        return displayMode;
    }

    public YYBJsBridgeProxy getJsBridge() {
        return jsBridge;
    }

    /**
     * Only raises the flag; the history is cleared later, in
     * PageLoadClient.doUpdateVisitedHistory.
     */
    private void requestHistoryClear() {
        historyClearPending = true;
    }

    /**
     * Creates the bridge before the chrome client so the client gets a non-null bridge, then
     * removes the three named interfaces so no object registered under those names stays reachable
     * from page script; removeJavascriptInterface exists from API 11.
     */
    public void initJsBridge() {
        jsBridge = new YYBJsBridgeProxy(this.view.getWebView(), context, displayMode);
        this.view.getWebView().setWebChromeClient(new WebChromeClientImpl(jsBridge, context));
        if (Build.VERSION.SDK_INT >= 11) {
            this.view.getWebView().removeJavascriptInterface("searchBoxJavaBridge_");
            this.view.getWebView().removeJavascriptInterface("accessibility");
            this.view.getWebView().removeJavascriptInterface("accessibilityTraversal");
        }
    }

    /**
     * Wraps the current jsBridge, so initJsBridge must have run first or the wrapper receives
     * null; pages reach it under the name "__zkPage__".
     */
    private void addAntiAddictionBridge() {
        AntiAddictionJavascriptInterface aaji = new AntiAddictionJavascriptInterface(jsBridge);
        this.view.getWebView().addJavascriptInterface(aaji, "__zkPage__");
    }

    /**
     * Some settings are written twice, and for each the value set last is the one in force once
     * this method returns.
     */
    public void configureSettings() {
        WebSettings webSettings = view.getWebView().getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Mode 0 is Context.MODE_PRIVATE, so the database directory is private to the app.
        webSettings.setDatabasePath(view.getWebView().getContext().getApplicationContext().getDir("database", 0).getPath());
        // 开启dom storage api 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // 8388608 bytes is 8 MiB for the app cache, stored under the app cache directory.
        webSettings.setAppCacheMaxSize(8388608L);
        webSettings.setAppCachePath(view.getWebView().getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        webSettings.setAppCacheEnabled(true);
        // Installs the client that handles link routing, load timing, history clearing and error
        // reports for this presenter.
        view.getWebView().setWebViewClient(new PageLoadClient());
        view.getWebView().setDownloadListener(new DownloadHandler());
        // Debugging is only toggled above API 19 and follows the "YSDK_ICON_WEBVIEW_DEBUG" config
        // flag, default false; the setting is static and applies to every WebView in the process.
        if (Build.VERSION.SDK_INT > 19) {
            boolean enableDebug = ConfigManager2.getBoolean("YSDK_ICON_WEBVIEW_DEBUG", false);
            if (enableDebug) {
                WebView.setWebContentsDebuggingEnabled(true);
                DebugHelper.onWebViewDebugEnabled();
            } else {
                WebView.setWebContentsDebuggingEnabled(false);
            }
        }
        view.getWebView().getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        view.getWebView().getSettings().setAppCacheEnabled(true);
        view.getWebView().getSettings().setAllowFileAccess(true);
        // The suffix is appended directly after the default agent, and an empty default agent is
        // replaced by the suffix alone.
        String userAgent = view.getWebView().getSettings().getUserAgentString();
        String appendStr = "YSDKVersion/" + FrameworkContext.getInstance().getVersion() + "/GameIcon/" + ConfigManager.getInstance().getIconVersion() + "/JVersion/1.1.0";
        if (!StringUtils2.isEmpty(userAgent)) {
            userAgent = userAgent + appendStr;
        } else {
            userAgent = appendStr;
        }
        view.getWebView().getSettings().setUserAgentString(userAgent);
    }

    /**
     * Order matters: configureSettings installs the page-load client, initJsBridge creates
     * jsBridge, and addAntiAddictionBridge wraps that jsBridge.
     */
    @Override
    public void start() {
        configureSettings();
        initJsBridge();
        addAntiAddictionBridge();
    }

    /**
     * Unregisters the mode, notifies the bridge, then the listener; an exception in any step, such
     * as a null jsBridge when start never ran, is printed and skips the listener callback.
     */
    @Override
    public void close(int closeType) {
        try {
            WebViewRegistry.unregister(displayMode);
            jsBridge.onWebViewClose();
            if (listener != null) {
                listener.onClose(closeType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(BrowserConstants.WebPageListener listener) {
        this.listener = listener;
    }

    public void loadUrl(final String url, HashMap cookies, final HashMap userData) {
        boolean hideBackground = !TextUtils.isEmpty(url) && url.contains("alpha=0");
        Logger2.log("WebBrowserPresenter", "loadURL jumpUrl:" + url);
        if (hideBackground) {
            view.resizeWindow(-1.0F, -1.0F);
        }
        view.setExtraParams(userData);
        view.requestFocusOnShow();
        //同步cookie
        syncCookies(view.getWebView().getContext(), url, cookies);
        if (FrameworkContext.getInstance().isDebug()) {
            Logger2.log(BrowserConstants.TAG, url);
        }

        // Only a "true" string, ignoring case, turns the delay on; without the key the previous
        // value is kept, so the flag persists across later loads.
        if (null != userData && userData.containsKey("webview_showed_delay")) {
            this.showDelayed = Boolean.valueOf((String) userData.get("webview_showed_delay"));
        }

        // Red-dot URLs get a transparent background whenever red dots are enabled; otherwise 0 is
        // transparent and 0xFFFFFFFF is opaque white.
        if (RedDotManager.getInstance().containsUrl(url) && RedDotManager.getInstance().isEnabled()) {
            this.view.getWebView().setBackgroundColor(0);
        } else {
            this.view.getWebView().setBackgroundColor(hideBackground ? 0 : 0xFFFFFFFF); // 透明/不透明背景
        }

        // Hides the container up front; onPageStarted hides it again and arms a 3-second fallback,
        // and onPageFinished shows it sooner if the page finishes first.
        if (displayMode == 8 || showDelayed) {
            view.getContainerView().setVisibility(View.GONE);
        }

        view.getWebView().loadUrl(url);
        // Raised after the load is started, so the first history update of this load clears
        // earlier entries.
        requestHistoryClear();
        Logger2.log("YSDK", "loadURL finish");
    }

    /**
     * Both pause and resume forward to the bridge and need start() to have created it.
     */
    public void pause() {
        jsBridge.onPause();
    }

    public void resume() {
        jsBridge.onResume();
    }

    /**
     * Keeps its own reference to the bridge given at construction, which handleJsUrl uses instead
     * of the presenter's field.
     */
    public final class WebChromeClientImpl extends WebChromeClient {
        public BaseJsBridgeProxy jsBridge = null;

        public WebChromeClientImpl(BaseJsBridgeProxy jsBridge, Context context) {
            this.jsBridge = jsBridge;
        }

        /**
         * An earlier callback still waiting is answered with null so the WebView does not wait on
         * it forever; the new callbacks stay pending until something answers them with the chosen
         * file. Any file type can be picked from a chooser started on the framework activity with
         * request code 51426, and failures are only printed.
         */
        public void chooseFile(ValueCallback valueCallback, ValueCallback valueCallback2, boolean allowMultiple) {
            try {
                Logger2.log(BrowserConstants.TAG, "Open File for Select");
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = valueCallback;

                if (legacyFileCallback != null) {
                    legacyFileCallback.onReceiveValue(null);
                }
                legacyFileCallback = valueCallback2;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                Intent chooser = Intent.createChooser(intent, "");
                FrameworkContext.getInstance().getActivity().startActivityForResult(chooser, 51426);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void openFileChooser(ValueCallback valueCallback, String acceptType, String capture) {
            this.chooseFile(valueCallback, null, false);
        }

        /**
         * Returning true tells the WebView the callback will be answered, so it shows no chooser
         * of its own.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            this.chooseFile(null, valueCallback, false);
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (null == consoleMessage) {
                return false;
            }
            String message = consoleMessage.message();
            handleJsUrl(message);
            return true;
        }

        /**
         * Confirms at once and returns true, so no dialog is shown and the page's alert returns
         * immediately.
         */
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            jsResult.confirm();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        public boolean handleJsUrl(String url) {
            if (StringUtils2.isEmpty(url)) {
                return false;
            }

            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            }

            if (url.startsWith("jsb://")) {
                if (null != jsBridge) {
                    jsBridge.invoke(url);
                }
                return true;
            }
            if ((url.equals("about:blank;") || url.equals("about:blank")) && Build.VERSION.SDK_INT < 11) {
                return true;
            }
            return false;
        }
    }

    /**
     * Downloads are handed to whatever app handles ACTION_VIEW for the URL; NEW_TASK is required
     * because the WebView's context may not be an Activity, and the other parameters are ignored.
     */
    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
            downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getWebView().getContext().startActivity(downloadIntent);
        }
    }

    public class PageLoadClient extends WebViewClient {

        /**
         * -1 means no load is being timed; onPageStarted sets it and onPageFinished resets it
         * after reporting.
         */
        public long pageStartTime = -1;

        /**
         * One-shot: the flag is cleared before the history so only the first update after a
         * loadUrl clears it.
         */
        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (historyClearPending) {
                historyClearPending = false;
                WebBrowserPresenter.this.view.getWebView().clearHistory();
            }
        }

        /**
         * The parameter named view hides the presenter's view field, so the presenter's view is
         * reached through WebBrowserPresenter.this.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // A page that finishes in 1.2 s is shown here and logged as 1200 ms; the 3-second
            // fallback then finds it visible and does nothing.
            if ((displayMode == 8 || showDelayed) && WebBrowserPresenter.this.view.getContainerView().getVisibility() == View.GONE) {
                WebBrowserPresenter.this.view.getContainerView().setVisibility(View.VISIBLE);
                WebBrowserPresenter.this.view.getContainerView().requestFocus();
                Logger2.log("WebBrowserPresenter", "page show less than 3s:" + (SystemClock.elapsedRealtime() - pageStartTime));
            }

            // The time is reported once per page start, and the reset to -1 keeps a second finish
            // event from reporting it again.
            if (pageStartTime > -1) {
                WebBrowserPresenter.this.view.reportLoadTime(SystemClock.elapsedRealtime() - pageStartTime);
                pageStartTime = -1;
            }

            // A null WebView also counts as finished, so the listener is still called.
            if (listener != null && (view == null || view.getProgress() == 100)) {
                // 仅在加载进度完成时回调
                listener.onPageFinished();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Elapsed realtime is used so clock changes do not distort the measured load time.
            pageStartTime = SystemClock.elapsedRealtime();
            Logger2.log("WebBrowserPresenter", "pageStart:" + pageStartTime);
            if (displayMode == 8 || showDelayed) {
                WebBrowserPresenter.this.view.getContainerView().setVisibility(View.GONE);
                // The Handler binds to the calling thread's looper; if a page takes 5 s this shows
                // the container at 3 s, and onPageFinished then only reports the time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (WebBrowserPresenter.this.view.getContainerView().getVisibility() == View.GONE) {
                            WebBrowserPresenter.this.view.getContainerView().setVisibility(View.VISIBLE);
                            WebBrowserPresenter.this.view.getContainerView().requestFocus();
                            Logger2.log("WebBrowserPresenter", "page show over 3s:" + (SystemClock.elapsedRealtime() - pageStartTime));
                        }
                    }
                }, 3000);
            }

            WebBrowserPresenter.this.view.onPageStarted(url);
            if (listener != null) {
                listener.onPageStarted();
            }
        }

        /**
         * This newer callback only reports the error code, while the older one below also shows
         * the error page.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);

            ErrorReporter.reportWebError(webView.getOriginalUrl(), String.valueOf(error.getErrorCode()), "WebResourceError");
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The error page is shown and pointed at the failing URL before the default handling
            // and the report.
            WebBrowserPresenter.this.view.setErrorPageVisible(true);
            WebBrowserPresenter.this.view.updateErrorPage(webView, failingUrl);
            super.onReceivedError(webView, errorCode, description, failingUrl);

            ErrorReporter.reportWebError(webView.getOriginalUrl(), String.valueOf(errorCode), description);
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);

            // Only main-frame failures are reported, so a 404 on an image inside the page is not.
            if (request.isForMainFrame()) {
                ErrorReporter.reportWebError(request.getUrl().toString(), String.valueOf(errorResponse.getStatusCode()), "HttpError");
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The outcome of the SSL error is left to the default super implementation; this
            // override only adds the report of the primary error code.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);

            ErrorReporter.reportWebError(webView.getOriginalUrl(), String.valueOf(sslError.getPrimaryError()), "SslError");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String redirectUrl) {

            // The error page is updated with every URL before any scheme check, including URLs
            // that are loaded normally.
            WebBrowserPresenter.this.view.updateErrorPage(view, redirectUrl);

            // Returning false lets the WebView load the URL itself; true means it was handled
            // here.
            if (StringUtils2.isEmpty(redirectUrl)) {
                return false;
            }

            boolean isHttp = redirectUrl.startsWith("http") || redirectUrl.startsWith("https");
            if (isHttp) {
                return false;
            }

            if (redirectUrl.startsWith("jsb://")) {
                if (null != jsBridge) {
                    jsBridge.invoke(redirectUrl);
                }
                return true;
            }

            // about:blank is blocked only below API 11 and loaded normally on newer systems.
            if (redirectUrl.equals("about:blank;") || redirectUrl.equals("about:blank")) {
                return Build.VERSION.SDK_INT < 11;
            }

            // 其他协议交给外部处理
            ExternalUrlOpener.open(context, redirectUrl);
            return true;
        }
    }
}
