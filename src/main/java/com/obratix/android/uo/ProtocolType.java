package com.obratix.android.uo;

/** Which protocol page BSGameProtocolH5Activity shows. */
public enum ProtocolType {
    USER_PROTOCOL,
    PRIVACY_PROTOCOL,
    UNREGISTER_ACCOUNT
}
