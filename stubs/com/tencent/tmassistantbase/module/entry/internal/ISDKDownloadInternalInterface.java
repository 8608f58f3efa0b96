/* Stand-in for the YYB download SDK's internal client type; the project calls none of its members. */
package com.tencent.tmassistantbase.module.entry.internal;

public interface ISDKDownloadInternalInterface {
}
