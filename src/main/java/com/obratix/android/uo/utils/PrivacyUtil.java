/*
 * Decides whether a URL belongs to one of two fixed address lists. ignoreBadRequest compares a
 * Uri's full string for exact equality with the bridge addresses, while isInBlackList accepts any
 * URL that starts with one of the privacy-page addresses. Both first pass their argument to
 * PatchProxy with the shared changeQuickRedirect, and return the proxy's result whenever it
 * reports isSupported.
 */
package com.obratix.android.uo.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.Arrays;
import java.util.List;

public class PrivacyUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matching is by equals, so the trailing-slash and no-slash forms are both listed; any path,
     * query or fragment after them prevents a match.
     */
    public static List<String> ignoreBadRequestList = Arrays.asList("https://__bridge_loaded__/", "https://__bridge_loaded__");

    public static boolean ignoreBadRequest(Uri uri){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 2923,
                new Class[]{Uri.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        // A null Uri, or one whose string form is empty, falls through to false.
        if(uri != null){
            String httpUri = uri.toString();
            if(!TextUtils.isEmpty(httpUri)){
                for(String ignoreBadRequest : ignoreBadRequestList){
                    if(ignoreBadRequest.equals(httpUri)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     *  这些隐私协议属于特殊地址，在404时，不处理了
     * */
    public static List<String> blockErrorHttpList = Arrays.asList(
            "https://game.example/uosdk_privacy",
            "http://game.example/uosdk_privacy",
            "https://game.example/uosdk_privacy_custom",
            "http://game.example/uosdk_privacy_custom"
            );

    public static boolean isInBlackList(String url){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 2922,
                new Class[]{String.class}, boolean.class);
        if(patchResult.isSupported){
            return (Boolean) patchResult.result;
        }
        if(!TextUtils.isEmpty(url)){
            for(String blockErrorHttp : blockErrorHttpList){
                if(url.startsWith(blockErrorHttp)){
                    return true;
                }
            }
        }
        return false;
    }
}
