package com.base.commonlib.udid;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the env file written by IdExternalStorageCache: the UTF-8 text of IdEnv.toMString().
 */
public class IdDecoder {

    public static IdEnv parseDataBytes(byte[] data) throws JSONException {
        JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
        IdEnv env = new IdEnv();
        env.udid = json.optString("udid", null);
        return env;
    }
}
