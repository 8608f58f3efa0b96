/*
 * Builds a Midas request from the game's arguments and fills the login-dependent fields in one
 * private pay step. In a cloud environment it hands the request to SandboxPay, otherwise to
 * APMidasPayAPI.launchPay. The public entry points differ only in the request subclass and its
 * goods or save fields. Every outcome, early failures included, reaches the listener through
 * notify, and toPayRet maps Midas result codes onto flags.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasGoodsRequest;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.security.MessageDigest;

/**
 * The "pay" module: coin recharges and goods purchases for the logged-in user through Midas
 * billing, or through the sandbox (app-store) channel inside a cloud-game container. The answer
 * goes to the PayListener on the main thread: ret 0 with Midas's payState when Midas answered,
 * else flag 3100 (not logged in), 4001 (cancelled), 4002 (bad parameters) or 4999.
 */
public class PayModule extends BaseTask {
    /** What billing tells the module: a result, or that the session must be renewed. */
    public interface MidasCallback extends IAPMidasPayCallBack {
    }

    public PayModule() {
        // The tag field inherited from BaseTask carries the module's name.
        tag = "pay";
    }

    public void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ysdkExt,
                         PayListener listener) {
        // saveValue and isCanChange go on a game request unchanged; every other field is filled in
        // pay.
        APMidasGameRequest request = new APMidasGameRequest();
        request.saveValue = saveValue;
        request.isCanChange = isCanChange;
        pay(request, zoneId, appResData, ysdkExt, listener);
    }

    public void buyGoods(String zoneId, String goodsTokenUrl, byte[] appResData, String ysdkExt, PayListener listener) {
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        request.goodsTokenUrl = goodsTokenUrl;
        pay(request, zoneId, appResData, ysdkExt, listener);
    }

    /**
     * Buys one item described by the game: the goods token is built here from the item and signed
     * with the app key (for the UDP form the item goes with the Midas extras instead).
     */
    public void buyGoods(boolean isUdp, String zoneId, PayItem item, String appKey, byte[] appResData,
                         String midasExt, String ysdkExt, PayListener listener) {
        APMidasGoodsRequest request = new APMidasGoodsRequest();
        request.prodcutId = item.id;
        // Example: id "gem", price 10, num 2, name "Gem", desc "Shiny" give payItem "gem*10*2" and
        // meta "Gem*Shiny"; sig is the lowercase hex MD5 of appKey followed by those two strings.
        String payItem = item.id + "*" + item.price + "*" + item.num;
        String meta = item.name + "*" + item.desc;
        request.goodsTokenUrl = "payitem=" + payItem + "&goodsmeta=" + meta + "&sig=" + md5(appKey + payItem + meta);
        // With isUdp the extras become midasExt plus "&payitem=gem*10*2" in the example above;
        // otherwise midasExt alone.
        request.mpInfo.extras = isUdp ? midasExt + "&payitem=" + payItem : midasExt;
        pay(request, zoneId, appResData, ysdkExt, listener);
    }

    private void pay(APMidasBaseRequest request, String zoneId, byte[] appResData, final String ysdkExt,
                     final PayListener listener) {
        UserLoginRet login = UserManager.getInstance().getLoginRet();
        // Any nonzero login ret ends the call here with flag 3100, before any request field is
        // set.
        if (login.ret != 0) {
            notify(listener, fail(3100, "not logged in", ysdkExt));
            return;
        }
        ePlatform platform = ePlatform.getEnum(login.platform);
        request.offerId = FrameworkContext.getInstance().getOfferId();
        request.zoneId = zoneId;
        request.resData = appResData;
        request.openId = login.open_id;
        // QQ logins pay with the pay token and all others with the access token; the session id
        // and type below follow the same platform check, with "st_dummy" for platforms that are
        // neither QQ nor WX.
        request.openKey = platform == ePlatform.QQ ? login.getPayToken() : login.getAccessToken();
        request.pf = login.pf;
        request.pfKey = login.pf_key;
        request.sessionId = platform == ePlatform.QQ ? "openid" : "hy_gameid";
        request.sessionType = platform == ePlatform.QQ ? "kp_actoken" : platform == ePlatform.WX ? "wc_actoken" : "st_dummy";
        // A null ysdkExt becomes "" in the remark, while ysdkExtInfo in every PayRet keeps the
        // value as passed, null included.
        request.remark = ysdkExt == null ? "" : ysdkExt;

        MidasCallback callback = new MidasCallback() {
            @Override
            public void MidasPayCallBack(APMidasResponse response) {
                PayModule.notify(listener, toPayRet(response, ysdkExt));
            }

            @Override
            public void MidasPayNeedLogin() {
                PayModule.notify(listener, fail(3100, "billing needs a new login", ysdkExt));
            }
        };
        // In a cloud-game container the sandbox channel takes the request and the same callback,
        // so no activity is needed on that path.
        if (FreeLoginManager.getInstance().isCloudEnv()) {
            SandboxPay.getInstance().pay(request, callback);
            return;
        }
        Activity activity = FrameworkContext.getInstance().getActivity();
        // Outside the container Midas is launched from the current activity; without one the
        // listener gets 4999 instead.
        if (activity == null) {
            notify(listener, fail(4999, "no activity to pay from", ysdkExt));
            return;
        }
        APMidasPayAPI.launchPay(activity, request, callback);
    }

    static PayRet toPayRet(APMidasResponse response, String ysdkExt) {
        PayRet ret = new PayRet();
        // The platform is read from the login at the time of the answer, not from the one the
        // request was built with.
        ret.platform = UserManager.getInstance().getLoginRet().platform;
        ret.msg = response.resultMsg;
        ret.payState = response.payState;
        ret.provideState = response.provideState;
        ret.realSaveNum = response.realSaveNum;
        ret.payChannel = response.payChannel;
        ret.extendInfo = response.extendInfo;
        ret.payReserve1 = response.payReserve1;
        ret.payReserve2 = response.payReserve2;
        ret.payReserve3 = response.payReserve3;
        ret.ysdkExtInfo = ysdkExt;
        // Example: resultCode 2 gives flag 4001 with payState set to 1 whatever Midas sent; 3
        // gives 4002; 0 and -1 both give ret and flag 0; any other code, e.g. 1, gives 4999 and
        // leaves ret at PayRet's default.
        switch (response.resultCode) {
            case 0:
            case -1:
                ret.ret = 0;
                ret.flag = 0;
                break;
            case 2:
                ret.flag = 4001;
                ret.payState = 1;
                break;
            case 3:
                ret.flag = 4002;
                break;
            default:
                ret.flag = 4999;
                break;
        }
        return ret;
    }

    private static PayRet fail(int flag, String msg, String ysdkExt) {
        PayRet ret = new PayRet();
        ret.flag = flag;
        ret.msg = msg;
        ret.ysdkExtInfo = ysdkExt;
        return ret;
    }

    private static void notify(final PayListener listener, final PayRet ret) {
        if (listener == null) {
            return;
        }
        // Posting through ThreadManager delivers every result on the main thread, including
        // failures found while pay is still running.
        ThreadManager.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    /**
     * Two hex digits per digest byte give a 32-character result; if the digest or the UTF-8
     * encoding fails the result is "" and the sig is left empty.
     */
    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(s).getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
