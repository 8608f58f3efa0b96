package com.calvalio.cobbler.utils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class JSONUtil {

    /**
     * The elements of the array that are of the given type; an empty list for a null array.
     */
    public static <T> List<T> optJSONArray(JSONArray array, Class<T> type) {
        List<T> list = new ArrayList<T>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            Object o = array.opt(i);
            if (type == Integer.class && o instanceof Number) {
                o = ((Number) o).intValue();
            } else if (type == String.class && o != null && !(o instanceof String)) {
                o = String.valueOf(o);
            }
            if (type.isInstance(o)) {
                list.add(type.cast(o));
            }
        }
        return list;
    }
}
