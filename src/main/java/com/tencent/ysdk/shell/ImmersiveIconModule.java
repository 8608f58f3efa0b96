/*
 * Fetches icon entries from a server after login, and opens an entry's URL when an action is
 * requested for its outer tag. The YSDK_IMMERSIVE_ICON_SWITCH config flag gates this: onStart
 * creates the action and feature handlers, on framework loopers 0 and 1, and a login listener only
 * when the flag is on. A successful login posts to the feature handler, which queues a
 * FeatureListRequest whose reply fills iconList. performAction posts the tag to the action handler
 * for lookup. A request made before iconList is loaded is kept as one pending tag and replayed
 * when the reply comes. Red-dot state of red entries goes to a single registered listener, with
 * inner tags mapped to outer tags.
 */
package com.tencent.ysdk.shell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.immersiveicon.OnStateChangeListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.FrameworkContext;

import java.util.HashMap;
import java.util.List;

public class ImmersiveIconModule extends BaseTask implements ImmersiveIconService {

    /**
     * Raw list of ImmersiveIconItem. It stays null until a reply with code 0 arrives, and later
     * calls treat null as "config not loaded yet".
     */
    public List iconList;
    /**
     * Replaced from config in onStart only when the switch is on; getIconVersion hands it out only
     * while the switch is on.
     */
    public String iconVersion = "";
    public OnStateChangeListener stateListener;

    public Handler featureHandler = null;


    /**
     * Holds at most one deferred action; a later deferred call overwrites both the tag and the
     * extra data.
     */
    public String pendingTag = null;
    public HashMap pendingExtraData;
    public Handler actionHandler = null;

    public ImmersiveIconModule() {
        this.tag = "immersiveIcon";
    }

    @Override
    public String getVersion() {
        return getIconVersion();
    }

