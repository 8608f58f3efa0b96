/* Stand-in for the app store downloader's task parameters (YYB open SDK); the project reads none of its fields. */
package com.tencent.tmdownloader.yybdownload;

public class TMAssistantCallYYBParamStruct {
}
