/*
 * Implements CommonInterface by running shared server steps around a channel's abstract hooks.
 * initModule stores the activity and the listener that every later result goes to, so it has to
 * run before login, pay or exit. login sends the channel's login data to the server and, once a
 * user_id comes back, keeps it for the real-name and play-time requests. pay and subscribe both go
 * through order, which stores each server order in JGCheckDbHelper, starts a check over all stored
 * orders and learns the outcome through CallbackResultService.chargeCallBack. The login, init and
 * real-name state lives in instance fields that these answer handlers update.
 */
package fusion.lm.communal.primary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.MonitorManageCheck;
import cn.lm.sdk.SdkCenterManger;
import cn.lm.sdk.download.ThreadManager;

import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.bean.CheckRealNameInfo;
import fusion.lm.communal.bean.IOrder;
import fusion.lm.communal.bean.ServerLoginResult;
import fusion.lm.communal.primary.listenercallbacks.IverifyListener;
import fusion.lm.communal.primary.listenercallbacks.RealNameCallback;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.sql.CheckListLog;
import fusion.lm.communal.sql.JGCheckDbHelper;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.urlRequest.PolymerUrls;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.callback.TipsCallback;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.Map;

/**
 * The flows every channel shares: server login check, server orders and their polling, real-name
 * check. A channel fills the protected hooks with its own SDK's calls. Server answers are handled
 * on the main thread.
 */
public abstract class PolymerChannelSdk implements CommonInterface {
    protected static String TAG = "lmgame_sdk_fusion";
    /**
     * Set by initModule; every result in this class is reported through it.
     */
    private FusionsdkListener listener;
    /**
     * Kept from initModule for getGamePackageId; onDestroy clears it only when that same activity
     * is destroyed.
     */
    private Activity activity;
    /**
     * Follows the channel's last init answer; initFailed sets it back to false.
     */
    private boolean isInit;
    /**
     * True after the server login check passes, false again once the channel reports onLogout.
     */
    private boolean isLogin;
    /**
     * Set once a real-name check passes and not cleared anywhere in this class, logout included.
     */
    private boolean checkState;
    /**
     * Empty rather than null, so onGetRealNameInfo passes text even before any check has passed.
     */
    private String realNameResult = "";
    /**
     * The server's user ID from the last passed login check, null after onLogout; sent with the
     * real-name and play-time requests.
     */
    private String user_id;

    protected abstract void initChannel(Activity activity, initListener listener);

    protected abstract void loginChannel(Activity activity, loginStateListener listener);

    protected abstract void logoutChannel(Activity activity, boolean relogin);

    protected abstract void submitChannelData(Activity activity, FusionUserExtraData data);

    /**
     * The class the order answer is parsed into; order reads its server order ID through
     * IOrder.getOrder_id.
     */
    protected abstract Class<? extends IOrder> getOrderClass();

    /**
     * Merged over the game's order parameters with putAll, so a key returned here replaces the
     * same key from the game's map.
     */
    protected abstract Map<String, String> getChannelOrderSpecialParam(FusionPayParams payParams);

    protected abstract void payChannel(Activity activity, FusionPayParams payParams, payListener listener);

    protected abstract void subscribeChannel(Activity activity, FusionPayParams payParams, payListener listener);

    /**
     * @return false when the channel has no exit dialog of its own, so the base asks the user.
     */
    protected abstract boolean exitChannel(Activity activity, dialogListener listener);

    protected abstract void changeLogo(String imageUrl);

    protected abstract void showFloatBall(Activity activity);

    protected abstract void hideFloatBall(Activity activity);

    protected abstract void showFlyingBallItem(Activity activity);

    protected abstract void onCreate(Application application);

    protected abstract void updateCheckVersion(Activity activity, TipsCallback tipsCallback);

