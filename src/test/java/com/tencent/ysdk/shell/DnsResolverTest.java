/*
 * Starts a local HttpDnsServer, points YSDK_HTTPDNS_SERVER at it, and checks DnsResolver's
 * lookups, its cache and the static failure counter, which setUp zeroes because it survives
 * between tests.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import httpdns.HttpDnsServer;

@RunWith(RobolectricTestRunner.class)
public class DnsResolverTest {
    private HttpDnsServer dns;

    @Before
    public void setUp() throws Exception {
        ShellTestSupport.init();
        DnsResolver.failCount = 0;
    }

    @After
    public void tearDown() {
        ShellTestSupport.restoreConfig();
        if (dns != null) {
            dns.stop();
        }
    }

    @Test
    public void resolvesThroughTheConfiguredServerAndServesTheCacheUntilExpiry() throws Exception {
        // With 60 the entry outlives the server: the second lookup returns the very same cached
        // object after the server stops.
        dns = new HttpDnsServer(60);
        ShellTestSupport.setConfig("YSDK_HTTPDNS_SERVER", dns.address());
        DnsResolver resolver = new DnsResolver();
        IpInfo info = resolver.getIpList("localhost");
        assertTrue(info.ips.contains("127.0.0.1"));
        dns.stop();
        dns = null;
        assertSame(info, resolver.getIpList("localhost"));

        // With 0 the entry is gone at once, so the cache is empty and a lookup against the stopped
        // server yields null.
        dns = new HttpDnsServer(0);
        ShellTestSupport.setConfig("YSDK_HTTPDNS_SERVER", dns.address());
        DnsResolver shortLived = new DnsResolver();
        shortLived.getIpList("localhost");
        dns.stop();
        dns = null;
        assertNull(shortLived.getIpFromCache("localhost"));
        assertNull(shortLived.getIpList("localhost"));
    }

    @Test
    public void literalAddressesAndUnreachableServer() throws Exception {
        dns = new HttpDnsServer(60);
        ShellTestSupport.setConfig("YSDK_HTTPDNS_SERVER", dns.address());
        DnsResolver resolver = new DnsResolver();
        // A literal IPv4 address comes back as its own first IP.
        assertEquals("10.1.2.3", resolver.getIpList("10.1.2.3").ips.get(0));
        dns.stop();
        dns = null;
        assertNull(resolver.getIpList("localhost"));
        // One failed lookup against the stopped server leaves the counter at 5.
        assertEquals(5, DnsResolver.failCount);
    }
}
