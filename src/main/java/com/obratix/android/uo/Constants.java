package com.obratix.android.uo;

import android.text.TextUtils;

import java.util.LinkedList;

import org.json.JSONArray;

/**
 * Server lists and switches of the game-SDK layer. The hosts are a setting: the system properties
 * uo.http_list, uo.device_update_list and uo.game_info_url (a comma-separated list or a JSON array
 * of "http://host[:port]" bases) give the start values, and the server's config_http replaces
 * httpList through setHttpList. The hot config and data collection hosts are the properties
 * uo.hot_config_url and uo.collect_url.
 */
public class Constants {
    public static String CHANNEL_SDK_TYPE = "1";
    public static LinkedList<String> httpList = parseList(System.getProperty("uo.http_list", "http://localhost:8780"));
    public static LinkedList<String> deviceUpdateList = parseList(System.getProperty("uo.device_update_list", httpList.getFirst()));
    public static String GAME_INFO_URL = System.getProperty("uo.game_info_url", httpList.getFirst() + "/gameinfo");
    public static String TENCENT_ANTIADDICT_CONTENT_BEFORE18 = "根据国家防沉迷要求，未成年人仅可在规定时间内进行游戏";
    public static String TENCENT_CONFIG_YSDK = "";
    public static String DEFAULT_RELATIVE_APPS = "";
    public static boolean obtainOwnedPurchases;

    /** An empty value keeps the list as it is. */
    public static void setHttpList(String list) {
        LinkedList<String> hosts = parseList(list);
        if (!hosts.isEmpty()) {
            httpList = hosts;
        }
    }

    static LinkedList<String> parseList(String list) {
        LinkedList<String> hosts = new LinkedList<>();
        if (TextUtils.isEmpty(list)) {
            return hosts;
        }
        list = list.trim();
        try {
            if (list.startsWith("[")) {
                JSONArray array = new JSONArray(list);
                for (int i = 0; i < array.length(); i++) {
                    hosts.add(array.getString(i).trim());
                }
                return hosts;
            }
        } catch (Exception e) {
            hosts.clear();
        }
        for (String host : list.split(",")) {
            if (!host.trim().isEmpty()) {
                hosts.add(host.trim());
            }
        }
        return hosts;
    }
}
