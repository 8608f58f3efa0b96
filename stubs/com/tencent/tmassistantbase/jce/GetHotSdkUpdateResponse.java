/* Stand-in for the self-update server's hot-SDK update answer: the patch version and its MD5. */
package com.tencent.tmassistantbase.jce;

public class GetHotSdkUpdateResponse {
    public int patchSdkVersion;
    public int patchBuilderNum;
    public String patchMD5;
}
