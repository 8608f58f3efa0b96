package com.obratix.android.uo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.device.DeviceUtil;
import com.base.commonlib.device.ValueType;
import com.base.commonlib.logger.Logger;
import com.base.trackingdata.Track;
import com.obratix.android.uo.BSGameInfo;
import com.obratix.android.uo.BSWebContainer;
import com.obratix.android.uo.Constants;
import com.obratix.android.uo.callback.CallbackListener;
import com.obratix.android.uo.model.HistoryModel;
import com.obratix.android.uo.model.OrderModel;
import com.obratix.android.uo.model.ProtocolModel;
import com.obratix.android.uo.model.User;
import com.obratix.android.uo.model.UserExtData;
import com.obratix.android.uo.model.UserParam;
import com.obratix.android.uo.utils.CloudStorageUtil;
import com.obratix.android.uo.utils.LogUtils;
import com.obratix.android.uo.utils.SPUtils;
import com.obratix.android.uo.utils.SignUtils;
import com.obratix.android.uo.utils.UONetUtil;
import com.obratix.android.uo.utils.UOTrackUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.http.HttpException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ObraTixProxyApi {
    /**
     * Passed, together with a per-call-site integer index, into each PatchProxy.proxy call in this
     * class and its anonymous classes; whenever the returned PatchProxyResult reports isSupported,
     * the method returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The User from the last successful parseOpenId. It is assigned only after the whole reply was
     * read with code 0, so a failed login or a pending-close reply leaves the previous value in
     * place. doQueryOrder and doBuildOrder read mUser.age, so such a login must have succeeded
     * before either runs.
     */
    public static User mUser;

    /**
     * Posts to /api/client/privacy.url with the reduced privacy form plus version=1, and returns
     * whatever Execute yields, cast to ProtocolModel. parsePrivacyProtocol throws for empty or
     * non-object text and returns null for malformed JSON, so callers must handle both a thrown
     * ObraTixProxyApiException and a null model.
     */
    public static ProtocolModel getUserPrivacyProtocol(final Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2474, new Class[]{Context.class}, ProtocolModel.class);
        if (proxyResult.isSupported) {
            return (ProtocolModel) proxyResult.result;
        } else {
            BSGameAuthOperation<ProtocolModel> operation = new BSGameAuthOperation<ProtocolModel>() {

                public ProtocolModel doRequest(String url) throws IOException, HttpException {
                    // The anonymous operation has its own PatchProxy index, separate from the
                    // enclosing method's, so the request body and the outer method can each be
                    // replaced on their own.
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2544, new Class[]{String.class}, ProtocolModel.class);
                    if (proxyResult.isSupported) {
                        return (ProtocolModel) proxyResult.result;
                    }
                    // Uses the privacy form, which omits udid, bd_info and the three device
                    // identifiers that defaultQueryParams adds.
                    List<BasicNameValuePair> postParams = ObraTixProxyApi.defaultQueryParamsForPrivacyProtocol(context);
                    postParams.add(new BasicNameValuePair("version", "1"));
                    HttpPost httpPost = new HttpPost(url + "/api/client/privacy.url");
                    UONetUtil.addCommonHeaders(httpPost);
                    // createEntity signs the list, so version=1 has to be appended before this
                    // call to be part of the signed form.
                    httpPost.setEntity(ObraTixProxyApi.createEntity(postParams));
                    return ObraTixProxyApi.parsePrivacyProtocol(HttpManager.executeForString(context, httpPost));
                }
            };
            return (ProtocolModel) operation.Execute(0, Constants.httpList, "userPrivacyProtocol");
        }
    }

    /**
     * Builds the small common form for the privacy request: cp_id, app_id and channel_id from
     * BSGameInfo, the channel SDK type, the SDK version and a millisecond timestamp.
     * channel_sdk_version is added only when BSGameInfo holds a non-null value. Every call returns
     * a new LinkedList, so the caller can append to it without touching other requests.
     */
    public static List<BasicNameValuePair> defaultQueryParamsForPrivacyProtocol(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2494, new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("cp_id", BSGameInfo.getInstance().cpId));
        params.add(new BasicNameValuePair("app_id", BSGameInfo.getInstance().appId));
        params.add(new BasicNameValuePair("channel_id", BSGameInfo.getInstance().channelId));
        params.add(new BasicNameValuePair("channel_sdk_type", Constants.CHANNEL_SDK_TYPE));
        params.add(new BasicNameValuePair("sdk_version", "3.3.9"));
        if (BSGameInfo.getInstance().channelSdkVersion != null) {
            params.add(new BasicNameValuePair("channel_sdk_version", BSGameInfo.getInstance().channelSdkVersion));
        }
        // The timestamp is taken when the list is built, not when it is sent, and is the decimal
        // text of System.currentTimeMillis().
        params.add(new BasicNameValuePair("timestamp", System.currentTimeMillis() + ""));
        return params;
    }

    /**
     * Maps the privacy reply onto a ProtocolModel. Missing integer keys become 0 through optInt
     * and a missing privacy_url becomes an empty string, so a reply of {} gives a model with every
     * switch at 0. code is only stored, never checked, so callers judge success from the model.
     * Malformed JSON is printed and yields null rather than an exception.
     */
    public static ProtocolModel parsePrivacyProtocol(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2489, new Class[]{String.class}, ProtocolModel.class);
        if (proxyResult.isSupported) {
            return (ProtocolModel) proxyResult.result;
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                // JSONTokener.nextValue can also return a string, number or array for text that is
                // valid JSON but not an object; those are rejected here with "invalid json".
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
                String privacy_url = jsonObject.optString("privacy_url");
                int agreement_version = jsonObject.optInt("agreement_version");
                int privacy_url_switch = jsonObject.optInt("privacy_url_switch");
                int user_url_switch = jsonObject.optInt("user_url_switch");
                int privacy_pop_switch = jsonObject.optInt("privacy_pop_switch");
                int user_pop_switch = jsonObject.optInt("user_pop_switch");
                int reminder_pop_switch = jsonObject.optInt("reminder_pop_switch");
                int uo_push_setting = jsonObject.optInt("uo_push_setting");
                // A reply without code stores 0, the same value a successful reply carries.
                int code = jsonObject.optInt("code", 0);
                ProtocolModel protocolModel = new ProtocolModel();
                protocolModel.setPrivacyUrl(privacy_url);
                protocolModel.setProtocolVersion(agreement_version);
                protocolModel.setPrivacySwitch(privacy_url_switch);
                protocolModel.setUserAgreementSwitch(user_url_switch);
                protocolModel.setPrivacyPopSwitch(privacy_pop_switch);
                protocolModel.setUserPopSwitch(user_pop_switch);
                protocolModel.setReminderPopSwitch(reminder_pop_switch);
                protocolModel.setUoPushSetting(uo_push_setting);
                protocolModel.setCode(code);
                return protocolModel;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Reads the same keys as parsePrivacyProtocol except uo_push_setting and code, so those two
     * model fields keep whatever a new ProtocolModel holds. Empty and non-object text throw;
     * malformed JSON is printed and gives null.
     */
    public static ProtocolModel parse(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2490, new Class[]{String.class}, ProtocolModel.class);
        if (proxyResult.isSupported) {
            return (ProtocolModel) proxyResult.result;
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
                String privacy_url = jsonObject.optString("privacy_url");
                int agreement_version = jsonObject.optInt("agreement_version");
                int privacy_url_switch = jsonObject.optInt("privacy_url_switch");
                int user_url_switch = jsonObject.optInt("user_url_switch");
                int privacy_pop_switch = jsonObject.optInt("privacy_pop_switch");
                int user_pop_switch = jsonObject.optInt("user_pop_switch");
                int reminder_pop_switch = jsonObject.optInt("reminder_pop_switch");
                ProtocolModel protocolModel = new ProtocolModel();
                protocolModel.setPrivacyUrl(privacy_url);
                protocolModel.setProtocolVersion(agreement_version);
                protocolModel.setPrivacySwitch(privacy_url_switch);
                protocolModel.setUserAgreementSwitch(user_url_switch);
                protocolModel.setPrivacyPopSwitch(privacy_pop_switch);
                protocolModel.setUserPopSwitch(user_pop_switch);
                protocolModel.setReminderPopSwitch(reminder_pop_switch);
                return protocolModel;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Posts the activation event to /api/client/activate. While BD_INFO_CALL_TIME is below 1 the
     * full device info goes along as bd_info, and a reply with code 0 raises the counter, so from
     * then on this method, doUoActivate and getLoginParams send only the default fields. Parse
     * failures are logged and swallowed; transport exceptions from HttpManager leave doRequest.
     */
    public static void doLogActivate(final Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2450, new Class[]{Context.class}, Void.TYPE).isSupported) {
            new BSGameAuthOperation() {

                public String doRequest(String url) throws IOException, HttpException {
                    List<BasicNameValuePair> pvs;
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2514, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String url2 = url + "/api/client/activate";
                    LogUtils.e("doLogActivate:" + url2);
                    // Example: on first run the counter is 0, so getDeviceInfo() is read and sent
                    // as bd_info; after one successful activation the counter is 1 and
                    // defaultQueryParams(context) is used, which passes a null bd_info.
                    if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
                        pvs = ObraTixProxyApi.defaultQueryParams(context, DeviceUtil.getInstance(context).getDeviceInfo());
                    } else {
                        pvs = ObraTixProxyApi.defaultQueryParams(context);
                    }
                    HttpPost httpPost = new HttpPost(url2);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(pvs));
                    String response = HttpManager.executeForString(context, httpPost);
                    try {
                        // optInt("code") defaults to 0, so a JSON object reply with no code key
                        // also counts as success and raises the counter.
                        if (ObraTixProxyApi.checkIsJSONObject(response).optInt("code") == 0) {
                            LogUtils.i("-oo3");
                            // This success path is the only place in this class that raises the
                            // counter; the other methods only read it.
                            BSUploadDeviceInfoTask.BD_INFO_CALL_TIME++;
                            UOTrackUtil.reportProductEventWithArray("init", "init.activate.api", new String[]{"result", "1"});
                        }
                    } catch (ObraTixProxyApiException e) {
                        LogUtils.printExceptionStackTrace(e);
                    } catch (JSONException e2) {
                        LogUtils.printExceptionStackTrace(e2);
                    }
                    return null;
                }
            }.Execute(0, Constants.httpList, "doLogActivate");
        }
    }

    /**
     * Sends the same form as doLogActivate to /api/client/channel/activate, plus
     * action=activate_uo and the caller's trackParams. The reply is not read and the counter is
     * not raised, so device info keeps being attached here until doLogActivate succeeds once. It
     * hands Execute the label "doLogActivate".
     */
    public static void doUoActivate(final Context context, final String trackParams) {
        if (!PatchProxy.proxy(new Object[]{context, trackParams}, null, changeQuickRedirect, true, 2451, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            new BSGameAuthOperation() {

                public String doRequest(String url) throws IOException, HttpException {
                    List<BasicNameValuePair> pvs;
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2536, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String url2 = url + "/api/client/channel/activate";
                    LogUtils.e("doLogActivatedoUoActivate:" + url2);
                    if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
                        pvs = ObraTixProxyApi.defaultQueryParams(context, DeviceUtil.getInstance(context).getDeviceInfo());
                    } else {
                        pvs = ObraTixProxyApi.defaultQueryParams(context);
                    }
                    // Both fields are appended after the default ones and before createEntity, so
                    // they are covered by the signature.
                    pvs.add(new BasicNameValuePair("action", "activate_uo"));
                    pvs.add(new BasicNameValuePair("track_params", trackParams));
                    HttpPost httpPost = new HttpPost(url2);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(pvs));
                    HttpManager.executeForString(context, httpPost);
                    return null;
                }
            }.Execute(0, Constants.httpList, "doLogActivate");
        }
    }

    /**
     * Fills a User from the bind.session reply. A missing code counts as 1, that is, as an error.
     * For code 500101 the close-request details and any token are copied onto the user before the
     * throw, so a caller that catches the exception can still read them from the same object. Any
     * other non-zero code throws with the server message. On code 0 the identity and channel
     * fields are copied and the user becomes mUser; a JSONException is wrapped in
     * ObraTixProxyApiException.
     */
    public static void parseOpenId(String response, User user) {
        if (PatchProxy.proxy(new Object[]{response, user}, null, changeQuickRedirect, true, 2480, new Class[]{String.class, User.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        }
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json == null || !(json instanceof JSONObject)) {
                throw new ObraTixProxyApiException("invalid json");
            }
            JSONObject jsonObject = (JSONObject) json;
            int code = jsonObject.optInt("code", 1);
            // 500101: the account has a pending close request
            if (code == 500101) {
                JSONObject closeInfo = jsonObject.optJSONObject("account_close_info");
                if (closeInfo != null) {
                    // optLong yields 0 for each of these keys that the close info lacks, and
                    // optString yields an empty tips string.
                    user.apply_time = closeInfo.optLong("apply_time");
                    user.close_time = closeInfo.optLong("close_time");
                    user.server_time = closeInfo.optLong("server_time");
                    user.tips = closeInfo.optString("tips");
                }
                String userToken = jsonObject.optString("user_token");
                if (!TextUtils.isEmpty(userToken)) {
                    user.user_token = userToken;
                }
                // The code travels with the exception so callers can tell this case from other
                // failures; the fallback text is used only when the reply carries no message.
                throw new ObraTixProxyApiException(code, jsonObject.optString("message", "\u8d26\u53f7\u6ce8\u9500\u7533\u8bf7\u4e2d"));
            }
            if (code != 0) {
                throw new ObraTixProxyApiException(code, jsonObject.optString("message", "invalid response"));
            }
            // age is only read when present, and then auth_stats is read with getInt as well, so a
            // reply with age but no auth_stats fails with a JSONException that is wrapped below.
            if (jsonObject.has("age")) {
                user.age = jsonObject.getInt("age");
                user.auth_stats = jsonObject.getInt("auth_stats");
            }
            String userId = jsonObject.optString("user_id");
            String channelUserId = jsonObject.optString("channel_user_id");
            // userID is always overwritten, with an empty string when user_id is missing.
            user.userID = userId;
            // A channelUID set before the call is kept; the reply only fills it when it is null or
            // empty.
            if (TextUtils.isEmpty(user.channelUID)) {
                user.channelUID = channelUserId;
            }
            // A non-empty channel_user_id also overwrites hf_verified_uid and toutiao_channel_uid.
            if (!TextUtils.isEmpty(channelUserId)) {
                user.hf_verified_uid = channelUserId;
                user.toutiao_channel_uid = channelUserId;
            }
            // sessionid and channelID are overwritten unconditionally and become empty strings
            // when missing, while the kupai_ and ali_creator fields below change only when the
            // reply has a non-empty value, so older values survive a reply that leaves them out.
            user.sessionid = jsonObject.optString("session_id");
            user.channelID = jsonObject.optString("channel_id");
            String kupaiAccessToken = jsonObject.optString("kupai_access_token");
            if (!TextUtils.isEmpty(kupaiAccessToken)) {
                user.channelToken = kupaiAccessToken;
            }
            String kupaiExpiresIn = jsonObject.optString("kupai_expires_in");
            if (!TextUtils.isEmpty(kupaiExpiresIn)) {
                user.coolpadExpiresIn = kupaiExpiresIn;
            }
            String kupaiOpenId = jsonObject.optString("kupai_open_id");
            if (!TextUtils.isEmpty(kupaiOpenId)) {
                user.coolpadOpenId = kupaiOpenId;
            }
            String kupaiRefreshToken = jsonObject.optString("kupai_refresh_token");
            if (!TextUtils.isEmpty(kupaiRefreshToken)) {
                user.coolpadRefrestoken = kupaiRefreshToken;
            }
            String aliCreator = jsonObject.optString("ali_creator");
            if (!TextUtils.isEmpty(aliCreator)) {
                user.creator = aliCreator;
            }
            // Same handling as in the 500101 branch, so both paths keep an earlier token when the
            // reply sends none.
            String token = jsonObject.optString("user_token");
            if (!TextUtils.isEmpty(token)) {
                user.user_token = token;
            }
            // Assigned last, so mUser changes only after the whole reply parsed without an
            // exception. The reference is shared, so later changes to this user object show
            // through mUser.
            ObraTixProxyApi.mUser = user;
        } catch (JSONException e) {
            throw new ObraTixProxyApiException((Throwable) e);
        }
    }

    /**
     * Fetches login parameters for the given samsung_appid, channel SDK version and package name,
     * and returns two strings: login_params and c_time as decimal text. The three arguments are
     * appended after the default fields; any parse failure comes back as ObraTixProxyApiException.
     */
    public static String[] getSamsungLoginParams(final Activity activity, final String samsung_appid, final String channelSdkVersion, final String packageName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, samsung_appid, channelSdkVersion, packageName}, null, changeQuickRedirect, true, 2455, new Class[]{Activity.class, String.class, String.class, String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        } else {
            BSGameAuthOperation<String[]> gameAuthOperation = new BSGameAuthOperation<String[]>() {

                public String[] doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2553, new Class[]{String.class}, String[].class);
                    if (proxyResult.isSupported) {
                        return (String[]) proxyResult.result;
                    }
                    // The activity serves as the Context both for the default form and for
                    // HttpManager.
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(activity);
                    params.add(new BasicNameValuePair("samsung_appid", samsung_appid));
                    params.add(new BasicNameValuePair("channel_sdk_version", channelSdkVersion));
                    params.add(new BasicNameValuePair("package_name", packageName));
                    HttpPost httpPost = new HttpPost(url + "/api/client/samsung.login.params");
                    UONetUtil.addCommonHeaders(httpPost);
                    httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                    return ObraTixProxyApi.parseSamsungLoginParams(HttpManager.executeForString(activity, httpPost));
                }
            };
            return (String[]) gameAuthOperation.Execute(0, Constants.httpList, "getSamsungLoginParams");
        }
    }

    /**
     * Posts an order's fields to /api/client/query.pay.order and returns the raw reply text
     * without parsing, so the caller interprets it. The field set mirrors doBuildOrder and adds
     * order_no from bs_trade_no.
     */
    public static String doQueryOrder(final Context context, final OrderModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, model}, null, changeQuickRedirect, true, 2463, new Class[]{Context.class, OrderModel.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2520, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("order_sign", model.channel_sign));
                    params.add(new BasicNameValuePair("notify_cp_url", model.notify_url));
                    params.add(new BasicNameValuePair("user_id", model.uid));
                    params.add(new BasicNameValuePair("server_id", model.zoneId));
                    params.add(new BasicNameValuePair("amount", String.valueOf(model.total_fee)));
                    params.add(new BasicNameValuePair("productName", model.productName));
                    params.add(new BasicNameValuePair("subject", model.subject));
                    params.add(new BasicNameValuePair("game_money", String.valueOf(model.game_money)));
                    params.add(new BasicNameValuePair("out_trade_no", model.cp_out_trade_no));
                    params.add(new BasicNameValuePair("remark", model.extension_info));
                    params.add(new BasicNameValuePair("order_no", model.bs_trade_no));
                    // Reads the static mUser, not a user passed in; mUser is set only by a
                    // successful parseOpenId.
                    params.add(new BasicNameValuePair("age", String.valueOf(ObraTixProxyApi.mUser.age)));
                    // Optional fields use two tests: the null checks still send an empty string,
                    // while the TextUtils.isEmpty checks drop both null and empty values. Example:
                    // product_id "" is sent as product_id=, but openid "" is left out.
                    if (!TextUtils.isEmpty(model.uo_product_id)) {
                        params.add(new BasicNameValuePair("uo_product_id", model.uo_product_id));
                    }
                    if (model.roleId != null) {
                        params.add(new BasicNameValuePair("role_id", model.roleId));
                    }
                    // channel_cp_id and ali_creator are always added, whatever the model holds.
                    params.add(new BasicNameValuePair("channel_cp_id", model.channel_cp_id));
                    params.add(new BasicNameValuePair("ali_creator", model.ali_creator));
                    if (model.product_id != null) {
                        params.add(new BasicNameValuePair("product_id", model.product_id));
                    }
                    if (model.channel_token != null) {
                        params.add(new BasicNameValuePair("channel_token", model.channel_token));
                    }
                    if (model.samsung_appid != null) {
                        params.add(new BasicNameValuePair("samsung_appid", model.samsung_appid));
                    }
                    if (model.netease_pay_sdk_version != null) {
                        params.add(new BasicNameValuePair("netease_pay_sdk_version", model.netease_pay_sdk_version));
                    }
                    // subPatformId is sent whenever platformId is non-null, and its own value is
                    // not checked.
                    if (model.platformId != null) {
                        params.add(new BasicNameValuePair("platformId", model.platformId));
                        params.add(new BasicNameValuePair("subPatformId", model.subPatformId));
                    }
                    if (model.direct_mode != null) {
                        params.add(new BasicNameValuePair("direct_mode", model.direct_mode));
                    }
                    if (!TextUtils.isEmpty(model.jinli_user_id)) {
                        params.add(new BasicNameValuePair("jinli_user_id", model.jinli_user_id));
                    }
                    if (!TextUtils.isEmpty(model.kuaishou_channelid)) {
                        params.add(new BasicNameValuePair("kuaishou_channelid", model.kuaishou_channelid));
                    }
                    if (!TextUtils.isEmpty(model.openid)) {
                        params.add(new BasicNameValuePair("openid", model.openid));
                    }
                    if (!TextUtils.isEmpty(model.openkey)) {
                        params.add(new BasicNameValuePair("openkey", model.openkey));
                    }
                    if (!TextUtils.isEmpty(model.pf)) {
                        params.add(new BasicNameValuePair("pf", model.pf));
                    }
                    if (!TextUtils.isEmpty(model.pfkey)) {
                        params.add(new BasicNameValuePair("pfkey", model.pfkey));
                    }
                    if (!TextUtils.isEmpty(model.channel_uid)) {
                        params.add(new BasicNameValuePair("channel_uid", model.channel_uid));
                    }
                    // is_sandbox goes out only alongside a non-empty tencent_type; getSandBoxValue
                    // gives "1" when channelCpId is "sandbox" and "0" otherwise.
                    if (!TextUtils.isEmpty(model.tencent_type)) {
                        params.add(new BasicNameValuePair("is_sandbox", ObraTixProxyApi.getSandBoxValue()));
                        params.add(new BasicNameValuePair("tencent_type", model.tencent_type));
                    }
                    if (!TextUtils.isEmpty(model.payToken)) {
                        params.add(new BasicNameValuePair("pay_token", model.payToken));
                    }
                    HttpPost httpPost = new HttpPost(url + "/api/client/query.pay.order");
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                    return HttpManager.executeForString(context, httpPost);
                }
            };
            return (String) operation.Execute(0, Constants.httpList, "doQueryOrder");
        }
    }

    /**
     * SignUtils.addSign receives the list before it is encoded, so any change it makes to the list
     * is part of the form, and fields added after this call are not. The entity is encoded as
     * UTF-8, a charset every Java platform must support, so non-ASCII values such as role names
     * are sent intact.
     */
    public static UrlEncodedFormEntity createEntity(List<BasicNameValuePair> pvs) throws UnsupportedEncodingException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pvs}, null, changeQuickRedirect, true, 2493, new Class[]{List.class}, UrlEncodedFormEntity.class);
        if (proxyResult.isSupported) {
            return (UrlEncodedFormEntity) proxyResult.result;
        }
        SignUtils.addSign(pvs);
        return new UrlEncodedFormEntity(pvs, "utf-8");
    }

    /**
     * The common form without device info, identical to defaultQueryParams(context, null).
     */
    public static List<BasicNameValuePair> defaultQueryParams(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2491, new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return defaultQueryParams(context, null);
    }

    /**
     * Builds the common form for most endpoints: game identity from BSGameInfo, udid, channel SDK
     * type and version, an optional bd_info, three device identifiers read with ValueType.CACHE,
     * an optional channel_sdk_version and a millisecond timestamp. Each call returns a new
     * LinkedList that the endpoint methods then extend.
     */
    public static List<BasicNameValuePair> defaultQueryParams(Context context, String bdInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bdInfo}, null, changeQuickRedirect, true, 2492, new Class[]{Context.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<BasicNameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("cp_id", BSGameInfo.getInstance().cpId));
        params.add(new BasicNameValuePair("app_id", BSGameInfo.getInstance().appId));
        params.add(new BasicNameValuePair("channel_id", BSGameInfo.getInstance().channelId));
        String uDid = DeviceUtil.getInstance(context).getUdid();
        // A udid that is empty or the literal text "null" is sent as an empty string.
        if (TextUtils.isEmpty(uDid) || "null".equals(uDid)) {
            uDid = "";
        }
        params.add(new BasicNameValuePair("udid", uDid));
        params.add(new BasicNameValuePair("channel_sdk_type", Constants.CHANNEL_SDK_TYPE));
        params.add(new BasicNameValuePair("sdk_version", "3.3.9"));
        // bd_info goes out only when non-empty; both the null from the one-argument overload and
        // an empty device info skip it.
        if (!TextUtils.isEmpty(bdInfo)) {
            LogUtils.i("-oo5");
            LogUtils.i("3.3.7:bd===>" + bdInfo);
            params.add(new BasicNameValuePair("bd_info", bdInfo));
        } else {
            LogUtils.i("3.3.7:bd===>empty");
        }
        // These three identifiers are sent on every request built here, whether or not bd_info is.
        params.add(new BasicNameValuePair("bd_id", DeviceUtil.getInstance(context).getBdid(ValueType.CACHE)));
        params.add(new BasicNameValuePair("oldBuvid", DeviceUtil.getInstance(context).getBuvidV1(ValueType.CACHE)));
        params.add(new BasicNameValuePair("curBuvid", DeviceUtil.getInstance(context).getBuvidV2(ValueType.CACHE)));
        if (BSGameInfo.getInstance().channelSdkVersion != null) {
            params.add(new BasicNameValuePair("channel_sdk_version", BSGameInfo.getInstance().channelSdkVersion));
        }
        params.add(new BasicNameValuePair("timestamp", System.currentTimeMillis() + ""));
        return params;
    }

    /**
     * Fetches the SDK config. A non-empty "config_http" replaces Constants.httpList for every
     * later Execute call; the running Execute already holds the old list. antiAddictContent and
     * config_ysdk are only overwritten when the server sends a non-empty value. JSON errors are
     * rethrown as ObraTixProxyApiException.
     */
    public static void getUoSdkConfig(final Context context) throws IOException, HttpException {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2454, new Class[]{Context.class}, Void.TYPE).isSupported) {
            new BSGameAuthOperation() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2551, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String url2 = url + "/api/client/config";
                    LogUtils.e("getUoSdkConfig:" + url2);
                    HttpPost post = new HttpPost(url2);
                    // The form is built after the HttpPost exists, which is harmless because the
                    // entity is set only below.
                    List<BasicNameValuePair> pvs = ObraTixProxyApi.defaultQueryParams(context);
                    UONetUtil.addCommonHeaders(post);
                    post.setEntity(ObraTixProxyApi.createEntity(pvs));
                    String result = HttpManager.executeForString(context, post);
                    try {
                        JSONObject config = ObraTixProxyApi.checkIsJSONObject(result);
                        Constants.setHttpList(config.optString("config_http"));
                        // The loop reads Constants.httpList after setHttpList ran, so it logs the
                        // list that later Execute calls will receive.
                        Iterator iterator = Constants.httpList.iterator();
                        while (iterator.hasNext()) {
                            Log.i("TAG", "doRequest: " + (String) iterator.next());
                        }
                        String antiAddictContent = config.optString("antiAddictContent");
                        LogUtils.i("antiAddictContent = " + antiAddictContent);
                        if (!TextUtils.isEmpty(antiAddictContent)) {
                            Constants.TENCENT_ANTIADDICT_CONTENT_BEFORE18 = antiAddictContent;
                        }
                        String config_ysdk = config.optString("config_ysdk");
                        LogUtils.i("config_ysdk = " + config_ysdk);
                        if (TextUtils.isEmpty(config_ysdk)) {
                            // Both branches return "", and getUoSdkConfig ignores what Execute
                            // returns, so only the static fields set above carry the result.
                            return "";
                        }
                        Constants.TENCENT_CONFIG_YSDK = config_ysdk;
                        return "";
                    } catch (ObraTixProxyApiException e) {
                        LogUtils.printExceptionStackTrace(e);
                        throw e;
                    } catch (JSONException e2) {
                        LogUtils.printExceptionStackTrace(e2);
                        throw new ObraTixProxyApiException(e2);
                    }
                }
            }.Execute(0, Constants.httpList, "config");
        }
    }

    /**
     * Reads the hot config with a plain GET against one base URL (system property
     * uo.hot_config_url, default the CDN host). doRequest is called
     * directly instead of through Execute. Any failure propagates to the caller, and in that case
     * neither the cache nor the Track settings are updated.
     */
    public static void getUoSdkHotConfig(final Context context) throws IOException, HttpException {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2453, new Class[]{Context.class}, Void.TYPE).isSupported) {
            new BSGameAuthOperation() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2549, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String url_uosdk_hot_config = url + "/gamesdk/uoSdkHotConfig.json";
                    LogUtils.e("getUoSdkHotConfig:" + url_uosdk_hot_config);
                    // A plain GET with only the common headers: no form, no default parameters and
                    // no signature.
                    HttpGet httpGet = new HttpGet(url_uosdk_hot_config);
                    UONetUtil.addCommonHeaders(httpGet);
                    String string = HttpManager.executeForString(context, httpGet);
                    String trackConfig;
                    try {
                        JSONObject jsonObject = ObraTixProxyApi.checkIsJSONObject(string);
                        trackConfig = jsonObject.optString("trackConfig");
                        // True only for the exact text "1": a missing key gives "" and so false,
                        // while a numeric 1 also reads as "1" through optString.
                        Constants.obtainOwnedPurchases = Objects.equals(jsonObject.optString("obtainOwnedPurchases"), "1");
                        LogUtils.e("parse obtainOwnedPurchases : " + Constants.obtainOwnedPurchases);
                    } catch (ObraTixProxyApiException e) {
                        LogUtils.printExceptionStackTrace(e);
                        throw e;
                    } catch (Exception e2) {
                        LogUtils.printExceptionStackTrace(e2);
                        throw new ObraTixProxyApiException(e2);
                    }
                    // Fall back to the cached (or built-in) track config when the server sends none
                    if (TextUtils.isEmpty(trackConfig)) {
                        // The JSON text is the third argument to SPUtils.get for the "trackConfig"
                        // key, used as the fallback value.
                        trackConfig = (String) SPUtils.get(context, "trackConfig", "{\n\t\"baseCmptConfigNew\": {\n\t\t\"trackData\": {\n\t\t\t\"logState\": \"1\",\n\t\t\t\"androidPercent\": 100,\n\t\t\t\"iosPersent\": 100,\n\t\t\t\"strategy\": [{\n\t\t\t\t\"type\": \"0,24,0,0,0,0,0\",\n\t\t\t\t\"value\": \"0,3,0,4.4.1,0,0,0\"\n\t\t\t}]\n\t\t},\n\t\t\"fingerprint\": \"0\",\n\t\t\"heartbeats\": \"1\"\n\t}\n}");
                    } else {
                        // A config from the server is stored before it is applied, so a later
                        // reply that lacks trackConfig can fall back to it.
                        SPUtils.put(context, "trackConfig", trackConfig);
                    }
                    // Runs on whatever thread called doRequest; setTrackConfig moves its last step
                    // to the main looper itself.
                    ObraTixProxyApi.setTrackConfig(trackConfig);
                    return null;
                }
            }.doRequest(System.getProperty("uo.hot_config_url", "https://cdn.sdkconfig.example"));
        }
    }

    /**
     * Applies track settings: it reads trackData.logState from the given JSON, resets Track's
     * switch state, sets all four log levels to "1", and clears the white list on the main thread.
     * The Track calls after the try block run whether or not parsing succeeded, since a
     * JSONException is only printed.
     */
    public static void setTrackConfig(String uoSdkHotConfig) {
        if (!PatchProxy.proxy(new Object[]{uoSdkHotConfig}, null, changeQuickRedirect, true, 2452, new Class[]{String.class}, Void.TYPE).isSupported) {
            Logger.i("---setTrackConfig--");
            try {
                ((JSONObject) ((JSONObject) new JSONObject(uoSdkHotConfig).get("baseCmptConfigNew")).get("trackData")).optString("logState", "1");
                System.out.println();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Track.resetSwitchState(true, true, false);
            Track.getInstance().setLogLevelImportant("1");
            Track.getInstance().setLogLevelDispensable("1");
            Track.getInstance().setLogLevelNormal("1");
            Track.getInstance().setLogLevelFull("1");
            // Posted to the main looper, so setWhiteList runs later on the main thread, after this
            // method has returned when it was called from a worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                public void run() {
                    // The Runnable has its own PatchProxy check, so its body can be replaced apart
                    // from setTrackConfig.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2548, new Class[0], Void.TYPE).isSupported) {
                        Track.getInstance().setWhiteList("");
                    }
                }
            });
        }
    }

    /**
     * Posts the paging values from HistoryModel and the user's ID to /api/client/purchase/resume.
     * parseHistoryOrder stores the returned data on model, so the caller reads the result from
     * model rather than from a return value. No exception is caught here, so failures from Execute
     * reach the caller.
     */
    public static void queryHistoryOrder(final Context context, final User user, final HistoryModel model) throws IOException, HttpException {
        if (PatchProxy.proxy(new Object[]{context, user, model}, null, changeQuickRedirect, true, 2456, new Class[]{Context.class, User.class, HistoryModel.class}, Void.TYPE).isSupported) {
            return;
        }
        new BSGameAuthOperation() {

            public String doRequest(String url) throws IOException, HttpException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2555, new Class[]{String.class}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                String url_history_order = url + "/api/client/purchase/resume";
                List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                params.add(new BasicNameValuePair("query_period", String.valueOf(model.queryPeriod)));
                params.add(new BasicNameValuePair("page_token", model.nextPageToken));
                // query_period and max_results are sent as their String.valueOf text, while
                // page_token is sent exactly as the model holds it.
                params.add(new BasicNameValuePair("max_results", String.valueOf(model.maxPesults)));
                params.add(new BasicNameValuePair("user_id", user.userID));
                HttpPost httpPost = new HttpPost(url_history_order);
                UONetUtil.addCommonHeaders(httpPost);
                httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                return ObraTixProxyApi.parseHistoryOrder(HttpManager.executeForString(context, httpPost), model);
            }
        }.Execute(0, Constants.httpList, "queryHistoryOrder");
    }

    /**
     * Checks "code" first, so a non-zero code reaches the caller with the server's message. On
     * code 0 it stores "data" into model.purchaseHistories; a missing "data" key then fails.
     */
    public static String parseHistoryOrder(String response, HistoryModel model) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response, model}, null, changeQuickRedirect, true, 2481, new Class[]{String.class, HistoryModel.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        }
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json == null || !(json instanceof JSONObject)) {
                throw new ObraTixProxyApiException("invalid json");
            }
            JSONObject jsonObject = (JSONObject) json;
            // A missing code counts as 1, so a reply without it is treated as an error.
            int code = jsonObject.optInt("code", 1);
            if (code == 0) {
                // Unlike optString, getString throws JSONException when data is missing, and that
                // is wrapped below.
                String data = jsonObject.getString("data");
                LogUtils.i("parseHistoryOrder-1");
                model.purchaseHistories = data;
                LogUtils.i("parseHistoryOrder-2");
                LogUtils.i("parseHistoryOrder-3");
                return data;
            }
            throw new ObraTixProxyApiException(code, jsonObject.optString("message", "invalid response"));
        } catch (JSONException e) {
            throw new ObraTixProxyApiException((Throwable) e);
        }
    }

    /**
     * Reports a new role. Only ObraTixProxyApiException from Execute is caught. Other
     * exceptions, such as from a null roleInfo or serverInfo, still reach the caller. This
     * endpoint takes the role name as "role", while notify.zone takes it as "role_name".
     */
    public static void doCreteRole(final Context context, final UserExtData data, final User user) {
        if (!PatchProxy.proxy(new Object[]{context, data, user}, null, changeQuickRedirect, true, 2466, new Class[]{Context.class, UserExtData.class, User.class}, Void.TYPE).isSupported) {
            BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2526, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String createRoleurl = url + "/api/client/createrole";
                    List<BasicNameValuePair> pvs = ObraTixProxyApi.defaultQueryParams(context);
                    pvs.add(new BasicNameValuePair("user_id", user.userID));
                    // String.valueOf turns the ids into decimal text; for example, a role id of
                    // 1001 is sent as role_id=1001.
                    pvs.add(new BasicNameValuePair("role_id", String.valueOf(data.roleInfo.id)));
                    pvs.add(new BasicNameValuePair("role", data.roleInfo.name));
                    pvs.add(new BasicNameValuePair("server_id", String.valueOf(data.serverInfo.id)));
                    pvs.add(new BasicNameValuePair("server_name", data.serverInfo.name));
                    HttpPost httpPost = new HttpPost(createRoleurl);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(pvs));
                    // The reply is read but not parsed, so an error code from the server raises
                    // nothing here.
                    HttpManager.executeForString(context, httpPost);
                    return null;
                }
            };
            try {
                operation.Execute(0, Constants.httpList, "doCreteRole");
            } catch (ObraTixProxyApiException e) {
                // a failed report is ignored
            }
        }
    }

    /**
     * Reports the entered server and role. Failures of type ObraTixProxyApiException are caught,
     * and the response is only logged.
     */
    public static void doNotifyZone(final Context context, final UserExtData data, final User user) {
        if (!PatchProxy.proxy(new Object[]{context, data, user}, null, changeQuickRedirect, true, 2465, new Class[]{Context.class, UserExtData.class, User.class}, Void.TYPE).isSupported) {
            BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2524, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String notifyZoneUrl = url + "/api/client/notify.zone";
                    List<BasicNameValuePair> pvs = ObraTixProxyApi.defaultQueryParams(context);
                    pvs.add(new BasicNameValuePair("user_id", user.userID));
                    // roleInfo and serverInfo are dereferenced here, so both must be non-null
                    // before the report is made.
                    pvs.add(new BasicNameValuePair("role_id", String.valueOf(data.roleInfo.id)));
                    pvs.add(new BasicNameValuePair("role_name", data.roleInfo.name));
                    pvs.add(new BasicNameValuePair("server_id", String.valueOf(data.serverInfo.id)));
                    pvs.add(new BasicNameValuePair("server_name", data.serverInfo.name));
                    HttpPost httpPost = new HttpPost(notifyZoneUrl);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(pvs));
                    LogUtils.d(HttpManager.executeForString(context, httpPost));
                    return null;
                }
            };
            try {
                operation.Execute(0, Constants.httpList, "doNotifyZone");
            } catch (ObraTixProxyApiException e) {
                // a failed report is ignored
            }
        }
    }

    /**
     * Sends a bare GET to Constants.GAME_INFO_URL followed by "/" and actionName; for example,
     * actionName "start" requests GAME_INFO_URL + "/start". Only the common headers are attached,
     * with no form or signature. doRequest is called directly, so the request runs on the caller's
     * thread and IOException or HttpException reach the caller.
     */
    public static void doReport(final Context context, final String actionName, CallbackListener listener) throws IOException, HttpException {
        if (!PatchProxy.proxy(new Object[]{context, actionName, listener}, null, changeQuickRedirect, true, 2468, new Class[]{Context.class, String.class, CallbackListener.class}, Void.TYPE).isSupported) {
            new BSGameAuthOperation() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2530, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    HttpGet get = new HttpGet(url + "/" + actionName);
                    UONetUtil.addCommonHeaders(get);
                    HttpManager.executeForString(context, get);
                    return null;
                }
            }.doRequest(Constants.GAME_INFO_URL);
        }
    }

    /**
     * Posts user_token to /api/client/account/close/apply and returns the Bundle from
     * parseApplyUnregisterAccount, which is null when the reply's code is not 0 or its JSON is
     * malformed. The three close-account calls share the same form: the default fields plus
     * user_token.
     */
    public static Bundle applyUnregisterAccount(final Activity activity, final String user_token) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, user_token}, null, changeQuickRedirect, true, 2459, new Class[]{Activity.class, String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        } else {
            BSGameAuthOperation<Bundle> operation = new BSGameAuthOperation<Bundle>() {

                public Bundle doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2516, new Class[]{String.class}, Bundle.class);
                    if (proxyResult.isSupported) {
                        return (Bundle) proxyResult.result;
                    }
                    String requestUrl = url + "/api/client/account/close/apply";
                    List<BasicNameValuePair> pvs = ObraTixProxyApi.defaultQueryParams(activity);
                    pvs.add(new BasicNameValuePair("user_token", user_token));
                    HttpPost post = new HttpPost(requestUrl);
                    UONetUtil.addCommonHeaders(post);
                    post.setEntity(ObraTixProxyApi.createEntity(pvs));
                    return ObraTixProxyApi.parseApplyUnregisterAccount(HttpManager.executeForString(activity, post));
                }
            };
            return (Bundle) operation.Execute(0, Constants.httpList, "applyUnregisterAccount");
        }
    }

    /**
     * Posts user_token to /api/client/account/close/init and returns data.tips from the reply, or
     * "" when data or tips is missing or the JSON is malformed; the reply code is not checked.
     */
    public static String initUnregisterAccount(final Activity activity, final String user_token) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, user_token}, null, changeQuickRedirect, true, 2458, new Class[]{Activity.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else {
            BSGameAuthOperation<String> operation = new BSGameAuthOperation<String>() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2559, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String requestUrl = url + "/api/client/account/close/init";
                    HttpPost post = new HttpPost(requestUrl);
                    List<BasicNameValuePair> pvs = ObraTixProxyApi.defaultQueryParams(activity);
                    pvs.add(new BasicNameValuePair("user_token", user_token));
                    UONetUtil.addCommonHeaders(post);
                    post.setEntity(ObraTixProxyApi.createEntity(pvs));
                    String result = ObraTixProxyApi.parseInitUnregisterAccount(HttpManager.executeForString(activity, post));
                    LogUtils.i("tips");
                    return result;
                }
            };
            return (String) operation.Execute(0, Constants.httpList, "initUnregisterAccount");
        }
    }

    /**
     * Posts user_token to /api/client/account/close/cancel and returns true only when the reply's
     * data object has success set to true.
     */
    public static boolean cancelApplyUnregisterAccount(final Activity activity, final String user_token) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity, user_token}, null, changeQuickRedirect, true, 2460, new Class[]{Activity.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        BSGameAuthOperation<Boolean> operation = new BSGameAuthOperation<Boolean>() {

            public Boolean doRequest(String url) throws IOException, HttpException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2518, new Class[]{String.class}, Boolean.class);
                if (proxyResult.isSupported) {
                    return (Boolean) proxyResult.result;
                }
                String requestUrl = url + "/api/client/account/close/cancel";
                List<BasicNameValuePair> pvs = ObraTixProxyApi.defaultQueryParams(activity);
                pvs.add(new BasicNameValuePair("user_token", user_token));
                HttpPost post = new HttpPost(requestUrl);
                UONetUtil.addCommonHeaders(post);
                post.setEntity(ObraTixProxyApi.createEntity(pvs));
                return Boolean.valueOf(ObraTixProxyApi.parseCancelUnregisterAccount(HttpManager.executeForString(activity, post)));
            }
        };
        return ((Boolean) operation.Execute(0, Constants.httpList, "cancelApplyUnregisterAccount")).booleanValue();
    }

    /**
     * The Bundle keys are "voucher_no", "tips" and "close_time". close_time defaults to 0 when
     * absent.
     */
    public static Bundle parseApplyUnregisterAccount(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2476, new Class[]{String.class}, Bundle.class);
        if (proxyResult.isSupported) {
            return (Bundle) proxyResult.result;
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
                // code defaults to -1 here instead of 1 as in the other parsers; either way a
                // missing code means failure, reported as null rather than as an exception.
                int code = jsonObject.optInt("code", -1);
                if (code != 0) {
                    return null;
                }
                JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                long closeTime = jsonObject2.optLong("close_time");
                String voucherNo = jsonObject2.optString("voucher_no");
                String tips = jsonObject2.optString("tips");
                Bundle bundle = new Bundle();
                bundle.putString("voucher_no", voucherNo);
                bundle.putString("tips", tips);
                bundle.putLong("close_time", closeTime);
                return bundle;
            } catch (JSONException e) {
                // Malformed JSON also gives null, so null covers both server errors and unreadable
                // replies.
                return null;
            }
        }
    }

    /**
     * Reads only data.tips and does no code check, so an error reply without data gives "" just
     * like a success with no tips. Empty or non-object text still throws.
     */
    public static String parseInitUnregisterAccount(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2477, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
                JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                if (jsonObject2 != null) {
                    // The "" default means a data object without tips also gives an empty string.
                    return jsonObject2.optString("tips", "");
                }
                return "";
            } catch (JSONException e) {
                return "";
            }
        }
    }

    /**
     * Example: {"data":{"success":true}} gives true; {"code":0} gives false because data is
     * missing; malformed JSON gives false instead of throwing. Empty or non-object text throws.
     */
    public static boolean parseCancelUnregisterAccount(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2478, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = ((JSONObject) json).optJSONObject("data");
                return jsonObject != null && jsonObject.optBoolean("success", false);
            } catch (JSONException e) {
                return false;
            }
        }
    }

    /**
     * Serves as a code check: a non-zero or missing code throws ObraTixProxyApiException carrying
     * the code and the server message. When code is 0, and also when the text is malformed JSON,
     * it falls through to return -1.
     */
    public static int parseCode(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2488, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
                int code = jsonObject.optInt("code", 1);
                if (code != 0) {
                    throw new ObraTixProxyApiException(code, jsonObject.optString("message", "invalid response"));
                }
            } catch (JSONException e) {
            }
            return -1;
        }
    }

    /**
     * Posts both order numbers and the sign and signContent pair to /api/client/pay/hms/callback
     * and returns parseCode's result for the reply, so a non-zero reply code surfaces as
     * ObraTixProxyApiException.
     */
    public static int huaweiCashier(final Context context, final String biliOrderNo, final String channelOrderNo, final String sign, final String signContent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, biliOrderNo, channelOrderNo, sign, signContent}, null, changeQuickRedirect, true, 2473, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            BSGameAuthOperation<Integer> operation = new BSGameAuthOperation<Integer>() {

                public Integer doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2542, new Class[]{String.class}, Integer.class);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                    String hms_callback_url = url + "/api/client/pay/hms/callback";
                    LogUtils.i("huaweiCashier bili_order_no = " + biliOrderNo);
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("bili_order_no", biliOrderNo));
                    params.add(new BasicNameValuePair("channel_order_no", channelOrderNo));
                    params.add(new BasicNameValuePair("huawei_sign", sign));
                    params.add(new BasicNameValuePair("sign_content", signContent));
                    HttpPost httpPost = new HttpPost(hms_callback_url);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                    String respStr = HttpManager.executeForString(context, httpPost);
                    LogUtils.d(respStr);
                    return Integer.valueOf(ObraTixProxyApi.parseCode(respStr));
                }
            };
            return ((Integer) operation.Execute(0, Constants.httpList, "consume")).intValue();
        }
    }

    /**
     * Posts the payment arguments plus is_sandbox to /api/client/tencent.pay.m and returns the
     * reply's result field through parseConsume, which gives -1 when that key is missing or the
     * JSON is malformed. The reply code is not checked on this path.
     */
    public static int consume(final Context context, final String openid, final String openKey, final String payToken, final String pf, final String pfkey, final String amt, final String tencent_type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, openid, openKey, payToken, pf, pfkey, amt, tencent_type}, null, changeQuickRedirect, true, 2470, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            BSGameAuthOperation<Integer> operation = new BSGameAuthOperation<Integer>() {

                public Integer doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2534, new Class[]{String.class}, Integer.class);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                    String tencentconsumeurl = url + "/api/client/tencent.pay.m";
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("openid", openid));
                    params.add(new BasicNameValuePair("openkey", openKey));
                    params.add(new BasicNameValuePair("pay_token", payToken));
                    params.add(new BasicNameValuePair("pf", pf));
                    params.add(new BasicNameValuePair("pfkey", pfkey));
                    params.add(new BasicNameValuePair("amt", amt));
                    params.add(new BasicNameValuePair("tencent_type", tencent_type));
                    params.add(new BasicNameValuePair("is_sandbox", ObraTixProxyApi.getSandBoxValue()));
                    HttpPost httpPost = new HttpPost(tencentconsumeurl);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                    String respStr = HttpManager.executeForString(context, httpPost);
                    LogUtils.d(respStr);
                    return Integer.valueOf(ObraTixProxyApi.parseConsume(respStr));
                }
            };
            return ((Integer) operation.Execute(0, Constants.httpList, "consume")).intValue();
        }
    }

    /**
     * This overload also sends order_no. A non-zero "code" (e.g. 1004 余额不足) throws through
     * parseCode; otherwise it reads the reply with parseBalance, not parseConsume, so it returns
     * "balance" rather than "result".
     */
    public static int consume(final Context context, final String bs_order, final String openid, final String openKey, final String payToken, final String pf, final String pfkey, final String amt, final String tencent_type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, bs_order, openid, openKey, payToken, pf, pfkey, amt, tencent_type}, null, changeQuickRedirect, true, 2471, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            BSGameAuthOperation<Integer> operation = new BSGameAuthOperation<Integer>() {

                public Integer doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2538, new Class[]{String.class}, Integer.class);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                    String tencentconsumeurl = url + "/api/client/tencent.pay.m";
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("openid", openid));
                    params.add(new BasicNameValuePair("openkey", openKey));
                    params.add(new BasicNameValuePair("pay_token", payToken));
                    params.add(new BasicNameValuePair("pf", pf));
                    params.add(new BasicNameValuePair("pfkey", pfkey));
                    params.add(new BasicNameValuePair("amt", amt));
                    params.add(new BasicNameValuePair("tencent_type", tencent_type));
                    params.add(new BasicNameValuePair("is_sandbox", ObraTixProxyApi.getSandBoxValue()));
                    params.add(new BasicNameValuePair("order_no", bs_order));
                    HttpPost httpPost = new HttpPost(tencentconsumeurl);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                    String respStr = HttpManager.executeForString(context, httpPost);
                    LogUtils.d(respStr);
                    ObraTixProxyApi.parseCode(respStr);
                    return Integer.valueOf(ObraTixProxyApi.parseBalance(respStr));
                }
            };
            return ((Integer) operation.Execute(0, Constants.httpList, "consume2")).intValue();
        }
    }

    /**
     * Posts the account arguments plus is_sandbox to /api/client/tencent.balance.m and returns the
     * reply's balance. Every exception from building the entity, the request or parseBalance is
     * caught inside doRequest and turned into -1, so Execute receives a plain -1 instead of an
     * exception.
     */
    public static int requestBalance(final Context context, final String openid, final String openKey, final String payToken, final String pf, final String pfkey, final String titype) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, openid, openKey, payToken, pf, pfkey, titype}, null, changeQuickRedirect, true, 2469, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            BSGameAuthOperation<Integer> operation = new BSGameAuthOperation<Integer>() {

                // Declares no checked exceptions because everything after the PatchProxy check
                // runs inside a try that catches Exception.
                public Integer doRequest(String url) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2532, new Class[]{String.class}, Integer.class);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                    String tencentconsumeurl = url + "/api/client/tencent.balance.m";
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("openid", openid));
                    params.add(new BasicNameValuePair("openkey", openKey));
                    params.add(new BasicNameValuePair("pay_token", payToken));
                    params.add(new BasicNameValuePair("pf", pf));
                    params.add(new BasicNameValuePair("pfkey", pfkey));
                    params.add(new BasicNameValuePair("tencent_type", titype));
                    params.add(new BasicNameValuePair("is_sandbox", ObraTixProxyApi.getSandBoxValue()));
                    HttpPost httpPost = new HttpPost(tencentconsumeurl);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    String respStr = "";
                    try {
                        httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                        respStr = HttpManager.executeForString(context, httpPost);
                        LogUtils.d(respStr);
                        return Integer.valueOf(ObraTixProxyApi.parseBalance(respStr));
                    } catch (Exception e) {
                        return -1;
                    }
                }
            };
            return ((Integer) operation.Execute(0, Constants.httpList, "requestBalance")).intValue();
        }
    }

    /**
     * Returns the reply's balance field. Because optInt has no default here, a missing key gives
     * 0, while malformed JSON gives -1. Example: {"balance":120} gives 120 and {} gives 0; empty
     * or non-object text throws.
     */
    public static int parseBalance(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2487, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                return ((JSONObject) json).optInt("balance");
            } catch (JSONException e) {
                return -1;
            }
        }
    }

    /**
     * Returns the reply's result field, with -1 both when the key is missing and when the JSON is
     * malformed; empty or non-object text throws.
     */
    public static int parseConsume(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2486, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                return ((JSONObject) json).optInt("result", -1);
            } catch (JSONException e) {
                return -1;
            }
        }
    }

    /**
     * Posts presenttimes, the account arguments and is_sandbox to /api/client/tencent.present.m
     * and returns the balance read by parseBalance; the reply code is not checked.
     */
    public static int present(final Context context, final String openid, final String openKey, final String payToken, final String pf, final String pfkey, final String presenttimes, final String tencent_type) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, openid, openKey, payToken, pf, pfkey, presenttimes, tencent_type}, null, changeQuickRedirect, true, 2472, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        } else {
            BSGameAuthOperation<Integer> operation = new BSGameAuthOperation<Integer>() {

                public Integer doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2540, new Class[]{String.class}, Integer.class);
                    if (proxyResult.isSupported) {
                        return (Integer) proxyResult.result;
                    }
                    String tencentconsumeurl = url + "/api/client/tencent.present.m";
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("openid", openid));
                    params.add(new BasicNameValuePair("openkey", openKey));
                    params.add(new BasicNameValuePair("pay_token", payToken));
                    params.add(new BasicNameValuePair("pf", pf));
                    params.add(new BasicNameValuePair("pfkey", pfkey));
                    params.add(new BasicNameValuePair("presenttimes", presenttimes));
                    params.add(new BasicNameValuePair("tencent_type", tencent_type));
                    params.add(new BasicNameValuePair("is_sandbox", ObraTixProxyApi.getSandBoxValue()));
                    HttpPost httpPost = new HttpPost(tencentconsumeurl);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                    String respStr = HttpManager.executeForString(context, httpPost);
                    LogUtils.d(respStr);
                    return Integer.valueOf(ObraTixProxyApi.parseBalance(respStr));
                }
            };
            return ((Integer) operation.Execute(0, Constants.httpList, "present")).intValue();
        }
    }

    /**
     * Derives the is_sandbox value from BSGameInfo.channelCpId: exactly "sandbox" gives "1", and
     * any other value, including null, gives "0", since TextUtils.equals accepts null.
     */
    public static String getSandBoxValue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2462, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return TextUtils.equals(BSGameInfo.getInstance().channelCpId, "sandbox") ? "1" : "0";
    }

    /**
     * Checks that the reply is non-empty and a JSON object and throws otherwise; a valid object
     * and malformed JSON both return 0. doBuildOrder calls the two-argument overload, not this
     * one.
     */
    public static int parseOrderRsp(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2485, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        } else {
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
            } catch (JSONException e) {
            }
            return 0;
        }
    }

    /**
     * Creates a pay order at /api/client/add.pay.order from the OrderModel and lets
     * parseOrderRsp(String, OrderModel) write the server's answer back into the same model, so the
     * caller reads order after the call. The fields match doQueryOrder except that order_no is not
     * sent. mUser must already be set because its age is sent.
     */
    public static void doBuildOrder(final Context context, final OrderModel order) {
        if (!PatchProxy.proxy(new Object[]{context, order}, null, changeQuickRedirect, true, 2464, new Class[]{Context.class, OrderModel.class}, Void.TYPE).isSupported) {
            new BSGameAuthOperation() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2522, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String doBilderorderurl = url + "/api/client/add.pay.order";
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("order_sign", order.channel_sign));
                    params.add(new BasicNameValuePair("notify_cp_url", order.notify_url));
                    params.add(new BasicNameValuePair("user_id", order.uid));
                    params.add(new BasicNameValuePair("server_id", order.zoneId));
                    params.add(new BasicNameValuePair("amount", String.valueOf(order.total_fee)));
                    params.add(new BasicNameValuePair("productName", order.productName));
                    params.add(new BasicNameValuePair("subject", order.subject));
                    params.add(new BasicNameValuePair("game_money", String.valueOf(order.game_money)));
                    params.add(new BasicNameValuePair("out_trade_no", order.cp_out_trade_no));
                    params.add(new BasicNameValuePair("remark", order.extension_info));
                    params.add(new BasicNameValuePair("age", String.valueOf(ObraTixProxyApi.mUser.age)));
                    if (!TextUtils.isEmpty(order.uo_product_id)) {
                        params.add(new BasicNameValuePair("uo_product_id", order.uo_product_id));
                    }
                    if (order.roleId != null) {
                        params.add(new BasicNameValuePair("role_id", order.roleId));
                    }
                    params.add(new BasicNameValuePair("channel_cp_id", order.channel_cp_id));
                    params.add(new BasicNameValuePair("ali_creator", order.ali_creator));
                    if (order.product_id != null) {
                        params.add(new BasicNameValuePair("product_id", order.product_id));
                    }
                    if (order.channel_token != null) {
                        params.add(new BasicNameValuePair("channel_token", order.channel_token));
                    }
                    if (order.samsung_appid != null) {
                        params.add(new BasicNameValuePair("samsung_appid", order.samsung_appid));
                    }
                    if (order.netease_pay_sdk_version != null) {
                        params.add(new BasicNameValuePair("netease_pay_sdk_version", order.netease_pay_sdk_version));
                    }
                    if (order.platformId != null) {
                        params.add(new BasicNameValuePair("platformId", order.platformId));
                        params.add(new BasicNameValuePair("subPatformId", order.subPatformId));
                    }
                    if (order.direct_mode != null) {
                        params.add(new BasicNameValuePair("direct_mode", order.direct_mode));
                    }
                    if (!TextUtils.isEmpty(order.jinli_user_id)) {
                        params.add(new BasicNameValuePair("jinli_user_id", order.jinli_user_id));
                    }
                    if (!TextUtils.isEmpty(order.kuaishou_channelid)) {
                        params.add(new BasicNameValuePair("kuaishou_channelid", order.kuaishou_channelid));
                    }
                    if (!TextUtils.isEmpty(order.openid)) {
                        params.add(new BasicNameValuePair("openid", order.openid));
                    }
                    if (!TextUtils.isEmpty(order.openkey)) {
                        params.add(new BasicNameValuePair("openkey", order.openkey));
                    }
                    if (!TextUtils.isEmpty(order.pf)) {
                        params.add(new BasicNameValuePair("pf", order.pf));
                    }
                    if (!TextUtils.isEmpty(order.pfkey)) {
                        params.add(new BasicNameValuePair("pfkey", order.pfkey));
                    }
                    if (!TextUtils.isEmpty(order.channel_uid)) {
                        params.add(new BasicNameValuePair("channel_uid", order.channel_uid));
                    }
                    if (!TextUtils.isEmpty(order.tencent_type)) {
                        params.add(new BasicNameValuePair("is_sandbox", ObraTixProxyApi.getSandBoxValue()));
                        params.add(new BasicNameValuePair("tencent_type", order.tencent_type));
                    }
                    if (!TextUtils.isEmpty(order.payToken)) {
                        params.add(new BasicNameValuePair("pay_token", order.payToken));
                    }
                    HttpPost post = new HttpPost(doBilderorderurl);
                    UONetUtil.addCommonHeaders(post);
                    LogUtils.d(post.getURI().toString());
                    post.setEntity(ObraTixProxyApi.createEntity(params));
                    // parseRsp inside this overload throws on a non-zero code before writing
                    // anything, so order is only updated from a successful reply.
                    ObraTixProxyApi.parseOrderRsp(HttpManager.executeForString(context, post), order);
                    return null;
                }
            }.Execute(0, Constants.httpList, "doBuildOrder");
        }
    }

    /**
     * Sends the device info to /api/device/update when DeviceUtil returns a non-empty value;
     * otherwise it only logs and sends nothing. The host list here is Constants.deviceUpdateList,
     * not httpList.
     */
    public static void updateDeviceInfo(final Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2475, new Class[]{Context.class}, Void.TYPE).isSupported) {
            // Read once before the operation is built, so every run of its doRequest sends the
            // same value.
            final String bd_info = DeviceUtil.getInstance(context).getDeviceInfo();
            if (!TextUtils.isEmpty(bd_info)) {
                LogUtils.i("-oo1");
                new BSGameAuthOperation() {

                    public String doRequest(String url) throws IOException, HttpException {
                        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2546, new Class[]{String.class}, String.class);
                        if (proxyResult.isSupported) {
                            return (String) proxyResult.result;
                        }
                        LogUtils.i("-oo6");
                        String url_ = url + "/api/device/update";
                        HttpPost httpPost = new HttpPost(url_);
                        List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context, bd_info);
                        UONetUtil.addCommonHeaders(httpPost);
                        // The entity is built directly as a UTF-8 form, not through createEntity,
                        // so SignUtils.addSign is not applied to this request.
                        httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                        HttpManager.executeForString(context, httpPost);
                        // Returns "" and ignores the reply body.
                        return "";
                    }
                }.Execute(0, Constants.deviceUpdateList, "updateDeviceInfo");
                // Returns right after Execute, so the log line below runs only when nothing was
                // sent.
                return;
            }
            LogUtils.i("-oo2");
        }
    }

    /**
     * Creates an order at /api/client/add.tencent.order from a smaller set of order fields plus
     * the account arguments, and always sends is_sandbox. parseTencentOrderRsp then writes the
     * reply into order, including tencent_success.
     */
    public static void doBuildTencentOrder(final Context context, final OrderModel order, final String openid, final String openKey, final String payToken, final String pf, final String pfkey, final String tencent_type) {
        if (!PatchProxy.proxy(new Object[]{context, order, openid, openKey, payToken, pf, pfkey, tencent_type}, null, changeQuickRedirect, true, 2467, new Class[]{Context.class, OrderModel.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            new BSGameAuthOperation() {

                public String doRequest(String url) throws IOException, HttpException {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2528, new Class[]{String.class}, String.class);
                    if (proxyResult.isSupported) {
                        return (String) proxyResult.result;
                    }
                    String doBilderorderurl = url + "/api/client/add.tencent.order";
                    List<BasicNameValuePair> params = ObraTixProxyApi.defaultQueryParams(context);
                    params.add(new BasicNameValuePair("order_sign", order.channel_sign));
                    params.add(new BasicNameValuePair("notify_cp_url", order.notify_url));
                    params.add(new BasicNameValuePair("user_id", order.uid));
                    params.add(new BasicNameValuePair("server_id", order.zoneId));
                    params.add(new BasicNameValuePair("amount", String.valueOf(order.total_fee)));
                    params.add(new BasicNameValuePair("subject", order.subject));
                    params.add(new BasicNameValuePair("out_trade_no", order.cp_out_trade_no));
                    params.add(new BasicNameValuePair("remark", order.extension_info));
                    params.add(new BasicNameValuePair("openid", openid));
                    params.add(new BasicNameValuePair("openkey", openKey));
                    params.add(new BasicNameValuePair("pay_token", payToken));
                    params.add(new BasicNameValuePair("pf", pf));
                    params.add(new BasicNameValuePair("pfkey", pfkey));
                    params.add(new BasicNameValuePair("tencent_type", tencent_type));
                    params.add(new BasicNameValuePair("is_sandbox", ObraTixProxyApi.getSandBoxValue()));
                    // product_id is sent when non-null, even if empty, while uo_product_id is sent
                    // only when non-empty.
                    if (order.product_id != null) {
                        params.add(new BasicNameValuePair("product_id", order.product_id));
                    }
                    if (!TextUtils.isEmpty(order.uo_product_id)) {
                        params.add(new BasicNameValuePair("uo_product_id", order.uo_product_id));
                    }
                    HttpPost httpPost = new HttpPost(doBilderorderurl);
                    UONetUtil.addCommonHeaders(httpPost);
                    LogUtils.d(httpPost.getURI().toString());
                    httpPost.setEntity(ObraTixProxyApi.createEntity(params));
                    String response = HttpManager.executeForString(context, httpPost);
                    LogUtils.d(response);
                    ObraTixProxyApi.parseTencentOrderRsp(response, order);
                    return null;
                }
            }.Execute(0, Constants.httpList, "doBuildTencentOrder");
        }
    }

    /**
     * Shared by both order parsers. A non-zero or missing code throws with the server message
     * before anything is written; otherwise the common order fields are copied. The unconditional
     * fields become "" when absent, while amount, subject, product_name and channel_product_id
     * change the order only when the key exists.
     */
    public static void parseRsp(OrderModel order, JSONObject jsonObject) {
        if (!PatchProxy.proxy(new Object[]{order, jsonObject}, null, changeQuickRedirect, true, 2483, new Class[]{OrderModel.class, JSONObject.class}, Void.TYPE).isSupported) {
            int code = jsonObject.optInt("code", 1);
            if (code != 0) {
                throw new ObraTixProxyApiException(code, jsonObject.optString("message", "invalid response"));
            } else {
                order.bs_trade_no = jsonObject.optString("order_no");
                order.return_url = jsonObject.optString("return_url");
                order.notify_url = jsonObject.optString("notify_url");
                order.extension_info = jsonObject.optString("remark");
                // product_id is taken from product_id here and replaced below when
                // channel_product_id exists. Example:
                // {"code":0,"product_id":"p1","channel_product_id":"c9"} leaves product_id as
                // "c9"; without channel_product_id it stays "p1".
                order.product_id = jsonObject.optString("product_id");
                order.extral_info = jsonObject.optString("extral_info");
                order.channel_product_id = jsonObject.optString("channel_product_id");
                order.channel_money = jsonObject.optString("channel_money");
                // parseOrderRsp later overwrites channel_sign again, from url_params or from
                // channel_sign.
                order.channel_sign = jsonObject.optString("channel_sign");
                order.create_timeStamp = jsonObject.optString("create_timestamp");
                if (jsonObject.has("amount")) {
                    // amount is read as text and parsed with Integer.parseInt, so "600" gives 600
                    // while "6.00" throws NumberFormatException, which is not a JSONException and
                    // so passes the callers' catch blocks unwrapped.
                    order.total_fee = Integer.parseInt(jsonObject.optString("amount"));
                }
                if (jsonObject.has("subject")) {
                    order.subject = jsonObject.optString("subject");
                }
                if (jsonObject.has("product_name")) {
                    order.productName = jsonObject.optString("product_name");
                }
                if (jsonObject.has("channel_product_id")) {
                    order.product_id = jsonObject.optString("channel_product_id");
                }
            }
        }
    }

    /**
     * Reports the bindSession login event, then posts the getLoginParams form to
     * /api/client/bind.session. parseOpenId fills param itself, which compiles because a UserParam
     * is passed where a User is expected, so param holds the login result afterwards and, on
     * success, becomes mUser.
     */
    public static void doGetBSOpenId(final Activity activity, final UserParam param) {
        if (PatchProxy.proxy(new Object[]{activity, param}, null, changeQuickRedirect, true, 2457, new Class[]{Activity.class, UserParam.class}, Void.TYPE).isSupported) {
            return;
        }
        // Tracked before the request starts, so the event is reported even when the login fails.
        UOTrackUtil.trackLoginEvent("bindSession");
        new BSGameAuthOperation() {

            public String doRequest(String url) throws IOException, HttpException {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 2557, new Class[]{String.class}, String.class);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
                String bindSessionurl = url + "/api/client/bind.session";
                HttpPost post = new HttpPost(bindSessionurl);
                UONetUtil.addCommonHeaders(post);
                // getLoginParams runs inside doRequest, so its sync calls happen on every run of
                // doRequest.
                post.setEntity(ObraTixProxyApi.createEntity(ObraTixProxyApi.getLoginParams(activity, param)));
                ObraTixProxyApi.parseOpenId(HttpManager.executeForString(activity, post), param);
                return null;
            }
        }.Execute(0, Constants.httpList, "doGetBSOpenId");
    }

    /**
     * Builds the bind.session form. It holds the default fields, plus device info while
     * BD_INFO_CALL_TIME is below 1. auth_info_type, auth_info, auth_stats and age are always sent,
     * and each channel-specific field only when param holds a non-null value. Before returning, it
     * syncs param into CloudStorageUtil and BSWebContainer, so calling it does more than build a
     * list.
     */
    public static List<BasicNameValuePair> getLoginParams(Context context, UserParam param) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, param}, null, changeQuickRedirect, true, 2461, new Class[]{Context.class, UserParam.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<BasicNameValuePair> params;
        if (BSUploadDeviceInfoTask.BD_INFO_CALL_TIME < 1) {
            params = defaultQueryParams(context, DeviceUtil.getInstance(context).getDeviceInfo());
        } else {
            params = defaultQueryParams(context);
        }
        params.add(new BasicNameValuePair("auth_info_type", param.auth_info_type));
        params.add(new BasicNameValuePair("auth_info", param.auth_info));
        // auth_stats and age go through String.valueOf and are always sent.
        params.add(new BasicNameValuePair("auth_stats", String.valueOf(param.auth_stats)));
        if (param.channelUID != null) {
            params.add(new BasicNameValuePair("channel_user_id", param.channelUID));
        }
        if (param.channelToken != null) {
            params.add(new BasicNameValuePair("channel_token", param.channelToken));
        }
        if (param.channelUName != null) {
            params.add(new BasicNameValuePair("channel_username", param.channelUName));
        }
        if (param.extra != null) {
            params.add(new BasicNameValuePair("extra", param.extra));
        }
        params.add(new BasicNameValuePair("age", String.valueOf(param.age)));
        String tencentLoginType = param.tencentLoginType;
        if (tencentLoginType != null) {
            params.add(new BasicNameValuePair("tencent_type", tencentLoginType));
        }
        if (param.ip != null) {
            params.add(new BasicNameValuePair("ip", param.ip));
        }
        if (param.machine_id != null) {
            params.add(new BasicNameValuePair("machineid", param.machine_id));
        }
        if (param.pps_sign != null) {
            params.add(new BasicNameValuePair("pps_sign", param.pps_sign));
        }
        if (param.pps_timestamp != null) {
            params.add(new BasicNameValuePair("pps_timestamp", param.pps_timestamp));
        }
        if (param.kugou_timestamp != null) {
            params.add(new BasicNameValuePair("kugou_timestamp", param.kugou_timestamp));
        }
        if (param.nubia_game_id != null) {
            params.add(new BasicNameValuePair("nubia_game_id", param.nubia_game_id));
        }
        // subPatformId rides along with platformId and is not checked itself.
        if (param.platformId != null) {
            params.add(new BasicNameValuePair("platformId", param.platformId));
            params.add(new BasicNameValuePair("subPatformId", param.subPatformId));
        }
        if (param.ouwan_timestamp != null) {
            params.add(new BasicNameValuePair("ouwan_timestamp", param.ouwan_timestamp));
        }
        UserParam.KaopuInfo kaopu_info = param.kaopu_info;
        // When kaopu_info is set, all ten kaopu_ fields are sent, each with whatever value it
        // holds.
        if (kaopu_info != null) {
            params.add(new BasicNameValuePair("kaopu_openid", kaopu_info.openid));
            params.add(new BasicNameValuePair("kaopu_tag", kaopu_info.tag));
            params.add(new BasicNameValuePair("kaopu_tagid", kaopu_info.tagid));
            params.add(new BasicNameValuePair("kaopu_appid", kaopu_info.appid));
            params.add(new BasicNameValuePair("kaopu_channelkey", kaopu_info.channelKey));
            params.add(new BasicNameValuePair("kaopu_r", kaopu_info.r));
            params.add(new BasicNameValuePair("kaopu_devicetype", kaopu_info.devicetype));
            params.add(new BasicNameValuePair("kaopu_imei", kaopu_info.imei));
            params.add(new BasicNameValuePair("kaopu_sign", kaopu_info.sign));
            params.add(new BasicNameValuePair("kaopu_auth_url", kaopu_info.url));
        }
        if (param.huawei_timestamp != null) {
            params.add(new BasicNameValuePair("huawei_timestamp", param.huawei_timestamp));
        }
        if (param.oppo_ssoid != null) {
            params.add(new BasicNameValuePair("oppo_ssoid", param.oppo_ssoid));
        }
        if (param.quickSDK_channel_id != null) {
            params.add(new BasicNameValuePair("quickSDK_channel_id", param.quickSDK_channel_id));
        }
        if (param.kuaikan_deviceLogin != null) {
            params.add(new BasicNameValuePair("kuaikan_deviceLogin", param.kuaikan_deviceLogin));
        }
        if (param.samsungSignValue != null) {
            params.add(new BasicNameValuePair("samsung_signValue", param.samsungSignValue));
        }
        if (param.lyg_agentgame != null) {
            params.add(new BasicNameValuePair("lyg_agentgame", param.lyg_agentgame));
        }
        if (param.lyg_url != null) {
            params.add(new BasicNameValuePair("lyg_url", param.lyg_url));
        }
        if (param.jrtt_user_type != null) {
            params.add(new BasicNameValuePair("jrtt_user_type", param.jrtt_user_type));
        }
        if (param.toutiao_open_id != null) {
            params.add(new BasicNameValuePair("toutiao_open_id", param.toutiao_open_id));
        }
        if (param.level != null) {
            params.add(new BasicNameValuePair("level", param.level));
        }
        if (param.hf_channel != null) {
            params.add(new BasicNameValuePair("hf_channel", param.hf_channel));
        }
        if (param.hf_sid != null) {
            params.add(new BasicNameValuePair("hf_sid", param.hf_sid));
        }
        // hf_sdk_version is sent under the generic channel_sdk_version name.
        if (param.hf_sdk_version != null) {
            params.add(new BasicNameValuePair("channel_sdk_version", param.hf_sdk_version));
        }
        // For channel id "28" another channel_sdk_version pair from BSGameInfo is added, so
        // together with the default form's value and hf_sdk_version the form can hold that key
        // more than once, in list order.
        if ("28".equals(BSGameInfo.getInstance().channelId)) {
            LogUtils.d("KP::");
            params.add(new BasicNameValuePair("channel_sdk_version", BSGameInfo.getInstance().channelSdkVersion));
        }
        if (param.wegame_open_id != null) {
            params.add(new BasicNameValuePair("wegame_open_id", param.wegame_open_id));
        }
        // Both syncs run after the list is complete, before the caller signs it in createEntity.
        CloudStorageUtil.getInstance().syncUserParam(param);
        BSWebContainer.getInstance().syncUserParam(param);
        return params;
    }

    /**
     * Validates the reply and lets parseRsp copy the common fields or throw on a non-zero code. It
     * then sets tencent_success to true only when result is exactly 0; a missing result counts as
     * -1, which gives false.
     */
    public static void parseTencentOrderRsp(String response, OrderModel order) {
        // z is only written to the order after parseRsp has returned without throwing.
        boolean z = true;
        if (!PatchProxy.proxy(new Object[]{response, order}, null, changeQuickRedirect, true, 2484, new Class[]{String.class, OrderModel.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(response)) {
                throw new ObraTixProxyApiException("empty response");
            }
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
                parseRsp(order, jsonObject);
                if (jsonObject.optInt("result", -1) != 0) {
                    z = false;
                }
                order.tencent_success = z;
            } catch (JSONException e) {
                throw new ObraTixProxyApiException((Throwable) e);
            }
        }
    }

    /**
     * Validates the reply, copies the common fields through parseRsp, then fills the
     * channel-specific fields, each becoming "" when missing. channel_sign comes from url_params
     * when that is non-empty and from channel_sign otherwise. tencent_success is touched only when
     * ysdk_type is non-empty and otherwise keeps its earlier value.
     */
    public static void parseOrderRsp(String response, OrderModel order) {
        boolean z = true;
        if (!PatchProxy.proxy(new Object[]{response, order}, null, changeQuickRedirect, true, 2482, new Class[]{String.class, OrderModel.class}, Void.TYPE).isSupported) {
            if (TextUtils.isEmpty(response)) {
                throw new ObraTixProxyApiException("empty response");
            }
            try {
                Object json = new JSONTokener(response).nextValue();
                if (json == null || !(json instanceof JSONObject)) {
                    throw new ObraTixProxyApiException("invalid json");
                }
                JSONObject jsonObject = (JSONObject) json;
                parseRsp(order, jsonObject);
                order.vivo_accesskey = jsonObject.optString("vivo_accessKey");
                order.vivo_trans_no = jsonObject.optString("vivo_orderNumber");
                order.jinli_submit_time = jsonObject.optString("jinli_submit_time");
                order.jinli_order_info = jsonObject.optString("jinli_order_info");
                order.meizu_createTime = jsonObject.optString("meizu_create_time");
                order.meizu_sign = jsonObject.optString("meizu_sign");
                order.anzhi_orderJsonData = jsonObject.optString("anzhi_orderJsonData");
                order.uc_sign = jsonObject.optString("uc_sign");
                order.fan_sign = jsonObject.optString("fan_sign");
                order.kuaikan_trans_data = jsonObject.optString("kuaikan_trans_data");
                order.kuaikan_sign = jsonObject.optString("kuaikan_sign");
                order.samsung_order_params = jsonObject.optString("samsung_order_params");
                order.netease_pay_url = jsonObject.optString("netease_pay_url");
                order.meitu_pay_info = jsonObject.optString("meitu_pay_info");
                // Example: {"code":0,"url_params":"a=1","channel_sign":"s"} gives channel_sign
                // "a=1"; with url_params empty or missing it becomes "s".
                if (!TextUtils.isEmpty(jsonObject.optString("url_params", ""))) {
                    order.channel_sign = jsonObject.optString("url_params");
                } else {
                    order.channel_sign = jsonObject.optString("channel_sign");
                }
                if (!TextUtils.isEmpty(jsonObject.optString("ysdk_type", ""))) {
                    order.ysdk_type = jsonObject.optString("ysdk_type");
                    // result defaults to -1, so a reply with ysdk_type but no result marks the
                    // order as not successful.
                    if (jsonObject.optInt("result", -1) != 0) {
                        z = false;
                    }
                    order.tencent_success = z;
                }
                order.sign = jsonObject.optString("sign");
            } catch (JSONException e) {
                throw new ObraTixProxyApiException(e);
            }
        }
    }

    /**
     * Returns login_params and c_time as a two-element array; a missing c_time becomes "0" through
     * optLong, and a missing login_params becomes "".
     */
    public static String[] parseSamsungLoginParams(String response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2479, new Class[]{String.class}, String[].class);
        if (proxyResult.isSupported) {
            return (String[]) proxyResult.result;
        }
        if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("empty response");
        }
        try {
            Object json = new JSONTokener(response).nextValue();
            if (json == null || !(json instanceof JSONObject)) {
                throw new ObraTixProxyApiException("invalid json");
            }
            JSONObject jsonObject = (JSONObject) json;
            int code = jsonObject.optInt("code", 1);
            if (code != 0) {
                throw new ObraTixProxyApiException(code, jsonObject.optString("message", "invalid response"));
            }
            return new String[]{jsonObject.optString("login_params"), String.valueOf(jsonObject.optLong("c_time"))};
        } catch (Exception e) {
            throw new ObraTixProxyApiException((Throwable) e);
        }
    }

    /**
     * Shared check for callers that read a JSON object. Empty text and non-object JSON throw
     * ObraTixProxyApiException with messages that differ from the other parsers. Malformed JSON
     * throws JSONException.
     */
    public static JSONObject checkIsJSONObject(String response) throws JSONException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, changeQuickRedirect, true, 2495, new Class[]{String.class}, JSONObject.class);
        if (proxyResult.isSupported) {
            return (JSONObject) proxyResult.result;
        } else if (TextUtils.isEmpty(response)) {
            throw new ObraTixProxyApiException("Response is empty");
        } else {
            Object json = new JSONTokener(response).nextValue();
            if (json == null || !(json instanceof JSONObject)) {
                throw new ObraTixProxyApiException("Json resolve error");
            }
            return (JSONObject) json;
        }
    }
}
