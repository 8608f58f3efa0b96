/*
 * A single callback that delivers the fetched protocol settings, whose code and model the caller
 * checks.
 */
package com.obratix.android.uo.callback;

import com.obratix.android.uo.model.ProtocolResponse;

public interface ProtocolCallback {
    void onGetPrivacyProtocolText(ProtocolResponse response);
}
