/*
 * Exercises the patch manager against a local ConfigHostStub. The config, keyed by SDK version
 * "3.3.9", holds strategies that name a patch, a game id list and an optional OS rule. Init
 * fetches the config, downloads only the matching patch p1 under the files dir, checks it against
 * its sign and tries to load it, logging progress under Constant.TAG. The second test calls
 * DefaultPatchApiImp directly to show that a missing or truncated config answer falls back to the
 * last one that parsed.
 */
package com.calvalio.cobbler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calvalio.cobbler.api.DefaultPatchApiImp;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.constant.Constant;
import com.calvalio.hoststub.ConfigHostStub;
import com.obratix.android.uo.cobbler.CobblerConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CobblerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Removes the config URL override after each test so one test's URL cannot leak into the next.
     */
    @After
    public void clearSetting() {
        System.clearProperty(Constant.CONFIG_URL_PROPERTY);
    }

    /**
     * p1 applies to game 1000 with no OS rule. p2 applies to game 9999 only when the OS version
     * compares greater than 21 under op ">". Each patch URL points at files/<id>.jar on the given
     * host.
     */
    private String config(String url, String sign) {
        return "{\"cobblerSwitch\":true,\"3.3.9\":{\"strategy\":["
                + "{\"patchId\":\"p1\",\"gameIdList\":[\"1000\"]},"
                + "{\"patchId\":\"p2\",\"gameIdList\":[\"9999\"],\"osStrategy\":{\"version\":[21],\"op\":\">\"}}],"
                + "\"patches\":["
                + "{\"id\":\"p1\",\"name\":\"fix\",\"sign\":\"" + sign + "\",\"url\":\"" + url + "/files/p1.jar\",\"packagePriority\":false,\"infoClass\":\"patch.PatchesInfoImpl\"},"
                + "{\"id\":\"p2\",\"name\":\"other\",\"sign\":\"x\",\"url\":\"" + url + "/files/p2.jar\",\"packagePriority\":false,\"infoClass\":\"patch.PatchesInfoImpl\"}]}}";
    }

    private void write(String path, byte[] data) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
    }

    @Test
    public void initFetchesMatchingPatchDownloadsAndChecksItThenTriesToLoadIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] jar = "not a dex on this host".getBytes(StandardCharsets.UTF_8);
        // The sign is the MD5 of the jar bytes as lowercase hex, left-padded to 32 digits, so p1's
        // download passes the checksum.
        String sign = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(jar)));
        try (ConfigHostStub host = new ConfigHostStub(tmp.getRoot())) {
            write("patch/config", config(host.url(), sign).getBytes(StandardCharsets.UTF_8));
            write("files/p1.jar", jar);
            write("files/p2.jar", jar);
            System.setProperty(Constant.CONFIG_URL_PROPERTY, host.url() + "/patch/config");
            Cobbler.getInstance().init(new CobblerConfig(app, null));
            boolean done = false;
            // Waits up to 750 × 20 ms for any log line starting "patch p1", which marks that p1's
            // download and check have finished.
            for (int i = 0; i < 750 && !done; i++) {
                Thread.sleep(20);
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constant.TAG)) {
                    done |= item.msg != null && item.msg.startsWith("patch p1");
                }
            }
            assertTrue(done);
        }
        File p1 = new File(app.getFilesDir(), "cobbler/p1/patch.jar");
        assertArrayEquals(jar, Files.readAllBytes(p1.toPath()));
        // p2's strategy does not match here, so its jar is never written.
        assertFalse(new File(app.getFilesDir(), "cobbler/p2/patch.jar").exists());
        // this host runs no dex, so the patch is checked but not loaded
        boolean notLoaded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constant.TAG)) {
            // A "not loaded" line that mentions "sign" would point at the checksum. Requiring its
            // absence shows that the MD5 matched and only loading failed.
            notLoaded |= item.msg != null && item.msg.startsWith("patch p1 not loaded") && !item.msg.contains("sign");
        }
        assertTrue(notLoaded);
    }

    @Test
    public void failedFetchFallsBackToTheCachedConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DefaultPatchApiImp api = new DefaultPatchApiImp();
        try (ConfigHostStub host = new ConfigHostStub(tmp.getRoot())) {
            write("patch/config", config(host.url(), "s").getBytes(StandardCharsets.UTF_8));
            System.setProperty(Constant.CONFIG_URL_PROPERTY, host.url() + "/patch/config");
            Cobbler.getInstance().init(new CobblerConfig(app, null));
            // Game 1000 selects only p1 from the freshly fetched config.
            List<Patch> fetched = api.getPatchConfig("3.3.9", "1000", "1.0");
            assertEquals(1, fetched.size());
            assertEquals("p1", fetched.get(0).patchId);
            // Nothing is served at this path, so the fetch fails, yet p1 is still returned from
            // the config kept by the earlier call.
            System.setProperty(Constant.CONFIG_URL_PROPERTY, host.url() + "/patch/missing");
            List<Patch> cached = api.getPatchConfig("3.3.9", "1000", "1.0");
            assertEquals(1, cached.size());
            assertEquals("p1", cached.get(0).patchId);
            // p2's OS rule (SDK above 21) holds here; its game id rule picks it for game 9999
            assertEquals("p2", api.getPatchConfig("3.3.9", "9999", "1.0").get(0).patchId);
            // A cut-off answer leaves the cached config in place.
            write("patch/cut", "{\"cobblerSwitch\":true,".getBytes(StandardCharsets.UTF_8));
            System.setProperty(Constant.CONFIG_URL_PROPERTY, host.url() + "/patch/cut");
            assertEquals("p1", api.getPatchConfig("3.3.9", "1000", "1.0").get(0).patchId);
            // A later failed fetch still finds the original config, so the truncated body did not
            // replace it.
            System.setProperty(Constant.CONFIG_URL_PROPERTY, host.url() + "/patch/missing");
            assertEquals("p1", api.getPatchConfig("3.3.9", "1000", "1.0").get(0).patchId);
        }
    }
}
