package com.tencent.tmdownloader.yybdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TMYYBDownloadTest {
    @Test
    public void forwardsToTheV1AndV2Downloaders() {
        Context context = RuntimeEnvironment.getApplication();
        TMYYBDownload proxy = TMYYBDownload.get();
        assertEquals(0, proxy.initTMAssistantCallYYBApiV1(context));
        assertEquals(0, proxy.initTMAssistantCallYYBApi(context));
        // The store app is not installed on this host.
        assertEquals(1, proxy.checkQQDownloaderInstalledV1());
        assertFalse(proxy.isYYBSupportFileDownload());
        assertNull(proxy.getYYBDownloadTaskState("http://127.0.0.1/app.apk"));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        shadowOf(context.getPackageManager()).installPackage(store);
        assertEquals(0, proxy.checkQQDownloaderInstalledV1());
        assertTrue(proxy.isYYBSupportInstallStateCallback());

        // registerListener goes to V1 and registerCallYYBListener to V2, each with its own list.
        ITMAssistantCallBackListener listener = new ITMAssistantCallBackListener() {
        };
        assertTrue(proxy.registerListener(listener));
        assertTrue(proxy.registerCallYYBListener(listener));
        assertFalse(proxy.registerListener(listener));
        assertTrue(proxy.unregisterCallYYBListener(listener));
        assertFalse(proxy.unregisterCallYYBListener(listener));
        assertTrue(proxy.unregisterListener(listener));
    }
}
