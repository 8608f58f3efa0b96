/*
 * Checks the stat module through the messages it logs under the "beacon" tag. A report queued with
 * DelayReportManager before the modules load is sent once they are loaded. After a login, one
 * reportStat call logs two lines: one with the open id and one with the app key. When
 * YSDK_BEACON_SWITCH is false, reportStat returns false and logs nothing.
 */
package com.tencent.ysdk.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.module.stat.DelayReport;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class StatModuleTest {

    /**
     * Messages logged under "beacon" since the last ShadowLog.clear, oldest first.
     */
    private static List<String> beacon() {
        return ShadowLog.getLogsForTag("beacon").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @After
    public void tearDown() {
        // Puts back the beacon switch and any game listener that the tests detached.
        ShellTestSupport.restoreConfig();
    }

    @Test
    public void eventsGoToBeaconTwiceWithTheUserIdAfterLogin() throws Exception {
        ShellTestSupport.init();
        ShellTestSupport.setConfig("YSDK_BEACON_SWITCH", "true");
        ShadowLog.clear();
        // The report is queued before loadDefaultModules, so it can only appear after the modules
        // load.
        DelayReportManager.getInstance().addReport(new DelayReport(
                () -> EventReporter.reportEvent("YSDK_Early", 0, "", new HashMap())));
        ModuleRegistry.getInstance().loadDefaultModules();
        assertTrue(ShellTestSupport.await(() -> beacon().stream().anyMatch(m -> m.contains("code=YSDK_Early"))));

        UserLoginRet ret = new UserLoginRet();
        ret.ret = 0;
        ret.flag = 0;
        ret.open_id = "OPENID42";
        ShellTestSupport.notifyLogin(ret);
        // Cleared after the login so that only the report's own lines are counted below.
        ShadowLog.clear();
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        ReportService stat = (ReportService) ModuleRegistry.getInstance().getModule("stat");
        assertTrue(stat.reportStat("YSDK_Login_Done", params, true));
        List<String> lines = beacon();
        // The first line carries the full code and the user; the second carries the app key and
        // the code without its "YSDK_" prefix.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).contains("code=YSDK_Login_Done") && lines.get(0).contains("user=OPENID42"));
        assertTrue(lines.get(1).contains("app=YOUR_BEACON_APP_KEY code=Login_Done"));
    }

    @Test
    public void switchedOffBeaconReportsNothing() {
        ShellTestSupport.init();
        ShellTestSupport.setConfig("YSDK_BEACON_SWITCH", "false");
        ShadowLog.clear();
        StatModule module = new StatModule();
        module.onStart();
        // With the switch off, reportStat reports failure as well as logging nothing.
        assertFalse(module.reportStat("YSDK_Off", new HashMap(), true));
        assertTrue(beacon().isEmpty());
        // tearDown still restores the value from before the test, since setConfig kept the first
        // original.
        ShellTestSupport.setConfig("YSDK_BEACON_SWITCH", "true");
    }
}
