/*
 * Checks MonitorManageCheck, which polls order_query for each stored order, against the server
 * started by TestSupport and the orders table. Orders are first created through the server's order
 * endpoint and stored as CheckListLog rows; GameServer.markPaid then decides which ones the server
 * reports as paid. Results reach CallbackResultService.chargeCallBack, and the tests wait for
 * MonitorManageCheck.thandler to become null as the sign that polling has ended.
 */
package cn.lm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import cn.lm.sdk.apiAndCallback.Constants;

import com.evtalix.sdk.GameActivity;
import com.evtalix.sdk.TestSupport;

import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.sql.CheckListLog;
import fusion.lm.communal.sql.JGCheckDbHelper;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.urlRequest.PolymerUrls;

import gameserver.GameServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MonitorManageCheckTest {
    /**
     * Synchronized so the charge callback can add from another thread while the test reads.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        CallbackResultService.chargeCallBack = new SdkCallBack() {
            @Override
            public void callback(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    /**
     * An order the server made, stored as the pay flow stores it.
     */
    private CheckListLog storedOrder(String cpOrderId) {
        Map<String, String> params = new HashMap<>();
        params.put("cp_order_id", cpOrderId);
        // A decimal string; the test later expects the same "6.48" back in the reported result.
        params.put("amount", "6.48");
        // The answer is read into the order type only for its order_id, which is stored alongside
        // cpOrderId and later queried by polling.
        String orderId = PolymerApiUtil.postNafCommonApi("9you", Constants.SDK_VERSION, PolymerUrls.getInstance().getUrl("order"), params, fusion.sdk.channel.uc.UcOrder.class).getOrder_id();
        CheckListLog log = new CheckListLog(orderId, cpOrderId);
        JGCheckDbHelper.getInstance().addLog(log);
        return log;
    }

    @Test
    public void eachOrderIsPolledAndOnlyTheFirstResultIsReported() throws Exception {
        CheckListLog paid = storedOrder("cp-a");
        CheckListLog unpaid = storedOrder("cp-b");
        // Only the first order is paid; the second stays unpaid.
        GameServer.markPaid(paid.naf_orderId);
        new MonitorManageCheck().startCheck(JGCheckDbHelper.getInstance().getLogs(), PolymerUrls.getInstance().getUrl("order_query"));
        TestSupport.waitFor(() -> MonitorManageCheck.thandler == null);

        // Exactly one result: the paid order, carrying its cp order id and amount.
        assertEquals(1, results.size());
        JSONObject result = new JSONObject(results.get(0).substring(2));
        assertTrue(results.get(0).startsWith("0 "));
        assertEquals("cp-a", result.getString("orderId"));
        assertEquals("6.48", result.getString("amount"));
        // The unpaid order is queried five times in all, and afterwards the table is empty, so
        // both orders have left it.
        TestSupport.waitFor(() -> TestSupport.requests("order_query", "order_id=" + unpaid.naf_orderId) == 5);
        assertTrue(JGCheckDbHelper.getInstance().getLogs().isEmpty());
    }

    @Test
    public void paymentFirstSeenOnTheFifthPollIsReportedAsSuccess() throws Exception {
        CheckListLog order = storedOrder("cp-d");
        new MonitorManageCheck().startCheck(JGCheckDbHelper.getInstance().getLogs(), PolymerUrls.getInstance().getUrl("order_query"));
        // After four unpaid polls and a one second pause the order is marked paid, so the fifth
        // poll finds it.
        TestSupport.waitFor(() -> TestSupport.requests("order_query", "order_id=" + order.naf_orderId) == 4);
        Thread.sleep(1000);
        GameServer.markPaid(order.naf_orderId);
        TestSupport.waitFor(() -> MonitorManageCheck.thandler == null);

        assertEquals(1, results.size());
        assertTrue(results.get(0).startsWith("0 "));
    }

    @Test
    public void emptyListShutsDownWithoutQuery() throws Exception {
        int before = GameServer.REQUESTS.size();
        new MonitorManageCheck().startCheck(new ArrayList<CheckListLog>(), PolymerUrls.getInstance().getUrl("order_query"));
        TestSupport.waitFor(() -> MonitorManageCheck.thandler == null);
        // An empty list makes no request at all and reports nothing.
        assertEquals(before, GameServer.REQUESTS.size());
        assertTrue(results.isEmpty());
    }

    @Test
    public void nothingIsQueriedInTheBackground() throws Exception {
        CheckListLog order = storedOrder("cp-c");
        // Pausing and stopping the only started activity puts the app in the background as
        // ActivityCallBacks tracks it.
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop();
        new MonitorManageCheck().startCheck(JGCheckDbHelper.getInstance().getLogs(), PolymerUrls.getInstance().getUrl("order_query"));
        // Ten seconds of looper time and six of wall time give polling every chance to run; still
        // no query may reach the server and the order stays stored.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(6000);
        assertEquals(0, TestSupport.requests("order_query", "order_id=" + order.naf_orderId));
        assertEquals(1, JGCheckDbHelper.getInstance().getLogs().size());
    }
}
