/*
 * Checks the device udid lifecycle. Before privacy agreement getUdid returns an empty string.
 * After agreement one udid is made and stored both in shared preferences and in an env file under
 * external storage. A freshly built IdEnvironmentManager then gives that same udid back, even
 * after the preference has been emptied.
 */
package com.base.commonlib.udid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.base.commonlib.buvid.SPUtils;
import com.base.commonlib.device.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @Test
    public void udidIsMadeOnceAfterAgreementPersistedAndRestoredFromItsEnvFile() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceUtil device = DeviceUtil.getInstance(app);
        // No udid is made until setAgreePrivacyPolicy has been called.
        assertEquals("", device.getUdid());
        device.setAgreePrivacyPolicy();
        String udid = device.getUdid();
        assertFalse(udid.isEmpty());
        assertEquals(udid, SPUtils.getUdid(app));

        IdEnv env = IdReader.read(Environment.getExternalStorageDirectory().getPath(), app.getPackageName(), app);
        assertEquals(udid, env.udid);

        // Dropping the singleton makes getInstance build a new manager, so the udid must come from
        // storage rather than from the old instance.
        IdEnvironmentManager.INSTANCE = null;
        assertEquals(udid, IdEnvironmentManager.getInstance().getUdid());
        // with the preferences cleared, the env file brings the same udid back
        SPUtils.putUdid(app, "");
        IdEnvironmentManager.INSTANCE = null;
        assertEquals(udid, IdEnvironmentManager.getInstance().getUdid());
        assertEquals(udid, SPUtils.getUdid(app));
        // The cached buvid carries the "XY" prefix.
        assertTrue(device.getBuvidV2(com.base.commonlib.device.ValueType.CACHE).startsWith("XY"));
    }
}
