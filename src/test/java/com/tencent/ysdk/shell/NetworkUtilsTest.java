/*
 * Checks NetworkUtils against Robolectric shadows of ConnectivityManager and TelephonyManager.
 * Each test sets the active network type, SIM state, operator code and radio type, then reads back
 * the detected type, operator name and type, numeric category and labels.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private Context context;
    private ConnectivityManager cm;
    private TelephonyManager tm;

    @Before
    public void setUp() {
        ShellTestSupport.init();
        context = RuntimeEnvironment.getApplication();
        // Grants the network-state permission before any active-network reads by the code under
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
        cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Installs a connected NetworkInfo of the given type, with subtype 0 and available set, as the
     * active network.
     */
    private void activeNetwork(int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void mobileNetworkIsClassifiedByOperatorAndGenerationThenWifiWins() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // With a ready SIM, operator 46000 on LTE yields NET4G, that operator's name string,
        // category 5 and the label "mobile".
        shadowOf(tm).setNetworkOperator("46000");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NetworkType.NET4G, NetworkUtils.getNetworkType(context));
        assertEquals("中国移动", NetworkUtils.getOperatorName(context));
        assertEquals(5, NetworkUtils.getNetworkCategory(context));
        assertEquals("mobile", NetworkUtils.getNetworkTypeLabel(context));

        // With operator 46003 on EDGE, the result is CTNET rather than a generation type, and the
        // isChinaTelecom check holds while isChinaMobile does not.
        shadowOf(tm).setNetworkOperator("46003");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetworkType.CTNET, NetworkUtils.getNetworkType(context));
        assertTrue(NetworkUtils.isChinaTelecom(context));
        assertFalse(NetworkUtils.isChinaMobile(context));

        // Once Wi-Fi is the active network it takes over, with isWifi true and category 3 instead
        // of 5, even though the telephony settings are unchanged.
        activeNetwork(ConnectivityManager.TYPE_WIFI);
        assertTrue(NetworkUtils.isWifi(context));
        assertEquals("wifi", NetworkUtils.getNetworkDesc(context));
        assertEquals(3, NetworkUtils.getNetworkCategory(context));
    }

    @Test
    public void noSimOrUnknownOperatorGivesUnknownAndNoOperatorName() {
        activeNetwork(ConnectivityManager.TYPE_MOBILE);
        // With the SIM absent, the operator name is the empty string and detectNetworkState
        // reports UNKNOWN.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("", NetworkUtils.getOperatorName(context));
        assertEquals(NetworkType.UNKNOWN, NetworkUtils.detectNetworkState(context).type);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        // A ready SIM with an unrecognised operator code still gives UNKNOWN, and a non-numeric
        // code gives operator type -1.
        shadowOf(tm).setNetworkOperator("31026");
        assertEquals(NetworkType.UNKNOWN, NetworkUtils.detectNetworkState(context).type);
        assertEquals(-1, NetworkUtils.getOperatorType("abc"));
    }
}
