/* Stand-in for the WeChat mini-program launcher SDK: what the game tells it about itself and the program. */
package com.base.minilauncher;

import java.util.ArrayList;

public interface MPConfigDelegate {
    String getSdkVersion();

    String getCpId();

    String getGameId();

    String getChannelId();

    String getAppKey();

    ArrayList<String> getConfigRequestUrl();

    String getConfigRequestPath();

    String getMiniProgramAppId();

    String getMiniProgramPath();

    int getMiniProgramType();
}
