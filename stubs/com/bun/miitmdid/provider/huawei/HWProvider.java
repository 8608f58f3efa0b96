// Stand-in for the OAID (MSA) SDK's Huawei id provider, which the unnamed/* listeners are bound to; no member is called.
package com.bun.miitmdid.provider.huawei;

public class HWProvider {
}
