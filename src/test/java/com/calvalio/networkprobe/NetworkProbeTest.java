/*
 * Covers the network probe. requestConfig fetches a host list from a local stub until isAvailable
 * turns true. startNetworkProbe then checks each listed host and hands a text report to its
 * callback. Also checks that AESUtils round trips text and rejects input it did not make, and that
 * FileUtil reads text back unchanged.
 */
package com.calvalio.networkprobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.calvalio.hoststub.ConfigHostStub;
import com.calvalio.networkprobe.utils.AESUtils;
import com.calvalio.networkprobe.utils.FileUtil;
import com.obratix.android.uo.imp.GameSdkProxy;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetworkProbeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void configFromTheProbeHostEnablesAProbeThatReportsEachHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No config has been fetched yet, so the probe starts unavailable.
        assertFalse(GscNetworkProbeHelper.isAvailable(app));
        File config = new File(tmp.getRoot(), "network/probe/config");
        config.getParentFile().mkdirs();
        try (ConfigHostStub host = new ConfigHostStub(tmp.getRoot())) {
            // The served config lists the stub itself as the one host to probe.
            FileUtil.writeStringToFile(config.getPath(), "{\"data\":{\"hosts\":[\"" + host.url() + "\"]}}");
            // Sends the config request to the stub host. The finally block clears the property
            // again.
            System.setProperty(GscNetworkProbeHelper.CONFIG_DOMAIN_PROPERTY, host.url());
            GscNetworkProbeHelper.requestConfig(app, Arrays.asList("https://api.platform.example/sdk-hot-deploy"),
                    "1000", "u1", "device");
            for (int i = 0; i < 750 && !GscNetworkProbeHelper.isAvailable(app); i++) {
                Thread.sleep(20);
            }
            assertTrue(GscNetworkProbeHelper.isAvailable(app));
            final AtomicReference<String> report = new AtomicReference<>();
            GameSdkProxy.sharedInstance().startNetworkProbe(app, report::set);
            // Idles the main looper each round so that a report callback posted there can reach
            // report.
            for (int i = 0; i < 750 && report.get() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Timings vary, so each " cost=Nms" plus its newline is stripped before comparing. The
            // stub's loopback host resolves to 127.0.0.1.
            assertEquals(host.url() + " dns=127.0.0.1 ping=ok", report.get().replaceAll(" cost=\\d+ms\\n", ""));
        } finally {
            System.clearProperty(GscNetworkProbeHelper.CONFIG_DOMAIN_PROPERTY);
        }
    }

    @Test
    public void aesRoundTripsTextAndRefusesForeignInput() {
        AESUtils aes = AESUtils.getInstance();
        String secret = "uid=42 网络 诊断\n";
        String sealed = aes.encrypt(secret);
        // The sealed form must not show the plain text, which includes non-ASCII characters and a
        // trailing newline.
        assertFalse(sealed.contains("uid"));
        assertEquals(secret, aes.decrypt(sealed));
        // A base64 block that encrypt did not make decrypts to null rather than throwing.
        assertNull(aes.decrypt(AESUtils.base64Encode("sixteen byte blk".getBytes())));
        // Empty text encrypts to null.
        assertNull(aes.encrypt(""));
    }

    @Test
    public void fileTextKeepsItsWhitespace() throws Exception {
        String path = tmp.newFile().getPath();
        FileUtil.writeStringToFile(path, "a b\nc");
        assertEquals("a b\nc", FileUtil.readStringFromFile(path));
    }
}