    /**
     * The Application's start, handed to the channel.
     */
    public void onApplicationCreate(Application application) {
        onCreate(application);
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public void initModule(Activity activity, FusionsdkListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Publishes the channel name to the result service before the SDK center and the channel
        // start.
        CallbackResultService.channelName = getChannelName();
        SdkCenterManger.getInstance().init(activity);
        // The channel answers through this listener; each answer updates isInit and is passed on
        // to the game unchanged.
        initChannel(activity, new initListener() {
            @Override
            public void initSuc(String msg) {
                isInit = true;
                PolymerChannelSdk.this.listener.initSuc(msg);
            }

            @Override
            public void initFailed(String msg) {
                isInit = false;
                PolymerChannelSdk.this.listener.initFailed(msg);
            }
        });
    }

    @Override
    public void login(Activity activity) {
        loginChannel(activity, new loginStateListener() {
            @Override
            public void onLoginSuc(HashMap<String, String> map, final IverifyListener verify) {
                // The channel's login data is posted as the login_check request; the server's
                // answer arrives in onAnswer.
                ThreadManager.getInstance().post("login_check", map, new ThreadManager.Answer() {
                    @Override
                    public void onAnswer(String answer) {
                        ServerLoginResult result = PolymerApiUtil.fromJson(answer, ServerLoginResult.class);
                        // An empty or missing user_id means the server refused: the game hears
                        // 登录校验失败 (login check failed) and no state changes.
                        if (TextUtils.isEmpty(result.getUser_id())) {
                            listener.onLoginFailed("登录校验失败");
                            return;
                        }
                        // State is set before the channel and the game are told, so both already
                        // see getIsLogin true and getUser_id filled.
                        user_id = result.getUser_id();
                        isLogin = true;
                        // The channel hears of the passed check first, then the game gets the
                        // server's raw answer JSON.
                        verify.onVerifySuccess(result);
                        listener.onLoginSuc(answer);
                    }
                });
            }

            @Override
            public void onLoginFailed(String msg) {
                listener.onLoginFailed(msg);
            }

            @Override
            public void onLogout(boolean isRelogin) {
                // A logout reported by the channel clears the login state before the game is told.
                isLogin = false;
                user_id = null;
                listener.onLogout(isRelogin);
            }
        });
    }

    @Override
    public void logout(Activity activity, boolean isRelogin) {
        // Only asks the channel; isLogin and user_id change when the channel reports onLogout.
        logoutChannel(activity, isRelogin);
    }

    @Override
    public void submitData(Activity activity, FusionUserExtraData data) {
        submitChannelData(activity, data);
    }

    @Override
    public void pay(Activity activity, FusionPayParams orderParams) {
        order(activity, orderParams, false);
    }

    @Override
    public void subscribe(Activity activity, FusionPayParams fusionPayParams) {
        order(activity, fusionPayParams, true);
    }

    /**
     * The server creates the order, the channel pays it, and the stored orders are polled until the
     * server answers; that answer goes to the listener.
     */
    private void order(final Activity activity, final FusionPayParams payParams, final boolean subscribe) {
        // Copied into a new map so the channel's extra parameters leave the map held by payParams
        // untouched.
        Map<String, String> params = new HashMap<>(payParams.getOrderParams());
        params.putAll(getChannelOrderSpecialParam(payParams));
        ThreadManager.getInstance().post("order", params, new ThreadManager.Answer() {
            @Override
            public void onAnswer(String answer) {
                IOrder order = PolymerApiUtil.fromJson(answer, getOrderClass());
                // No order ID means the server made no order: the game gets 下单失败 (order failed)
                // and the channel is never asked to pay.
                if (TextUtils.isEmpty(order.getOrder_id())) {
                    listener.onPayFail("下单失败");
                    return;
                }
                // Attached before the channel call, so payChannel or subscribeChannel can read the
                // server's order from payParams.
                payParams.setFusionOrder(order);
                // Channel-side failures go straight to the game; success is not reported here but
                // through chargeCallBack below.
                payListener payListener = new payListener() {
                    @Override
                    public void onPayFail(String msg) {
                        listener.onPayFail(msg);
                    }
                };
                if (subscribe) {
                    subscribeChannel(activity, payParams, payListener);
                } else {
                    payChannel(activity, payParams, payListener);
                }
                // Stored after the channel call has started, under the server order ID with the
                // game's order ID beside it; an existing row with that server ID is replaced.
                JGCheckDbHelper.getInstance().addLog(new CheckListLog(order.getOrder_id(), payParams.getOrderId()));
                // A static field, so a later order overwrites the callback set by an earlier one.
                // Code 0 reaches the game as onPaySuc, any other code as onPayFail.
                CallbackResultService.chargeCallBack = new SdkCallBack() {
                    @Override
                    public void callback(int code, String msg) {
                        if (code == 0) {
                            listener.onPaySuc(msg);
                        } else {
                            listener.onPayFail(msg);
                        }
                    }
                };
                // Checks every stored order, not just this one, against the order_query URL.
                new MonitorManageCheck().startCheck(JGCheckDbHelper.getInstance().getLogs(), PolymerUrls.getInstance().getUrl("order_query"));
            }
        });
    }

    @Override
    public void exit(Activity activity) {
        // The channel's own exit dialog and the fallback dialog below both end in this listener,
        // which tells the game onExit.
        final dialogListener exitListener = new dialogListener() {
            @Override
            public void clickConfirm() {
                listener.onExit();
            }
        };
        if (!exitChannel(activity, exitListener)) {
            // false from exitChannel means the channel shows nothing, so a plain dialog asks
            // whether to exit the game; 取消 just closes it, since a null listener only dismisses,
            // and 退出 confirms.
            new AlertDialog.Builder(activity).setMessage("确定退出游戏吗？").setNegativeButton("取消", null)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitListener.clickConfirm();
                        }
                    }).show();
        }
    }

    /**
     * A check the server passes goes to the listener as onResult(5, answer).
     */
    @Override
    public void checkRealNameInfo(Activity activity, CheckRealNameInfo realNameInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("real_name", realNameInfo.getRealName());
        params.put("id_card", realNameInfo.getIdCard());
        // Whatever the last login check stored, so null until a check has passed.
        params.put("user_id", user_id);
        ThreadManager.getInstance().post("real_name", params, new ThreadManager.Answer() {
            @Override
            public void onAnswer(String answer) {
                // Only code 0 is handled: a failed check gives no callback at all, and the earlier
                // state stays as it was.
                if (PolymerApiUtil.codeOf(answer) == 0) {
                    checkState = true;
                    realNameResult = answer;
                    listener.onResult(5, answer);
                }
            }
        });
    }

    @Override
    public void onGetRealNameInfo(Activity activity, RealNameCallback callback) {
        // Code 0 once a check has passed, else 1; the text is the passing answer or the empty
        // string.
        callback.callback(checkState ? 0 : 1, realNameResult);
    }

    @Override
    public void uploadAccountTimes(Activity activity, long times) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("times", String.valueOf(times));
        // No answer handler is given, so nothing here reads the server's reply.
        ThreadManager.getInstance().post("account_times", params, null);
    }

    @Override
    public void openBrowser(Activity activity, String url) {
        // Hands the URL to the system's ACTION_VIEW handler, such as a browser.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void showDetailByFloatView(Activity activity) {
        showFlyingBallItem(activity);
    }

    @Override
    public void showFloat(Activity activity) {
        showFloatBall(activity);
    }

    @Override
    public void hideFloat(Activity activity) {
        hideFloatBall(activity);
    }

    @Override
    public String getGamePackageId() {
        // Null until initModule runs, and again after onDestroy for the stored activity.
        return activity == null ? null : activity.getPackageName();
    }

    @Override
    public boolean getIsInit() {
        return isInit;
    }

    @Override
    public boolean getIsLogin() {
        return isLogin;
    }

    /**
     * Whether the player passed the real-name check.
     */
    @Override
    public boolean getCheckState() {
        return checkState;
    }

    @Override
    public String getModuleName() {
        // The runtime subclass's full class name, so each channel reports its own.
        return getClass().getName();
    }

    public void onDestroy(Activity activity) {
        // Reference comparison: destroying any other activity leaves the stored one in place.
        if (this.activity == activity) {
            this.activity = null;
        }
    }
}
