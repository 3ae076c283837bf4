/*
 * Receives the UC SDK's events and forwards them to the Uc instance it holds. A single lazily
 * created instance is registered with the SDK by Uc.initChannel, and Uc's constructor injects
 * itself through setUcSdk, so ucSdk must be set before the init events arrive. Each @Subscribe
 * handler is keyed by a numeric event id. Init results update isInitSuc and reach both Uc.initRet
 * and the optional callback from setInitCallBack. Login, logout, exit and account-switch events
 * are relayed to the matching Uc methods, and the order events are only logged.
 */
package fusion.sdk.channel.uc;

import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;

import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.callback.ICommonCallBack;

/**
 * UC 内部会把事件发送到此 receiver 上.
 */
public class EventReceiver extends SDKEventReceiver {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private volatile static EventReceiver instance;
    public initListener initListener;
    /**
     * Public and written from two places: the init handlers below and the exception path in
     * Uc.initChannel.
     */
    public boolean isInitSuc = false;
    private ICommonCallBack callBack;
    private String TAG = Uc.LOGTAG;
    private Uc ucSdk;

    private EventReceiver() {
    }

    public static EventReceiver getInstance() {
        // The first check avoids locking once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (EventReceiver.class) {
                if (instance == null) {
                    instance = new EventReceiver();
                }
            }
        }
        return instance;
    }

    public void setUcSdk(Uc ucSdk) {
        this.ucSdk = ucSdk;
    }

    public void setInitCallBack(ICommonCallBack callback) {
        this.callBack = callback;
    }

    @Subscribe(event = {1})
    private void onInitSucc() {
        LmGameLogger.d(TAG, "EventReceiver onInitSucc");
        // 初始化成功了
        isInitSuc = true;
        ucSdk.initRet(true);
        // Fetches the listener that Uc stored statically in initChannel.
        initListener = Uc.getInitListener();
        initListener.initSuc(null);
        // The extra callback is optional; without setInitCallBack it stays null, and only the
        // listener paths run.
        if (callBack != null) {
            callBack.onSuccess(0, "onInitSucc");
        }
    }

    @Subscribe(event = {2})
    private void onInitFail() {
        LmGameLogger.d(TAG, "EventReceiver onInitFail");
        ucSdk.initRet(false);
        isInitSuc = false;
        if (callBack != null) {
            callBack.onFailed(-1, "onInitFail");
        }
    }

    @Subscribe(event = 4)
    private void onLoginSucc(String data) {
        // This null check lets a login event that arrives before any Uc instance exists be dropped
        // instead of crashing.
        if (ucSdk != null) {
            ucSdk.onLoginSuc(data);
        }
    }

    @Subscribe(event = {7})
    private void onCreateOrderSucc(OrderInfo orderInfo) {
        LmGameLogger.d(TAG, "onCreateOrderSucc");
        // A null order is ignored; otherwise the fields are only logged and no listener is told,
        // so this handler never reports a payment outcome.
        if (null == orderInfo) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Fields are appended with no separator, e.g. 'orderId':'A1''orderAmount':'6.00' and so
        // on.
        sb.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
        sb.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
        sb.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
        sb.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
        Log.i(TAG, "此处为订单⽣成回调，客户端⽆⽀付成功回调，订单 是否成功以服务端回调为准: callback orderInfo = " + sb);
    }

    @Subscribe(event = {8})
    private void onPayUserExit(OrderInfo orderInfo) {
        LmGameLogger.d(TAG, "onPayUserExit");
    }

    @Subscribe(event = {13})
    private void onLogoutSucc() {
        LmGameLogger.d(TAG, "onLogoutSucc");
        if (ucSdk != null) {
            // Completes the logout begun by Uc.logoutChannel, which stored the relogin flag that
            // this call reports.
            ucSdk.logoutuc();
        }
    }

    @Subscribe(event = {14})
    private void onLogoutFailed() {
        LmGameLogger.d(TAG, "onLogoutFailed");

    }

    @Subscribe(event = {15})
    private void onExit(String code) {
        if (ucSdk != null) {
            // Exit confirmation comes from here; Uc.exitChannel only starts the SDK exit and saves
            // the dialog listener.
            ucSdk.exitUc();
        }

    }

    @Subscribe(event = {16})
    private void onExitCanceled(String data) {
        LmGameLogger.d(TAG, "onExitCanceled");
    }

    @Subscribe(event = 5)
    private void onLoginFailed(String data) {
        if (ucSdk != null) {
            ucSdk.onLoginFailed(data);
        }
    }

    /**
     * 账号切换回调方法
     */
    @Subscribe(event = {23})
    private void onAccountSwitchRequest(String data) {
        Log.i("UCSDK", "onAccountSwitchRequest");
        if (ucSdk != null) {
            Log.i("UCSDK", "onAccountSwitchRequest__>ucSdk != null");
            // An account switch is reported to the login listener as a logout with relogin set to
            // true.
            ucSdk.switchUcAccountCallback(data);
        }
    }

}
