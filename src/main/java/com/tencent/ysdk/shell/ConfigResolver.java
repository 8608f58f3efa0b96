package com.tencent.ysdk.shell;

import org.json.JSONArray;

/** Takes one config array pulled from the YSDK server. */
public interface ConfigResolver {
    void resolve(JSONArray dataList);
}
