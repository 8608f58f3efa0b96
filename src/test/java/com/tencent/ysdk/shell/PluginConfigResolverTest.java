/*
 * Feeds PluginConfigResolver arrays of plugin configs from config(), each allowing host versions 1
 * to 2 and pointing at the server's /plugin.apk. The first test checks which config is chosen and
 * that the download is checked and recorded in "sp_download_plugin". The second checks that a
 * disabled version clears "sp_preload_plugin" and that a download with a mismatched MD5 is not
 * recorded.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.obratix.android.uo.utils.MD5;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class PluginConfigResolverTest {
    private ShellTestSupport.Server server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.init();
        context = RuntimeEnvironment.getApplication();
        server = new ShellTestSupport.Server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject config(int version, String md5) throws Exception {
        // Every entry covers host versions 1 to 2 with a random time of 0; tests override single
        // keys with put.
        return new JSONObject().put("plugin_max_host_version", 2).put("plugin_min_host_version", 1)
                .put("plugin_version", version).put("plugin_download_url", server.url() + "/plugin.apk")
                .put("plugin_md5", md5).put("plugin_random_time", 0);
    }

    @Test
    public void newestCompatibleConfigIsDownloadedCheckedAndRecorded() throws Exception {
        byte[] plugin = "plugin-body".getBytes(StandardCharsets.UTF_8);
        server.bodies.put("/plugin.apk", plugin);
        // The hex MD5 of the served body, so that entries 4 and 5 pass the check.
        String md5 = MD5.toHexString(MessageDigest.getInstance("MD5").digest(plugin));
        // This entry has the highest version but a minimum host version of 3, above the others'
        // maximum of 2; the resolver still picks 5, the newest of the rest.
        JSONObject otherHost = config(9, md5).put("plugin_min_host_version", 3);
        PluginConfigResolver resolver = new PluginConfigResolver();
        resolver.resolve(new JSONArray().put(config(4, md5)).put(config(5, md5)).put(otherHost));
        assertEquals(5, resolver.config.level);

        final SharedPreferences sp = context.getSharedPreferences("sp_download_plugin", 0);
        // The download runs in the background, so the test waits until version 5 is recorded and
        // then checks that the recorded path is a file.
        assertTrue(ShellTestSupport.await(() -> sp.getInt("plugin_version", 0) == 5));
        assertTrue(new File(sp.getString("plugin_path", "")).isFile());
    }

    @Test
    public void disabledVersionClearsItsCacheAndWrongMd5IsNotRecorded() throws Exception {
        server.bodies.put("/plugin.apk", new byte[]{1, 2, 3});
        SharedPreferences preload = context.getSharedPreferences("sp_preload_plugin", 0);
        // The preload record holds version 6, the one disabled below, and the download record
        // holds 3.
        preload.edit().putInt("plugin_version", 6).commit();
        SharedPreferences download = context.getSharedPreferences("sp_download_plugin", 0);
        download.edit().putInt("plugin_version", 3).commit();

        PluginConfigResolver resolver = new PluginConfigResolver();
        // Version 6 is marked disabled, and version 7's MD5 "00" cannot match the served bytes.
        resolver.resolve(new JSONArray().put(config(6, "x").put("plugin_disable", 1)).put(config(7, "00")));
        assertFalse(preload.contains("plugin_version"));
        assertEquals(3, download.getInt("plugin_version", 0));
        // Exactly one request is made, the download for version 7. The record stays at 3 after a
        // short pause, and no 7.apk is left in the plugin directory.
        assertTrue(ShellTestSupport.await(() -> server.requests.size() == 1));
        Thread.sleep(200);
        assertEquals(3, download.getInt("plugin_version", 0));
        assertFalse(new File(context.getDir("ysdk_plugin", 0), "7.apk").exists());
    }
}
