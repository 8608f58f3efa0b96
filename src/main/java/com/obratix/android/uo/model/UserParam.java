/*
 * Extends User with public per-channel login fields, all null at first. The constructor fills only
 * the four User values; a channel sets whichever extra fields it uses before the form is sent.
 */
package com.obratix.android.uo.model;

/** The login form sent to bind.session: the channel user plus the channel's optional fields. */
public class UserParam extends User {
    public String auth_info_type;
    public String auth_info;
    public String ip;
    public String machine_id;
    public String pps_sign;
    public String pps_timestamp;
    public String kugou_timestamp;
    public String nubia_game_id;
    public String platformId;
    public String subPatformId;
    public String ouwan_timestamp;
    public String huawei_timestamp;
    public String oppo_ssoid;
    public String quickSDK_channel_id;
    public String kuaikan_deviceLogin;
    public String samsungSignValue;
    public String lyg_agentgame;
    public String lyg_url;
    public String jrtt_user_type;
    public String toutiao_open_id;
    public String level;
    public String hf_channel;
    public String hf_sid;
    public String hf_sdk_version;
    public String wegame_open_id;
    /**
     * A nested object rather than flat fields; it stays null unless a channel that uses it assigns
     * one.
     */
    public KaopuInfo kaopu_info;

    public UserParam(String userID, String channelUID, String channelToken, String channelUName) {
        super(userID, channelUID, channelToken, channelUName);
    }

    /**
     * A plain holder of the string fields grouped under kaopu_info, with no logic of its own.
     */
    public static class KaopuInfo {
        public String openid;
        public String tag;
        public String tagid;
        public String appid;
        public String channelKey;
        public String r;
        public String devicetype;
        public String imei;
        public String sign;
        public String url;
    }
}
