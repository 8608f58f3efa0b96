/*
 * Tests the hot-SDK patch flow against an HttpServer on 127.0.0.1. The server answers /update with
 * a patch version and the MD5 of a small byte array, and /patch.zip with a zip holding that array
 * as patch.dex. setUp clears the PatchManager singleton and points GetHotSdkUpdateEngine and
 * PatchManager at that server. Each test triggers getPatchInfo and then reads the BeaconReport log
 * tag in order through nextEvent, which advances the shared events index, so expected events must
 * be asserted in the order they are logged.
 */
package com.tencent.tmselfupdatesdk.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tmassistantbase.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The hot-SDK patch: update request and download from a server on 127.0.0.1, MD5 check, load. */
@RunWith(RobolectricTestRunner.class)
public class PatchManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Its MD5 is what /update reports, so the downloaded copy passes the MD5 check.
     */
    private final byte[] dex = "dex\n035 not really a dex".getBytes();
    private HttpServer server;
    private String md5;
    /**
     * Status sent by /patch.zip; failedDownloadIsReported sets 404 before the request.
     */
    private int zipStatus = 200;
    /**
     * Count of BeaconReport log items already consumed; it only grows, so each nextEvent call
     * returns the next unseen event.
     */
    private int events;

    @Before
    public void setUp() throws Exception {
        // Clearing the singleton makes PatchManager.get() build a new instance per test before
        // patchUrl is set on it.
        PatchManager.sInstance = null;
        File f = File.createTempFile("dex", null);
        Files.write(f.toPath(), dex);
        md5 = MD5.fileToMD5(f.getPath());
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("patch.dex"));
            z.write(dex);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The reply gives version 3100 and build 7, which appear in event text as 3100-7, along
        // with the MD5 computed above.
        server.createContext("/update", x -> send(x, 200, ("{\"patchSdkVersion\":3100,\"patchBuilderNum\":7,\"patchMD5\":\"" + md5 + "\"}").getBytes()));
        server.createContext("/patch.zip", x -> send(x, zipStatus, zip.toByteArray()));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        GetHotSdkUpdateEngine.serverUrl = base + "/update";
        PatchManager.get().patchUrl = base + "/patch.zip";
    }

    private static void send(com.sun.net.httpserver.HttpExchange x, int status, byte[] body) throws java.io.IOException {
        x.sendResponseHeaders(status, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
        // serverUrl is static and is cleared so a later test does not reach this stopped server.
        GetHotSdkUpdateEngine.serverUrl = null;
    }

    /** The next event the Beacon report logged, waiting up to the given seconds. */
    private String nextEvent(int seconds) throws InterruptedException {
        // The deadline is in ms, with 10 s by default; the log is polled every 20 ms because
        // events can arrive after getPatchInfo returns.
        long end = System.currentTimeMillis() + seconds * 1000L;
        do {
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BeaconReport");
            if (logs.size() > events) {
                // The " (realtime)" suffix is removed so an event compares equal whether or not it
                // was logged with it.
                return logs.get(events++).msg.replace(" (realtime)", "");
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A null result means no new event arrived before the deadline, which is what
        // noRequestOnceTheDailyCapIsReached expects.
        return null;
    }

    private String nextEvent() throws InterruptedException {
        return nextEvent(10);
    }

    @Test
    public void downloadedPatchPassesTheMd5CheckAndIsLoaded() throws Exception {
        // No patch exists yet, so getPatchInfo returns null; the download events are read
        // afterwards.
        assertNull(PatchManager.get().getPatchInfo(context));
        assertEquals("startPatchDownload:3100-7", nextEvent());
        assertEquals("downloadPatchSuccess:3100-7", nextEvent());
        // The MD5 matched; DexClassLoader cannot load a dex on this host, so loading fails and
        // the patch is deleted.
        assertEquals("loadPatchException:0-0", nextEvent());
        // The downloaded patch's MD5 is saved under key_patch_md5 even though loading failed, and
        // the patch file has been deleted.
        assertEquals(md5, context.getSharedPreferences("TMSDKPrefer", 0).getString("key_patch_md5", ""));
        assertFalse(new File(PatchManager.get().getPatchFilePath()).exists());
    }

    @Test
    public void localPatchWithWrongMd5IsDeleted() throws Exception {
        // With no update URL, the patch written locally is checked against the stored MD5 "0123";
        // it does not match, so the file is deleted and the request then reports
        // requestPatchFailed:-1.
        GetHotSdkUpdateEngine.serverUrl = null;
        File patch = new File(context.getDir("tmsdkpatch", 0), "patch.dex");
        Files.write(patch.toPath(), dex);
        context.getSharedPreferences("TMSDKPrefer", 0).edit().putString("key_patch_md5", "0123").commit();
        assertNull(PatchManager.get().getPatchInfo(context));
        assertFalse(patch.exists());
        assertEquals("loadPatchFailWrongMd5:" + md5 + "|0123", nextEvent());
        assertEquals("requestPatchFailed:-1", nextEvent());
    }

    @Test
    public void noRequestOnceTheDailyCapIsReached() throws Exception {
        // Records today as the last request day with MAX_TODAY_REQUEST_TIMES requests made, so
        // getPatchInfo must log nothing within 1 s.
        context.getSharedPreferences("TMSDKPrefer", 0).edit().putString("key_last_request_patch_day", PatchManager.getCurrentDay())
                .putInt("key_today_request_patch_times", PatchManager.MAX_TODAY_REQUEST_TIMES).commit();
        PatchManager.get().getPatchInfo(context);
        assertNull(nextEvent(1));
    }

    @Test
    public void failedDownloadIsReported() throws Exception {
        // With /patch.zip answering 404, the failure event carries that status after the version,
        // as 3100-7|404.
        zipStatus = 404;
        PatchManager.get().getPatchInfo(context);
        assertEquals("startPatchDownload:3100-7", nextEvent());
        assertEquals("downloadPatchFailed:3100-7|404", nextEvent());
    }
}
