/*
 * Logs a QQ user in and routes the credit path of a FakeYsdkServer to an answer that depends on
 * the query type. It then triggers the member credit query of a MsgBoxModule in the paying scene
 * and checks the two requests' types and the one combined beacon report.
 */
package com.tencent.ysdk.shell;

import static com.tencent.ysdk.shell.FakeYsdkServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The two-step member credit query: member status first, then the pay credit, then one report. */
@RunWith(RobolectricTestRunner.class)
public class CreditQueryTest {
    @Test
    public void memberThenPayCreditAreQueriedAndTheCombinedResultReported() throws Exception {
        try (FakeYsdkServer server = new FakeYsdkServer()) {
            // Type 1 answers ret 0 and any other type ret 5, so the report reflects both answers.
            server.routes.put("/msg/credit", uri -> "1".equals(uri.getQueryParameter("type")) ? "{\"ret\":0}" : "{\"ret\":5}");
            ModuleRegistry.getInstance().loadDefaultModules();
            UserLoginRet login = new UserLoginRet();
            login.ret = 0;
            login.platform = ePlatform.QQ.val();
            login.open_id = "qq-oid";
            // A login result with ret 0 gives the query a logged-in QQ open id.
            UserManager.getInstance().notifyLoginResult(login);
            MsgBoxModule module = new MsgBoxModule();
            module.setScene(Scene.Type.paying.name());
            module.toastData = new IconInfo();
            // Clears the log so the beacon found below comes from this query.
            ShadowLog.clear();

            MsgBoxModule.triggerQueryCredit(module);
            await(() -> ShadowLog.getLogsForTag("beacon").stream().anyMatch(l -> l.msg.contains("YSDK_Message_Returns")));
            List<String> types = server.requests.stream().filter(u -> u.getPath().equals("/msg/credit"))
                    .map(u -> u.getQueryParameter("type")).collect(Collectors.toList());
            // Exactly two credit requests, type 1 before type 3.
            assertEquals(List.of("1", "3"), types);
            assertTrue(ShadowLog.getLogsForTag("beacon").stream().anyMatch(l -> l.msg.contains("YSDK_Message_Returns")
                    && l.msg.contains("message_content=8") && l.msg.contains("user_status=2")));
        }
    }
}
