/*
 * Checks a list of pending orders against the server and reports the result to the game's charge
 * callback. startCheck posts a handler task that waits while the app is in the background. Then
 * queryOrders walks the list one order at a time on a scheduled executor. Each poll runs
 * queryOrder on ThreadManager, which sets the shared isSuccess flag when the status is paid. The
 * static hasCallBackCP flag limits the callback to one call per check, and shutdown stops the
 * executor and the handler once the list is done.
 */
package cn.lm.sdk;

import android.os.Handler;

import cn.lm.sdk.apiAndCallback.Constants;
import cn.lm.sdk.download.ThreadManager;

import fusion.lm.communal.bean.OrderStatus;
import fusion.lm.communal.sql.CheckListLog;
import fusion.lm.communal.sql.JGCheckDbHelper;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.callback.ActivityCallBacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MonitorManageCheck {
    private static final String TAG = "lmgame_sdk_" + MonitorManageCheck.class.getSimpleName();
    /**
     * Static, so every instance shares it. startCheck clears it, and either a paid order or the
     * first order's failure sets it, so the game gets at most one result per check.
     */
    private static boolean hasCallBackCP;
    /**
     * Static so that shutdown can remove the task that startCheck left pending on this handler.
     */
    static Handler thandler;
    static Runnable trunnable;
    private String basicUrlOrderQuery;
    private List<CheckListLog> mCheckList;
    /**
     * Set by the query threads and read by the poll loop. When true, retries for the current order
     * stop. It is cleared as each order's first poll starts.
     */
    private boolean isSuccess = false;
    /**
     * Orders still run one at a time, because the next is scheduled only after the current one
     * ends. After shutdown this executor rejects new tasks, so this instance cannot poll again.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(5);

    /**
     * Nothing runs in the background; in that case the startCheck task calls again 3 seconds
     * later.
     */
    public void queryOrders(List<CheckListLog> list) {
        if (ActivityCallBacks.getIsBackGround()) {
            return;
        }
        queryNextOrder(list, 0);
    }

    /**
     * Each order's last poll calls this with index + 1, and past the end it logs and shuts down.
     * If order 0 is never paid, it is polled at 5, 8, 11, 14 and 17 seconds, and order 1 first
     * polls 5 seconds after that.
     */
    private void queryNextOrder(final List<CheckListLog> list, final int index) {
        if (index >= list.size()) {
            LmGameLogger.e(TAG, "\u6240\u6709\u8ba2\u5355\u67e5\u8be2\u5b8c\u6210");
            shutdown();
            return;
        }
        final CheckListLog checkListLog = list.get(index);
        // Polls the order up to 5 times, 3 seconds apart, then moves on to the next one
        this.executorService.schedule(new Runnable() {
            // The same Runnable is rescheduled, so this count carries over between the polls of
            // one order.
            int count = 0;

            @Override
            public void run() {
                // Cleared so this order starts out unsuccessful.
                if (this.count == 0) {
                    MonitorManageCheck.this.isSuccess = false;
                }
                // The query runs on another thread; its answer is awaited, so isSuccess below
                // already reflects this poll, the fifth one included.
                try {
                    MonitorManageCheck.this.queryOrder(checkListLog).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.count++;
                if (this.count < 5 && !MonitorManageCheck.this.isSuccess) {
                    MonitorManageCheck.this.executorService.schedule(this, 3L, TimeUnit.SECONDS);
                    return;
                }
                // Reached after a paid answer or after the fifth poll, so the row is removed
                // either way; on success queryOrder has already tried removing it.
                if (1 == JGCheckDbHelper.getInstance().removeLog(checkListLog.naf_orderId)) {
                    LmGameLogger.i(MonitorManageCheck.TAG, "\u5220\u9664\u6570\u636e\u5e93\u91cc\u9762\u7684\u8ba2\u5355_fail:" + checkListLog.naf_orderId);
                }
                // Only the first order's failure is reported, as code 1, and only while no result
                // has gone out yet. Failures of later orders are not reported.
                if (index == 0 && !MonitorManageCheck.hasCallBackCP && CallbackResultService.chargeCallBack != null) {
                    CallbackResultService.chargeCallBack.callback(1, "\u652f\u4ed8\u5931\u8d25");
                    MonitorManageCheck.hasCallBackCP = true;
                }
                MonitorManageCheck.this.queryNextOrder(list, index + 1);
            }
        }, 5L, TimeUnit.SECONDS);
    }

    /**
     * Returns the ThreadManager Future so that the poll loop can block on it with get().
     */
    private Future<?> queryOrder(final CheckListLog checkListLog) {
        return ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("order_id", checkListLog.naf_orderId);
                params.put("cp_order_id", checkListLog.cp_orderId);
                OrderStatus orderStatus = PolymerApiUtil.postNafCommonApi(CallbackResultService.channelName, Constants.SDK_VERSION, MonitorManageCheck.this.basicUrlOrderQuery, params, OrderStatus.class);
                LmGameLogger.e(MonitorManageCheck.TAG, "\u8f6c\u6362orderStatus\uff1a" + orderStatus.toString() + "checkListLog:" + checkListLog.naf_orderId);
                try {
                    JSONObject payResult = new JSONObject();
                    // The payload carries cp_orderId, while the database row is removed by
                    // naf_orderId.
                    payResult.put("orderId", checkListLog.cp_orderId);
                    // The !isSuccess test keeps a second paid answer for the same order from
                    // reporting or removing again.
                    if (orderStatus.isStauts() && !MonitorManageCheck.this.isSuccess) {
                        MonitorManageCheck.this.isSuccess = true;
                        LmGameLogger.e(MonitorManageCheck.TAG, "\u652f\u4ed8\u6210\u529f");
                        payResult.put("ext", "\u652f\u4ed8\u6210\u529f");
                        payResult.put("amount", orderStatus.getAmount());
                        payResult.put("type", orderStatus.gettype());
                        payResult.put("equal_date", orderStatus.getEqual_date());
                        payResult.put("equal_money", orderStatus.getEqual_money());
                        payResult.put("money", orderStatus.getMoney());
                        payResult.put("odds_date", orderStatus.getOdds_date());
                        payResult.put("odds_money", orderStatus.getOdds_money());
                        if (CallbackResultService.chargeCallBack != null && !MonitorManageCheck.hasCallBackCP) {
                            CallbackResultService.chargeCallBack.callback(0, payResult.toString());
                            MonitorManageCheck.hasCallBackCP = true;
                        }
                        if (1 == JGCheckDbHelper.getInstance().removeLog(checkListLog.naf_orderId)) {
                            LmGameLogger.i(MonitorManageCheck.TAG, "\u5220\u9664\u6570\u636e\u5e93\u91cc\u9762\u7684\u8ba2\u5355_success:" + checkListLog.naf_orderId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Can be called more than once. Nulling the static handler fields makes the repost check in
     * the startCheck task fail, so no post survives.
     */
    public void shutdown() {
        if (this.executorService != null && !this.executorService.isShutdown()) {
            this.executorService.shutdown();
        }
        if (thandler != null && trunnable != null) {
            thandler.removeCallbacks(trunnable);
        }
        thandler = null;
        trunnable = null;
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The first check starts 3 seconds after this call.
     */
    public void startCheck(List<CheckListLog> checkList, String basicUrlOrderQuery) {
        this.mCheckList = checkList;
        this.basicUrlOrderQuery = basicUrlOrderQuery;
        hasCallBackCP = false;
        LmGameLogger.d(TAG, "\u8ba2\u5355\u5217\u8868\uff1a" + this.mCheckList.toString());
        thandler = new Handler();
        trunnable = new Runnable() {
            @Override
            public void run() {
                MonitorManageCheck.this.queryOrders(MonitorManageCheck.this.mCheckList);
                // While the app is in the background, try again later
                if (MonitorManageCheck.thandler != null && MonitorManageCheck.trunnable != null && ActivityCallBacks.getIsBackGround()) {
                    MonitorManageCheck.thandler.postDelayed(MonitorManageCheck.trunnable, 3000L);
                }
            }
        };
        thandler.postDelayed(trunnable, 3000L);
    }
}
