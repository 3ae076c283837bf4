package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt here). Its answers
 * come as events to the registered receivers' @Subscribe methods, on the main thread: init 1
 * (2 without a game id), login 4 with a new session id once inited (else 5), logout 13 when
 * logged in (else 14), exit 15 (the user confirmed), pay 7 then 8 (the user left unpaid: billing
 * answers unpaid). The role data last submitted and the last pay params are kept.
 */
public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inited;
    private String sid;
    public SDKParams roleData;
    public SDKParams payParams;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        ParamInfo info = (ParamInfo) params.get("gameParams");
        inited = info != null && info.getGameId() > 0;
        send(inited ? 1 : 2, new Object[0]);
    }

    public void login(Activity activity, SDKParams params) {
        if (inited) {
            sid = UUID.randomUUID().toString();
            send(4, sid);
        } else {
            send(5, "UC未初始化");
        }
    }

    public void logout(Activity activity, SDKParams params) {
        boolean loggedIn = sid != null;
        sid = null;
        send(loggedIn ? 13 : 14, new Object[0]);
    }

    public void exit(Activity activity, SDKParams params) {
        send(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) {
        payParams = params;
        OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), (String) params.get("amount"));
        send(7, order);
        send(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        roleData = params;
    }

    /**
     * Hands event to each receiver's handlers of it, on the main thread, as the UC UI does (e.g.
     * 23, the user switched account).
     */
    public void send(final int event, final Object... args) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && contains(subscribe.event(), event)) {
                            try {
                                method.setAccessible(true);
                                method.invoke(receiver, method.getParameterTypes().length == 0 ? new Object[0] : args);
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException("UC event " + event, e);
                            }
                        }
                    }
                }
            }
        });
    }

    private static boolean contains(int[] events, int event) {
        for (int e : events) {
            if (e == event) {
                return true;
            }
        }
        return false;
    }
}
