/*
 * A mutable holder of order fields with no logic. The constructors fill only the fields the game
 * supplies, and every channel-specific field stays null, 0 or false until other code assigns it.
 * The six-argument constructor records a username and product id but no price. The two priced
 * constructors record price, game money, the game's trade number, subject and extension info, and
 * the nine-argument one passes a null product_id to the ten-argument one.
 */
package com.obratix.android.uo.model;

/** One payment order: what the game asks for and what the SDK server answers. */
public class OrderModel {
    public String uid;
    public String username;
    public String roleId;
    public String role;
    public String zoneId;
    /**
     * Set only by the priced constructors; the six-argument constructor leaves it 0.
     */
    public int total_fee;
    public int game_money;
    public String subject;
    public String productName;
    public String product_id;
    public String uo_product_id;
    public String cp_out_trade_no;
    public String notify_url;
    public String return_url;
    public String extension_info;
    public String extral_info;
    public String bs_trade_no;
    public String channel_sign;
    public String channel_cp_id;
    public String channel_token;
    public String channel_uid;
    public String channel_product_id;
    public String channel_money;
    public String create_timeStamp;
    public String ali_creator;
    public String samsung_appid;
    public String netease_pay_sdk_version;
    public String platformId;
    public String subPatformId;
    public String direct_mode;
    public String jinli_user_id;
    public String kuaishou_channelid;
    public String openid;
    public String openkey;
    public String pf;
    public String pfkey;
    public String payToken;
    public String tencent_type;
    public String ysdk_type;
    public boolean tencent_success;
    public String sign;
    public String vivo_accesskey;
    public String vivo_trans_no;
    public String jinli_submit_time;
    public String jinli_order_info;
    public String meizu_createTime;
    public String meizu_sign;
    public String anzhi_orderJsonData;
    public String uc_sign;
    public String fan_sign;
    public String kuaikan_trans_data;
    public String kuaikan_sign;
    public String samsung_order_params;
    public String netease_pay_url;
    public String meitu_pay_info;

    /**
     * A product-based order: total_fee, game_money, subject and cp_out_trade_no keep their
     * defaults here.
     */
    public OrderModel(String uid, String username, String roleId, String role, String zoneId, String product_id) {
        this.uid = uid;
        this.username = username;
        this.roleId = roleId;
        this.role = role;
        this.zoneId = zoneId;
        this.product_id = product_id;
    }

    /**
     * Delegates with a null product_id, so an order built this way names no product unless one is
     * set later.
     */
    public OrderModel(String uid, String roleId, String role, String zoneId, int total_fee, int game_money,
                      String cp_out_trade_no, String subject, String extension_info) {
        this(uid, roleId, role, zoneId, total_fee, game_money, cp_out_trade_no, null, subject, extension_info);
    }

    /**
     * Leaves username null, unlike the six-argument constructor.
     */
    public OrderModel(String uid, String roleId, String role, String zoneId, int total_fee, int game_money,
                      String cp_out_trade_no, String product_id, String subject, String extension_info) {
        this.uid = uid;
        this.roleId = roleId;
        this.role = role;
        this.zoneId = zoneId;
        this.total_fee = total_fee;
        this.game_money = game_money;
        this.cp_out_trade_no = cp_out_trade_no;
        this.product_id = product_id;
        this.subject = subject;
        this.extension_info = extension_info;
    }
}
