/*
 * Holds one menu entry parsed from a JSON object and draws it into a MenuItemView. The constructor
 * fills the public fields through parseFields only when the object has uniq_id; otherwise they
 * keep their declared defaults. updateView picks an icon URL by selection and theme, reuses a
 * cached bitmap or downloads one on a ThreadManager pool thread, then sets the selected state and
 * title color. Red-point data is kept both as flags and as the raw red_point_h5 object, which
 * clearFlags zeroes key by key. SimpleMenuItem turns a list of entries into a compact JSON
 * summary.
 */
package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem2 {

    public static class SimpleMenuItem {
        /**
         * A null item leaves tabSource at 0 and iconName at "".
         */
        public SimpleMenuItem(MenuItem2 menuItem) {
            if (null == menuItem) {
                return;
            }
            tabSource = menuItem.picUrlSource;
            iconName = menuItem.title;
        }

        @Override
        public String toString() {
            return "SimpleMenuItem{" +
                           "tabSource=" + tabSource +
                           ", iconName='" + iconName + '\'' +
                           '}';
        }

        public int tabSource;
        public String iconName = "";

        /**
         * Returns "" for a null or empty list. Otherwise it returns {"menuItem":[...]}, where an
         * item that throws JSONException is skipped. For example, one item with picUrlSource 2 and
         * title "Gift" gives {"menuItem":[{"tabSource":2,"iconName":"Gift"}]}. A null element
         * becomes {"tabSource":0,"iconName":""}.
         */
        public static String toJson(List<MenuItem2> menuItems) {

            if (null == menuItems || menuItems.isEmpty()) {
                return "";
            }
            JSONArray menuItemJson = new JSONArray();
            for (MenuItem2 item : menuItems) {
                SimpleMenuItem simpleItem = new SimpleMenuItem(item);
                try {
                    menuItemJson.put(new JSONObject()
                            .put("tabSource", simpleItem.tabSource)
                            .put("iconName", simpleItem.iconName));
                } catch (JSONException ignored) {
                }
            }
            JSONObject json = new JSONObject();
            try {
                json.put("menuItem", menuItemJson);
            } catch (Exception ignored) {
            }
            return json.toString();
        }
    }
    public int getPicUrlSourceValue() {
        return picUrlSource;
    }

    /**
     * Null when parseFields never reached the copy from tag, e.g. when uniq_id was absent.
     */
    @Nullable
    public String getTagSnapshot() {
        return tagSnapshot;
    }

    /**
     * Without uniq_id nothing is parsed. If parseFields throws, the exception is logged and fields
     * set before the throw keep their values.
     */
    public MenuItem2(JSONObject json) {

        if (!json.has("uniq_id")) {
            Logger2.debug("mUniqId is not exist");
            return;
        }

        try {
            parseFields(json);
        } catch (Exception e) {
            Logger2.debug("MenuItem", e);
        }
    }

    public String getTag() {
        return tag;
    }

    public boolean isAvailable() {
        return true;
    }

    public String getUniqId() {
        return uniqId;
    }

    public String getLastTs() {
        return lastTs;
    }

    public String getJmpUrl() {
        return jmpUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isShow() {
        return isShow;
    }

    public WeakReference getUcRef() {
        return ucRef;
    }

    public WeakReference getUdRef() {
        return udRef;
    }

    /**
     * Only red_point_android equal to 1 shows the dot; 0, 2 or a missing key all give GONE.
     */
    public int getVisibility() {
        return redPointAndroid == 1 ? View.VISIBLE : View.GONE;
    }

    /**
     * Held weakly, so this entry does not keep the tab alive.
     */
    public void setUdRef(AccelerateTab ref) {
        udRef = new WeakReference<>(ref);
    }

    /**
     * Held weakly, so this entry does not keep the callback alive.
     */
    public void setUcRef(MenuCallback ref) {
        ucRef = new WeakReference<>(ref);
    }

    public String getRedPointId() {
        return redPointId;
    }

    public JSONObject getRedPointH5() {
        return redPointH5;
    }

    public String getTitle() {
        return title;
    }

    /**
     * optString and optInt return "" and 0 for missing keys, so these fields never become null
     * here. click_pic_url and tag are overwritten only when present, otherwise they keep "".
     */
    private void parseFields(JSONObject json) {
        jmpUrl = json.optString("jmp_url");
        picUrl = json.optString("pic_url");
        title = json.optString("title");
        uniqId = json.optString("uniq_id");

        darkPicUrl = json.optString("dark_pic_url");
        darkClickPicUrl = json.optString("dark_click_pic_url");
        lightPicUrl = json.optString("light_pic_url");
        lightClickPicUrl = json.optString("light_click_pic_url");
        picUrlSource = json.optInt("pic_url_source");
        redPointAndroid = json.optInt("red_point_android");

        if (json.has("click_pic_url")) {
            clickPicUrl = json.optString("click_pic_url");
        }

        if (json.has("tag")) {
            tag = json.optString("tag");
        }

        isNative = json.optBoolean("is_native");
        tagSnapshot = tag;

        // red_point_h5 is read only when red_point exists, and the flags are read only when
        // red_point is a JSON object.
        if (!json.has("red_point")) return;
        parseRedPointH5(json);
        JSONObject redPointObj = json.optJSONObject("red_point");
        if (redPointObj == null) return;
        parseRedPoint(redPointObj);
    }

    private void parseRedPointH5(JSONObject json) {
        try {
            // getJSONObject throws when the key is missing or is not an object. That exception is
            // logged, and redPointH5 keeps its previous value.
            redPointH5 = json.getJSONObject("red_point_h5");
            if (redPointH5 == null) redPointH5 = new JSONObject();
        } catch (JSONException ex) {
            Logger2.error("parse red_point_h5 error " + ex.getMessage());
        }
    }

    /**
     * show_me and has_red count as true when greater than zero: 2 gives true, 0 or -1 false. id
     * and last_ts are read only while isNew is true, and empty strings do not replace earlier
     * values.
     */
    private void parseRedPoint(JSONObject json) {
        if (json.has("show_me")) {
            isShow = json.optInt("show_me") > 0;
        }
        if (json.has("has_red")) {
            isNew = json.optInt("has_red") > 0;
        }
        if (!isNew) return;

        if (json.has("id")) {
            String id = json.optString("id");
            if (!TextUtils.isEmpty(id)) {
                redPointId = id;
            }
        }
        if (json.has("last_ts")) {
            String tsTmp = json.optString("last_ts");
            if (!TextUtils.isEmpty(tsTmp)) {
                lastTs = tsTmp;
            }
        }
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                ", mTitle='" + title + '\'' +
                ", mUniqId='" + uniqId +
                "'mJumpUrl='" + jmpUrl + '\'' +
                ", mPicUrl='" + picUrl + '\'' +
                ", isNew=" + isNew +
                ", isShow=" + isShow +
                ", isNative=" + isNative +
                '}';
    }

    public WeakReference udRef;
    public WeakReference ucRef;
    public boolean isNew;
    public boolean isShow;
    public boolean isNative;
    public String redPointId;
    public String jmpUrl = "";
    public String picUrl = "";
    public String title = "";
    public String uniqId = "";
    public String clickPicUrl = "";
    public String darkPicUrl = "";
    public String tag = "";
    public String tagSnapshot;
    public String lightPicUrl = "";
    public String lightClickPicUrl = "";
    public String darkClickPicUrl = "";
    public int picUrlSource = 0;
    public int redPointAndroid = 0;
    public Bitmap lightBitmap = null;
    public Bitmap darkBitmap = null;
    public JSONObject redPointH5;
    public String lastTs;

    private void setSelectedState(MenuItemView itemView, boolean isSelected) {
        itemView.setSelected(isSelected);
    }

    /**
     * An empty URL skips the load, so the icon keeps whatever it showed before.
     */
    private void loadImageAsync(final ImageView icon, final boolean isSelected, final String iconUrl) {
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadImage(icon, isSelected, iconUrl);
            }
        });
    }

    private void loadImage(final ImageView icon, final boolean isSelected, String iconUrl) {
        try {
            // Runs on a pool thread. The stream is closed even if decoding throws, and any
            // failure, from a bad URL, the network or decoding, is only printed.
            InputStream iconStream = new URL(iconUrl).openStream();
            final Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(iconStream);
            } finally {
                iconStream.close();
            }
            // decodeStream returns null for data it cannot decode; then nothing is cached or
            // shown. The bitmap is cached per selection state for later showImage calls, and
            // setImageBitmap is posted to the view's UI thread.
            if (bitmap != null && !bitmap.isRecycled()) {
                if (isSelected) {
                    darkBitmap = bitmap;
                } else {
                    lightBitmap = bitmap;
                }
                icon.post(new Runnable() {
                    @Override
                    public void run() {
                        icon.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTextColorFor(TextView title, boolean isSelected, boolean darkTheme) {
        // Selected text is the same blue in both themes; unselected text is translucent white on
        // dark and translucent black on light.
        String color = isSelected ? "#FF369BFF" : darkTheme ? "#A6FFFFFF" : "#A6000000";
        title.setTextColor(Color.parseColor(color));
    }

    /**
     * The cache is keyed only by selection state. Once a bitmap exists for that state, it is shown
     * whatever darkTheme is.
     */
    private void showImage(ImageView icon, boolean isSelected, boolean darkTheme) {
        Bitmap bitmap = isSelected ? darkBitmap : lightBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            icon.setImageBitmap(bitmap);
            return;
        }
        String newSelectedIcon;
        if (darkTheme) {
            newSelectedIcon = darkPicUrl;
        } else {
            newSelectedIcon = lightPicUrl;
        }

        String newUnselectedIcon;
        if (darkTheme) {
            newUnselectedIcon = darkClickPicUrl;
        } else {
            newUnselectedIcon = lightClickPicUrl;
        }
        // A selected item uses the *_click_pic_url for its theme, and an unselected one the plain
        // theme URL. For example, dark and selected loads darkClickPicUrl, or clickPicUrl when
        // that is empty.
        String urlToShow = isSelected ? newUnselectedIcon : newSelectedIcon;
        if (!TextUtils.isEmpty(urlToShow)) {
            loadImageAsync(icon, isSelected, urlToShow);
        } else {
            urlToShow = isSelected ? clickPicUrl : picUrl;
            loadImageAsync(icon, isSelected, urlToShow);
        }
    }

    /**
     * Sets each key that redPointH5 already has to 0 and ignores the rest; redPointH5 must be
     * non-null here.
     */
    public void clearFlags(String[] keys) {
        for (String key : keys) {
            if (redPointH5.has(key)) {
                try {
                    redPointH5.put(key, 0);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public boolean isAndroidRedPoint() {
        return redPointAndroid == 1;
    }

    public void setRedPointAndroid(int redPointAndroid) {
        this.redPointAndroid = redPointAndroid;
    }

    public void setNew(boolean b) {
        isNew = b;
    }

    /**
     * The image may arrive later from another thread, while the selected state and text color
     * apply at once.
     */
    public void updateView(MenuItemView miv, boolean isSelected, boolean darkTheme) {
        showImage(miv.iconView, isSelected, darkTheme);
        setSelectedState(miv, isSelected);
        setTextColorFor(miv.titleView, isSelected, darkTheme);
    }
}
