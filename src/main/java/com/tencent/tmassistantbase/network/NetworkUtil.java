/*
 * Reports whether the device has a connected active network, using the context kept in GlobalUtil.
 */
package com.tencent.tmassistantbase.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.tmassistantbase.util.GlobalUtil;

public class NetworkUtil {
    /** True when the device has a connected network. */
    public static boolean isNetworkActive() {
        Context context = GlobalUtil.getInstance().getContext();
        // Returns false instead of throwing when GlobalUtil has no context yet; a missing service
        // or no active network also gives false.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
