/*
 * Builds the immersive icon's entry list from the answer's "data" array, one ImmersiveIconItem per
 * JSON object.
 */
package com.tencent.ysdk.shell;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The immersive icon's feature list: "data" is an array of entries. */
public class IconConfigResponse extends BaseResponse {
    public List<ImmersiveIconItem> iconList = new ArrayList<>();

    @Override
    public void parseJson(JSONObject json) {
        JSONArray data = json.optJSONArray("data");
        // A missing "data", or one that is not an array, leaves the list empty without failing.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            // Elements that are not objects are skipped, so the list can be shorter than the
            // array.
            if (o != null) {
                iconList.add(new ImmersiveIconItem(o));
            }
        }
    }

    @Override
    public String toString() {
        // Shows the inherited code and the number of entries only.
        return "IconConfigResponse{code=" + code + ", icons=" + iconList.size() + "}";
    }
}
