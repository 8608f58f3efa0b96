/* Stand-in for the tracking (analytics) SDK: the base values the game hands to every event. */
package com.base.trackingdata.common;

public interface TrackBaseInfoDelegate {
    String getChannelId();

    String getGameId();

    String getServerId();

    boolean enableReport();

    String getUid();

    String getReportUrl();

    String getConfigUrl();

    String getLogAppId();

    String getBuvid();

    String getUdid();

    String getBdid();

    String getProductId();

    String getBrand();

    String getModel();

    String getOSVersion();

    String getOneSdkVersion();

    String getSdkType();

    String getSdkVer();

    String getAdid();

    String getMerchantId();

    String getGameOpenId();

    String getNetworkType();

    String getOperator();

    String getBIReportUrl();

    String getBIConfigUrl();

    String getLogTopicId();
}
