/* Stand-in for the app store downloader's callback type (YYB open SDK); the project calls none of its members. */
package com.tencent.tmdownloader.yybdownload;

public interface ITMAssistantCallBackListener {
}
