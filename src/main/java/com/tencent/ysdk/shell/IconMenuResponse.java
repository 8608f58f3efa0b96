/*
 * Parses the icon answer into the float menu's tabs, the default icon picture and the optional
 * animated icon, reading each part only when it is present.
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The floating icon's config: "menu" (the float menu's tabs), "default_icon" (the icon picture)
 * and "icon" (its frame animation).
 */
public class IconMenuResponse extends BaseResponse {
    public List<MenuItem2> menuItems = new ArrayList<>();
    /**
     * Starts from an empty JSON object, so it is never null: url "", frame count 0, show duration
     * 0, auto play on.
     */
    public IconConfig defaultConfig = new IconConfig(new JSONObject());
    /**
     * Stays null when the answer has no "icon" object, so readers must check it.
     */
    public IconConfig config;

    @Override
    public void parseJson(JSONObject json) {
        JSONArray menu = json.optJSONArray("menu");
        if (menu != null) {
            for (int i = 0; i < menu.length(); i++) {
                JSONObject o = menu.optJSONObject(i);
                // Entries that are not objects or lack "uniq_id" are dropped.
                if (o != null && o.has("uniq_id")) {
                    menuItems.add(new MenuItem2(o));
                }
            }
        }
        JSONObject def = json.optJSONObject("default_icon");
        if (def != null) {
            defaultConfig = new IconConfig(def);
        }
        JSONObject anim = json.optJSONObject("icon");
        if (anim != null) {
            config = new IconConfig(anim);
        }
    }
}
