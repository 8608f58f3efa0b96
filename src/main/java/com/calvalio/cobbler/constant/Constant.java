package com.calvalio.cobbler.constant;

public class Constant {
    public static final String TAG = "Cobbler";
    /** The system property that points the patch-config request at another host (a setting). */
    public static final String CONFIG_URL_PROPERTY = "cobbler.config.url";
    public static final String DEFAULT_CONFIG_URL = "https://api.platform.example/sdk-hot-deploy/patch/config";
}
