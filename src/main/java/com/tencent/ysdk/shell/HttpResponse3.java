package com.tencent.ysdk.shell;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON body of a YSDK server answer, as RequestQueue parsed it.
 */
public class HttpResponse3 extends JSONObject {
    public HttpResponse3(String body) throws JSONException {
        super(body);
    }
}
