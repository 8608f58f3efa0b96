/*
 * Stand-in for the self-update server's hot-SDK update request. sendRequest asks serverUrl (a
 * setting; none is set by default) with the current patch version and hands the JSON answer
 * {patchSdkVersion, patchBuilderNum, patchMD5} to the callback; no URL, an HTTP error or a bad
 * answer reach onRequestFailed.
 */
package com.tencent.tmselfupdatesdk.patch;

import com.tencent.tmassistantbase.jce.GetHotSdkUpdateResponse;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetHotSdkUpdateEngine {
    public static String serverUrl = null;
    private GetHotSdkUpdateCallback callback;

    public interface GetHotSdkUpdateCallback {
        void onRequestFailed(int errorCode);

        void onRequestSucceed(GetHotSdkUpdateResponse response);
    }

    public void registerGetSdkInfoCallback(GetHotSdkUpdateCallback callback) {
        this.callback = callback;
    }

    public void sendRequest(PatchInfo current) {
        if (serverUrl == null) {
            callback.onRequestFailed(-1);
            return;
        }
        try {
            String query = current == null ? "" : "?versionCode=" + current.versionCode + "&buildNo=" + current.buildNo;
            HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + query).openConnection();
            int code = conn.getResponseCode();
            if (code != 200) {
                callback.onRequestFailed(code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            GetHotSdkUpdateResponse response = new GetHotSdkUpdateResponse();
            response.patchSdkVersion = json.getInt("patchSdkVersion");
            response.patchBuilderNum = json.getInt("patchBuilderNum");
            response.patchMD5 = json.getString("patchMD5");
            callback.onRequestSucceed(response);
        } catch (Exception e) {
            callback.onRequestFailed(-2);
        }
    }
}
