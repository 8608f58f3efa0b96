/*
 * Declares the reporting calls a stats backend provides: the platform name, a simple keyed event,
 * and a detailed event with result, time cost, flow and two property maps. It also defines numeric
 * codes for empty replies.
 */
package com.tencent.ysdk.shell;

import java.util.Map;

public interface ReportService {

    String getPlatformName();

    boolean reportStat(String key, Map properties, boolean lightningMode);

    boolean reportStatDetailed(String eventName, boolean result, long timeCost, long flow,
            Map properties, Map properties2, boolean lightningMode);

    /**
     * Each constant carries a fixed numeric code, read through getCode, for a reply that came back
     * empty.
     */
    enum ResponseCode {
        //拉取配置返回数据为空
        PULL_CONFIG_RESPONSE_NULL(1001),
        //获取消息盒子返回数据为空
        MSGBOX_RESPONSE_NULL(1002),
        ICON_CONFIG_RESPONSE_NULL(1003);

        public int code;

        ResponseCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
