/*
 * Overrides two system properties and checks that each emulator test follows its own property:
 * sys.tencent.init of 1 counts but 0 or yes does not, and opengl.connection.type of pipe counts
 * but an empty value does not.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class EmulatorDetectorTest {

    @Test
    public void emulatorsAreToldBySystemProperties() {
        ShadowSystemProperties.override("sys.tencent.init", "0");
        ShadowSystemProperties.override("opengl.connection.type", "");
        assertFalse(EmulatorDetector.isYybEmulator());
        assertFalse(EmulatorDetector.isSyzsEmulator());
        ShadowSystemProperties.override("sys.tencent.init", "1");
        ShadowSystemProperties.override("opengl.connection.type", "pipe");
        assertTrue(EmulatorDetector.isYybEmulator());
        assertTrue(EmulatorDetector.isSyzsEmulator());
        // A non-numeric value is rejected as well as 0.
        ShadowSystemProperties.override("sys.tencent.init", "yes");
        assertFalse(EmulatorDetector.isYybEmulator());
    }
}
