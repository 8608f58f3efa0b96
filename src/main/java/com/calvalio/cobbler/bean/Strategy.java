/*
 * Describes one targeting rule that selects a patch by game id, app version, device brand, model
 * and OS version. parse fills the criteria from JSON, and matchPatchIds requires every criterion
 * to pass. An absent or empty list, or a missing osStrategy, matches anything. For example,
 * gameIdList ["1001"] with an empty appVerList matches game 1001 on any app version.
 */
package com.calvalio.cobbler.bean;

import com.calvalio.cobbler.utils.JSONUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Strategy {

    public String patchId;

    public List<String> gameIdList;
    public List<String> appVerList;
    public List<String> modelList;
    public List<String> brandList;

    public static class OSStrategy {
        public List<Integer> version;
        public String op;

        /**
         * ">" matches when version exceeds any listed value, and "<" when it is below any listed
         * value. "=" and every other op require an exact member. With version [23, 28] and op ">",
         * SDK 26 matches because 26 > 23; with op "<", SDK 30 fails both comparisons.
         */
        public boolean match(int version) {
            if (this.version == null || this.version.isEmpty()) {
                return true;
            }
            boolean match = false;
            switch (op) {
                case ">":
                    for (int cur : this.version) {
                        if (version > cur) {
                            match = true;
                            break;
                        }
                    }
                    break;
                case "<":
                    for (int cur : this.version) {
                        if (version < cur) {
                            match = true;
                            break;
                        }
                    }
                    break;
                case "=":
                default:
                    match = this.version.contains(version);
                    break;
            }

            return match;

        }

        public void parse(JSONObject json) throws JSONException {
            version = JSONUtil.optJSONArray(json.optJSONArray("version"), Integer.class);
            // op is required, and a missing key throws JSONException.
            op = json.getString("op");
        }
    }

    public OSStrategy osStrategy;

    private boolean stringListMatch(List<String> list, String value) {
        // A null or empty list means no restriction; otherwise the value must equal an entry
        // exactly, including case.
        return list == null || list.isEmpty() || list.contains(value);
    }

    public void parse(JSONObject json) throws JSONException {
        // patchId is required; the four lists and osStrategy are optional.
        patchId = json.getString("patchId");

        gameIdList = JSONUtil.optJSONArray(json.optJSONArray("gameIdList"), String.class);
        appVerList = JSONUtil.optJSONArray(json.optJSONArray("appVerList"), String.class);
        modelList = JSONUtil.optJSONArray(json.optJSONArray("modelList"), String.class);
        brandList = JSONUtil.optJSONArray(json.optJSONArray("brandList"), String.class);
        JSONObject os = json.optJSONObject("osStrategy");
        if (os != null) {
            osStrategy = new OSStrategy();
            osStrategy.parse(os);
        }
    }

    public boolean matchPatchIds(String gameId,
                                 String appVer,
                                 int osVer,
                                 String brand,
                                 String model) {
        // Checks run in this order: game id, model, brand, app version, then OS version. The
        // method returns at the first failure.
        if (!stringListMatch(gameIdList, gameId)) {
            return false;
        }
        if (!stringListMatch(modelList, model)) {
            return false;
        }
        if (!stringListMatch(brandList, brand)) {
            return false;
        }
        if (!stringListMatch(appVerList, appVer)) {
            return false;
        }
        if (osStrategy != null) {
            if (!osStrategy.match(osVer)) {
                return false;
            }
        }
        return true;
    }

}
