package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.FakeYsdkServer.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.tencent.midas.proxyactivity.PayPages;
import com.tencent.smtt.sdk.WebView;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.web.jsbridge.YYBJsBridgeProxy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The web page's bridge calls: sharing to QQ, the share panel, and the H5 game's login and pay. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private FakeYsdkServer server;
    private final List<String> scripts = new CopyOnWriteArrayList<>();
    private YYBJsBridgeProxy bridge;

    @Before
    public void setUp() throws Exception {
        server = new FakeYsdkServer();
        Activity activity = ShellTestSupport.startShell();
        // The share module is fetched from the registry before the bridge is created, so it is
        // loaded before the first share call.
        ModuleRegistry.getInstance().getModule("share");
        // loadUrl is overridden to record each javascript: string instead of running it, in a
        // copy-on-write list that can be read while the bridge adds to it.
        WebView page = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        };
        bridge = new YYBJsBridgeProxy(page, activity, 0);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The answer the page's callback function got last. */
    private JSONObject lastAnswer(String callback) throws Exception {
        // Only the latest script is read. It must start with the guarded call of the callback, and
        // the JSON argument is what lies between that prefix and the last three characters; for
        // onShare the prefix is javascript:if(window.onShare){onShare(.
        String script = scripts.get(scripts.size() - 1);
        String prefix = "javascript:if(window." + callback + "){" + callback + "(";
        assertEquals(prefix, script.substring(0, prefix.length()));
        return new JSONObject(script.substring(prefix.length(), script.length() - 3));
    }

    @Test
    public void qqShareAnswersThePageWithItsResult() throws Exception {
        // The call URL holds the method, sequence id 7 and callback name as path parts and the
        // share fields as query parameters. The answer echoes seqid 7 with result 0, and its data
        // is a JSON string of its own with shareType, retCode and the passed extInfo.
        bridge.invoke("jsb://shareToQQFriend/7/onShare?thumbURL=" + Uri.encode(server.url() + "/t.png")
                + "&pageURL=" + Uri.encode("https://example.org/p") + "&title=T&description=D&extInfo=x");
        await(() -> !scripts.isEmpty());
        JSONObject answer = lastAnswer("onShare");
        assertEquals(0, answer.getInt("result"));
        assertEquals(7, answer.getInt("seqid"));
        JSONObject data = new JSONObject(answer.getString("data"));
        assertEquals("QQFriend", data.getString("shareType"));
        assertEquals(0, data.getInt("retCode"));
        assertEquals("x", data.getString("extInfo"));

        // A QZone share with these parameters answers retCode -6 inside data.
        bridge.invoke("jsb://shareToQZone/8/onShare?thumbURL=a&title=T&description=D");
        await(() -> scripts.size() > 1);
        assertEquals(-6, new JSONObject(lastAnswer("onShare").getString("data")).getInt("retCode"));
    }

    @Test
    public void sharePanelTellsChosenEntryAndCancel() throws Exception {
        String call = "jsb://showSharePanel/9/onPanel?link=" + Uri.encode("https://example.org/p") + "&title=T";
        bridge.invoke(call);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog panel = ShadowDialog.getLatestDialog();
        // The QQ entry is hidden in the panel, and choosing the WeChat timeline entry answers
        // shareType 3.
        assertEquals(android.view.View.GONE,
                panel.findViewById(ResourceHelper.getId("com_tencent_ysdk_qq")).getVisibility());
        panel.findViewById(ResourceHelper.getId("com_tencent_ysdk_wx_time_line")).performClick();
        await(() -> !scripts.isEmpty());
        assertEquals(3, new JSONObject(lastAnswer("onPanel").getString("data")).getInt("shareType"));

        server.routes.put("/thumb.png", uri -> "png");
        // With a thumbURL added, choosing the WeChat entry fetches the thumbnail from the server
        // and answers shareType 2, so the wait covers both the answer and that request.
        bridge.invoke(call + "&thumbURL=" + Uri.encode(server.url() + "/thumb.png"));
        await(() -> ShadowDialog.getLatestDialog() != panel);
        Dialog second = ShadowDialog.getLatestDialog();
        second.findViewById(ResourceHelper.getId("com_tencent_ysdk_wx")).performClick();
        await(() -> scripts.size() > 1 && server.requests.stream().anyMatch(u -> u.getPath().equals("/thumb.png")));
        assertEquals(2, new JSONObject(lastAnswer("onPanel").getString("data")).getInt("shareType"));

        // Each panel call opens a new dialog, so the wait compares against the last one; cancel
        // answers result -1.
        bridge.invoke(call);
        await(() -> ShadowDialog.getLatestDialog() != second);
        ShadowDialog.getLatestDialog().findViewById(ResourceHelper.getId("cancel")).performClick();
        await(() -> scripts.size() > 2);
        assertEquals(-1, lastAnswer("onPanel").getInt("result"));
    }

    @Test
    public void h5GameLoginAnswersWithTheLoginRecord() throws Exception {
        UserLoginRet login = new UserLoginRet();
        login.ret = 0;
        login.flag = 0;
        login.platform = ePlatform.QQ.val();
        login.open_id = "qq-oid";
        login.setPayToken("pay-1");
        // A QQ login with a pay token is given to UserManager first, so the bridge's login call
        // has a record to answer with.
        UserManager.getInstance().notifyLoginResult(login);

        // Another test of this process may have run ModuleRegistry.initAllModules in the test
        // domain, which stops every module; the H5 module is started again as the registry does.
        ModuleRegistry.getInstance().getModule("h5game").onStart();
        // The answer carries seqid 3 and the stored open id and platform.
        bridge.invoke("jsb://loginWithLoginRecord/3/onLogin");
        await(() -> !scripts.isEmpty());
        JSONObject answer = lastAnswer("onLogin");
        assertEquals(3, answer.getInt("seqid"));
        JSONObject data = new JSONObject(answer.getString("data"));
        assertEquals("qq-oid", data.getString("open_id"));
        assertEquals(ePlatform.QQ.val(), data.getInt("platform"));

        // The pay call answers pay_state 2 with the no-billing-service message, and the wait
        // condition is wrapped by PayPages.leaving.
        bridge.invoke("jsb://startBuyGoods/4/onPay?itemid=i1&item_name=gem&item_desc=d&item_price=10&item_num=2"
                + "&zoneid=1&midas_appkey=k");
        await(PayPages.leaving(() -> scripts.size() > 1));
        answer = lastAnswer("onPay");
        assertEquals(4, answer.getInt("seqid"));
        data = new JSONObject(answer.getString("data"));
        assertEquals(2, data.getInt("pay_state"));
        assertEquals("not paid: no billing service", data.getString("pay_msg"));
    }
}
