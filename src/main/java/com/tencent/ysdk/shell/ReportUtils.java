/*
 * Wraps EventReporter's account, policy and display reporting calls, stamping each event with
 * System.currentTimeMillis and passing true for the same boolean argument in each call. Every
 * helper except the two message helpers adds icon_version from ConfigManager to the extra map,
 * writing into the caller's map when one is given. ReportParams is a setter-only holder whose
 * private fields reportWithParams reads directly.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that build event maps and hand them to EventReporter with the timestamp in
 * milliseconds.
 */
public class ReportUtils {

    public static class ReportParams {
        private String eventKey;
        private String eventValue;
        private int eventType;
        private Map extraParams;
        private String pushId;
        private String messageId;
        private String bussinessId;
        private ReportPolicy policy;
        private DisplayType displayType;

        public ReportParams() {
        }

        public void setPolicy(ReportPolicy policy) {
            this.policy = policy;
        }

        public void setEventKey(String eventKey) {
            this.eventKey = eventKey;
        }

        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setBussinessId(String bussinessId) {
            this.bussinessId = bussinessId;
        }

        public void setExtraParams(Map extraParams) {
            this.extraParams = extraParams;
        }

        public void setEventValue(String eventValue) {
            this.eventValue = eventValue;
        }

        public void setEventType(int eventType) {
            this.eventType = eventType;
        }

        public void setDisplayType(DisplayType displayType) {
            this.displayType = displayType;
        }
    }

    public static void reportUserEvent(String key, int type, String value, Map extraParams) {
        UserLoginRet loginRet = UserManager.getInstance().getLoginRet();
        // The current login's platform and open_id become the extra key and value of the account
        // event.
        reportEventWithVersion(key, type, value, loginRet.platform, loginRet.open_id, extraParams);
    }

    public static void reportMessageRequest(boolean request, String scene) {
        Map m = new HashMap();
        // true maps to "1" and false to "2"; scene is added only when non-empty, and the event
        // goes out with the Default policy, an empty business id and no icon_version.
        m.put("message_request", request ? "1" : "2");
        if (scene != null && !scene.isEmpty()) {
            m.put("scene", scene);
        }

        EventReporter.reportPolicyEvent("YSDK_Message_Requests", 0, "", m, System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }

    public static void reportMessageReturn(boolean request, String state, String status, String scene) {
        Map m = new HashMap();
        // Same 1/2 encoding; state and status are stored as given.
        m.put("message_return", request ? "1" : "2");
        m.put("message_content", state);
        m.put("user_status", status);
        if (scene != null && !scene.isEmpty()) {
            m.put("scene", scene);
        }

        EventReporter.reportPolicyEvent("YSDK_Message_Returns", 0, "", m, System.currentTimeMillis(), true, ReportPolicy.Default, "");
    }

    public static void reportEventWithPolicy(String key, int type, String value, Map extraParams, ReportPolicy policy, String bussinessId) {
        // Null extras get a new map; otherwise the caller's map gains icon_version, replacing any
        // value already under that key.
        Map tParams = extraParams != null ? extraParams : new HashMap();
        tParams.put("icon_version", ConfigManager.getInstance().getIconVersion());
        EventReporter.reportPolicyEvent(key, type, value, tParams, System.currentTimeMillis(), true, policy, bussinessId);
    }

    public static void reportEventWithVersion(String key, int type, String value, int extKey, String extValue, Map extraParams) {
        Map tParams = extraParams != null ? extraParams : new HashMap();
        tParams.put("icon_version", ConfigManager.getInstance().getIconVersion());
        EventReporter.reportAccountEvent(key, type, value, extKey, extValue, tParams, System.currentTimeMillis(), true);
    }

    public static void reportWithParams(com.tencent.ysdk.shell.ReportUtils.ReportParams params) {
        if ((params.extraParams == null)) {
            // The new map is stored back into params, so the same params object keeps the
            // icon_version entry after the call.
            params.extraParams = new HashMap();
        }
        params.extraParams.put("icon_version",
                ConfigManager.getInstance().getIconVersion());

        // Every field goes through as last set; fields never set arrive as null, or 0 for
        // eventType.
        EventReporter.reportDisplayEvent(params.eventKey,
                params.eventType,
                params.eventValue,
                params.extraParams,
                System.currentTimeMillis(),
                true,
                params.displayType,
                params.pushId,
                params.messageId,
                params.policy,
                params.bussinessId
        );
    }
}