    @Override
    public void onStart() {
        super.onStart();

        // With the switch off, neither handler is created, so performAction returns early at its
        // null actionHandler check.
        boolean iconSwitch = ConfigManager2.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false);
        if (iconSwitch) {

            iconVersion = ConfigManager2.getString("YSDK_IMMERSIVE_ICON_VERSION", "YSDK_1");

            Looper actionlooper = FrameworkContext.getInstance().getLooper(0);
            actionHandler = new ActionHandler(actionlooper);

            Looper featurelooper = FrameworkContext.getInstance().getLooper(1);
            featureHandler = new FeatureListHandler(featurelooper);
            // Registered after featureHandler exists, because the login callback ends up posting
            // to that handler.
            UserManager.addLoginListener(new LoginNotifyListener());

        } else {
            Logger2.debug("YSDK IMMERSIVE ICON", "ImmersiveIcon is closed");
        }
    }

    public void requestFeatureListFromServer() {

        boolean iconSwitch = ConfigManager2.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false);
        if (iconSwitch) {

            Logger2.info("YSDK IMMERSIVE ICON", "get Feature List From Server");
            // 1 is the only what value FeatureListHandler acts on; the request itself is built on
            // that handler's looper.
            featureHandler.sendEmptyMessage(1);

        } else {
            Logger2.warn("getFeatureListFromServer icon module is closed");
        }
    }

    private void sendFeatureListRequest() {

        IconConfigCallback callback = new IconConfigCallback();

        final UserLoginRet ret = UserManager.getInstance().getLoginRet();
        // Platform value 7 sends the pay token; any other platform sends the access token.
        String token = 7 == ret.platform ? ret.getPayToken() : ret.getAccessToken();
        FeatureListRequest request =
                new FeatureListRequest(ePlatform.getEnum(ret.platform), ret.open_id, token, callback);
        RequestQueue.getInstance().add(request);
    }

    public class LoginNotifyListener implements LoginListener {

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            if (userLoginRet != null) {

                // Only a result with ret and flag both 0 and login type 0 or 1 triggers a fetch.
                // Other successful login types do nothing, and a null result is ignored without
                // logging.
                if (userLoginRet.ret == 0
                        && userLoginRet.flag == 0) {
                    if (userLoginRet.getLoginType() == 0
                            || 1 == userLoginRet.getLoginType()) {
                        requestFeatureListFromServer();
                    }
                } else {
                    // 登录失败
                    Logger2.error("Immersive IconModule login Fail");
                }
            }
        }

    }

    public class IconConfigCallback implements ResponseCallback {

        @Override
        public void onResponse(Object o) {
            onIconConfigResponse((IconConfigResponse) o);
        }

        public void onIconConfigResponse(IconConfigResponse iconConfigResponse) {

            Logger2.info(iconConfigResponse.toString());

            // A non-zero code leaves iconList as it was, so a pending action stays cached.
            if (iconConfigResponse.code == 0) {

                iconList = iconConfigResponse.iconList;
                // 配置就绪前缓存的调用，在此补发
                if (pendingTag != null) {
                    // Replaying through performAction copies the tag and data into a new message
                    // before the fields are cleared on the next lines.
                    performAction(pendingTag, pendingExtraData);
                    pendingTag = null;
                    pendingExtraData = null;
                }


            } else {
                Logger2.warn("load icon get bad response, don't show icon");
            }

        }

    }

    public class FeatureListHandler extends Handler {

        public FeatureListHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                sendFeatureListRequest();
            }
        }

    }

    public class ActionHandler extends Handler {

        public ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                // These keys must match the ones performAction writes into the bundle.
                String featureTag = (String) msg.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_TAG");
                HashMap extraData = (HashMap) msg.getData().get("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA");
                performIconActionInUiThread(featureTag, extraData);
            }

        }

    }

    /**
     * Returns the first item whose outer tag equals tag. It logs and returns null when the list is
     * not loaded, the tag is null, or nothing matches.
     */
    private ImmersiveIconItem findIconByTag(String tag) {

        String errorInfo;

        if (iconList != null && tag != null) {
            for (ImmersiveIconItem item : (List<ImmersiveIconItem>) iconList) {

                if (tag.equals(item.getOuterTag())) {
                    Logger2.info("performImmersiveIconAction tag " + tag + " find ,URL is " + item.getUrl());
                    return item;
                }
            }
        } else {
            errorInfo = "performImmersiveIconModule not init or param error";
            Logger2.error(errorInfo);
            return null;
        }
        errorInfo = "performImmersiveIconAction tag " + tag + " not find";
        Logger2.error(errorInfo);
        return null;
    }

    /**
     * 配置是异步拉取的，配置还没拉取完时调用 performAction 会把 tag 缓存起来，待配置返回后再执行。
     */
    @Override
    public void performAction(String performFeaTag, HashMap extraData) {

        Logger2.info("performImmersiveIconAction tag " + performFeaTag);

        // Null when the switch was off at onStart, or when onStart has not run yet.
        if (actionHandler == null) {
            Logger2.warn("performImmersiveIconAction icon module is closed");
            return;
        }
        Message msg = actionHandler.obtainMessage();
        msg.what = 2;

        Bundle bundle = new Bundle();

        // extraData may be null; the one-argument overload passes null.
        bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_EXTRADATA", extraData);
        bundle.putSerializable("KEY_ICON_SHOW_PERFORM_FEATURE_TAG", performFeaTag);
        msg.setData(bundle);
        actionHandler.sendMessage(msg);
    }

    @Override
    public void performAction(String performFeaTag) {
        Logger2.info("performImmersiveIconAction tag " + performFeaTag);
        performAction(performFeaTag, null);
    }


    public void performIconActionInUiThread(String tag, HashMap extraData) {
        Logger2.info("performImmersiveIconActionInUIThread tag " + tag);
        // An empty tag is only logged and the lookup still runs; a null tag makes findIconByTag
        // return null.
        if (TextUtils.isEmpty(tag)) {
            Logger2.info("performImmersiveIconActionInUIThread tag is Null");
        }
        ImmersiveIconItem item = findIconByTag(tag);
        if (item != null) {
            // Opens the item's URL and passes the caller's extra data along.
            ExternalUrlOpener.open(FrameworkContext.getInstance().getContext(),
                    item.getUrl(), extraData, 32);
            // After the URL is opened, red items also report their inner tag and extra data to
            // RedDotUtils.
            if(item.isRed()){
                Log.i(RedDotUtils.TAG,"performImmersiveIconActionInUIThread tag "+tag+" isRed.");
                RedDotUtils.reportRedDot(item.getInnerTag(),item.getExtraData());
            }
            else{
                Log.i(RedDotUtils.TAG,"performImmersiveIconActionInUIThread tag "+tag+" is Not Red.");
            }

        } else if (iconList == null) {
            // pendingTag 只支持一个，java多线程，没有线程安全。后者会覆盖前者。
            Log.i(RedDotUtils.TAG,"performImmersiveIconActionInUIThread tag "+tag+" is Not ready. will load soon");
            // Reached only when the list is not loaded. A miss against a loaded list is dropped,
            // not cached.
            pendingTag = tag;
            pendingExtraData = extraData;
        }
    }

    public String getIconVersion() {

        // The switch is read again on each call, so turning it off makes the version read as an
        // empty string.
        boolean iconSwitch = ConfigManager2.getBoolean("YSDK_IMMERSIVE_ICON_SWITCH", false);
        if (iconSwitch) {
            Logger2.info("YSDK IMMERSIVE ICON", "getIconVersion");
            return iconVersion;
        } else {
            Logger2.warn("getFeatureListFromServer icon module is closed");
            return "";
        }
    }

    @Override
    public void regOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        Log.d(RedDotUtils.TAG,"ImmersiveIcon regOnStateChangeListener");
        this.stateListener = stateChangeListener;
        // The listener is stored even when iconList is null; in that case no states are pushed
        // until a later notifyStateChange.
        if(iconList==null)return;
        for(ImmersiveIconItem iconItem:(List<ImmersiveIconItem>)iconList) {
            if (iconItem.isRed()){
                Log.d(RedDotUtils.TAG,"ImmersiveIcon iconID: "+iconItem.getInnerTag()+"isRed");
                // Only red items are checked. Each result goes through notifyStateChange, which
                // maps the inner tag back to an outer tag.
                boolean state = RedDotUtils.checkRedState(iconItem.getInnerTag(),iconItem.getExtraData());
                notifyStateChange(iconItem.getInnerTag(),state);
            }
        }
    }

    @Override
    public void notifyStateChange(String iconId, boolean hasNew) {
        Log.d(RedDotUtils.TAG,"ImmersiveIcon NotifyStateChange innerTag:"+iconId+" hasNew"+hasNew);
        if(stateListener!=null){
            String outterTag = null;
            // Any exception is logged and not rethrown, including one from the listener or from
            // iconList still being null.
            try {
                // The first item with a non-empty inner tag equal to iconId wins. If none matches,
                // outterTag stays null and the listener is not called.
                for(ImmersiveIconItem iconItem:(List<ImmersiveIconItem>)iconList){
                    if(TextUtils.isEmpty(iconItem.getInnerTag())){
                        continue;
                    }
                    if(iconItem.getInnerTag().equals(iconId)){
                        outterTag=iconItem.getOuterTag();
                        Log.d(RedDotUtils.TAG,"Find innerTag:"+iconId+" outterTag "+outterTag);
                        break;
                    }
                }
                if(!TextUtils.isEmpty(outterTag)){
                    stateListener.onStateChange(outterTag,hasNew);
                }else{
                    Log.e(RedDotUtils.TAG,"innerID Not match out Tag");
                }
            }catch (Exception e){
                Log.e(RedDotUtils.TAG, "游戏请检查红点状态改变逻辑异常");
                e.printStackTrace();
            }
        }else{
            Log.d(RedDotUtils.TAG,"ImmersiveIcon NotifyStateChange listener is Null");
        }
    }
}
