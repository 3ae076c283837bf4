/*
 * Adapts the UC game SDK to the PolymerChannelSdk channel framework. Most SDK calls only start an
 * operation; its result arrives later as an event on EventReceiver. The receiver then calls back
 * into this instance (initRet, onLoginSuc, onLoginFailed, logoutuc, exitUc,
 * switchUcAccountCallback) to finish the operation, using the listener that the starting method
 * saved in a field. The starting methods must therefore run before their events arrive, because
 * the handlers do nothing while the saved listener is null. Payment amounts are formatted from
 * totalPrice in hundredths, the order type is UcOrder, and many lifecycle and feature hooks are
 * left empty.
 */
package fusion.sdk.channel.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.SdkCenterManger;
import cn.lm.sdk.entry.Session;
import cn.uc.gamesdk.UCGameSdk;

import com.module.utils.CheckVideoCallback;
import com.module.utils.ShowVideoCallback;

import fusion.lm.channel.ChannelCommonCallback;
import fusion.lm.communal.bean.IOrder;
import fusion.lm.communal.bean.ServerLoginResult;
import fusion.lm.communal.element.IwelcomeActivityProxy;
import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.primary.listenercallbacks.IverifyListener;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.utils.encode.MD5Provider;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.PermissionHelper;
import fusion.lm.communal.utils.various.UIUtil;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.GallerySubscribeCallback;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ICommonCallBack;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.callback.SubscribeCallback;
import fusion.lm.means.callback.SubscribeHistoryCallback;
import fusion.lm.means.callback.TipsCallback;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 九游
 */

public class Uc extends PolymerChannelSdk implements ActivityCallback, IwelcomeActivityProxy {
    /**
     * Exposes the TAG visible in this class as a public static, so EventReceiver logs under the
     * same tag.
     */
    public static final String LOGTAG = TAG;
    /**
     * Static, so EventReceiver can read it through getInitListener without holding a reference; a
     * newer Uc instance replaces it for all readers.
     */
    public static initListener initListener;
    private Activity mActivity;
    private int uc_gameId;
    /**
     * Set to true once initSdk returns without throwing, which happens before the SDK's own init
     * event; initRet then overwrites it with the reported result.
     */
    private boolean tellInitSuc = false;
    private dialogListener iDialogListener;
    /**
     * Saved by loginChannel and used by the login, logout and account-switch handlers, each of
     * which does nothing while it is null.
     */
    loginStateListener iloginStateListener;
    /**
     * Holds the flag from the last logoutChannel call until the logout event reports it through
     * logoutuc.
     */
    private boolean isRelogin;

    /**
     * Each construction re-points the singleton EventReceiver at this instance, so events go to
     * the most recently created Uc.
     */
    public Uc() {
        EventReceiver.getInstance().setUcSdk(this);
    }

    public static initListener getInitListener() {
        return initListener;
    }

    public void setInitListener(initListener initListener) {
        Uc.initListener = initListener;
    }

    @Override
    protected void initChannel(Activity activity, initListener listener) {
        this.mActivity = activity;
        // Reads the integer meta-data uc_gameId from the manifest. The same id goes into the init
        // params, the login result map and each payment's callbackInfo.
        uc_gameId = ManifestUtil.getMetaInt(activity, "uc_gameId");
        LmGameLogger.d(TAG, " uc_gameId:" + uc_gameId);
        initListener = listener;
        Log.d(TAG, "uc init");
        setInitListener(listener);
        LmGameLogger.i(LOGTAG, "initWelcomeActivity");
        LmGameLogger.d(LOGTAG, "uc_gameId:" + uc_gameId);
        // The receiver is registered before initSdk so that the init result event can be
        // delivered; onDestroy unregisters it.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(EventReceiver.getInstance());

        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(uc_gameId);
        if (UIUtil.isOritationVertical(activity)) {
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        } else {
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            sdkParams.put("game_had_request_permission", true);
            UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
        } catch (Exception e) {
            EventReceiver.getInstance().isInitSuc = false;
            LmGameLogger.d(LOGTAG, "异常" + e.toString());
            initRet(false);
            return;
        }
        tellInitSuc = true;
    }

    /**
     * Final step for init results, called by EventReceiver's init handlers and by the exception
     * path in initChannel. With no listener saved it does nothing, and tellInitSuc is not updated
     * either.
     */
    protected void initRet(boolean isSuc) {
        Log.d(TAG, "uc init :" + isSuc);
        if (initListener != null) {
            if (isSuc) {
                this.tellInitSuc = true;
                initListener.initSuc(null);
            } else {
                this.tellInitSuc = false;
                initListener.initFailed("uc 初始化失败");
            }
        }
    }

    @Override
    protected void loginChannel(Activity activity, loginStateListener listener) {
        Log.d(TAG, "uc login");
        this.iloginStateListener = listener;
        try {
            // 调用SDK登录接口
            UCGameSdk.defaultSdk().login(activity, null);
        } catch (Exception e) {
            // A synchronous SDK failure is reported at once; otherwise the outcome arrives later
            // via EventReceiver as onLoginSuc or onLoginFailed.
            listener.onLoginFailed("sdk客户端异常");
        }
    }

    // 登陆成功获取 sid
    public void onLoginSuc(String sid) {
        // The map hands the SDK's sid and the game id to the listener for verification; for
        // example, sid s1 with game id 123 gives {sid=s1, gameId=123}.
        if (iloginStateListener != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("sid", sid);
            map.put("gameId", uc_gameId + "");
            iloginStateListener.onLoginSuc(map, new IverifyListener() {
                @Override
                public Map<String, String> onVerifySuccess(ServerLoginResult cpLoginResult) {
                    // After verification, the returned user id becomes the session id of a fresh
                    // Session stored on CallbackResultService, and null is returned.
                    String user_id = cpLoginResult.getUser_id();
                    CallbackResultService.mSession = new Session();
                    CallbackResultService.mSession.sessionId = user_id;
                    return null;
                }
            });
        }
    }

    public void onLoginFailed(String code) {
        if (iloginStateListener != null) {
            iloginStateListener.onLoginFailed(code);
        }
    }

    @Override
    protected void logoutChannel(Activity activity, boolean relogin) {
        try {
            // The flag is stored before the SDK call so it is ready when the logout event reaches
            // logoutuc.
            this.isRelogin = relogin;
            UCGameSdk.defaultSdk().logout(activity, null);
        } catch (Exception e) {
            // A synchronous failure only shows a toast; no listener is told, and isRelogin keeps
            // the new value.
            UIUtil.toastShortOnMain(activity, e.getMessage());
        }
    }

    public void logoutuc() {
        if (iloginStateListener == null) {
            return;
        }
        iloginStateListener.onLogout(isRelogin);
    }

    /**
     * 需要游戏方在登录并进入游戏之后调用上传以下角色数据
     *
     * @param activity       当前Activity
     * @param gameRoleParams 游戏角色相关数据
     */
    @Override
    protected void submitChannelData(Activity activity, FusionUserExtraData gameRoleParams) {
        // Only data types 2, 3 and 4 reach the SDK; any other type is ignored without notice.
        int state = gameRoleParams.getDataType();
        if (state == 3 || state == 2 || state == 4) {
            SDKParams sdkParams = new SDKParams();
            sdkParams.put("roleId", gameRoleParams.getRoleId());
            sdkParams.put("roleName", gameRoleParams.getRoleName());
            // The level is widened to long before it is put, so the SDK params hold a long, not an
            // int.
            sdkParams.put("roleLevel", (long) gameRoleParams.getRoleLevel());
            sdkParams.put("roleCTime", gameRoleParams.getRoleCreateTime());
            sdkParams.put("zoneId", gameRoleParams.getServerId());
            sdkParams.put("zoneName", gameRoleParams.getServerName());
            try {
                // 调用SDK接口
                UCGameSdk.defaultSdk().submitRoleData(activity, sdkParams);
            } catch (Exception e) {
                // Failures are only logged; the caller is not told.
                LmGameLogger.d(TAG, "error :" + e.toString());
            }
        }
    }

    @Override
    protected Class<? extends IOrder> getOrderClass() {
        // Tells the framework which IOrder type to build; payChannel casts the order back to
        // UcOrder.
        return UcOrder.class;
    }

    @Override
    protected Map<String, String> getChannelOrderSpecialParam(FusionPayParams iPayParams) {
        HashMap<String, String> map = new HashMap<>();
        // totalPrice is in hundredths. For example, 648 becomes "6.48". Locale.CHINA keeps the
        // '.' separator, as payChannel's amount has it.
        map.put("amount", String.format(Locale.CHINA, "%.2f", iPayParams.getTotalPrice() / 100f));
        // accountId is the inherited user id, the same value that payChannel sends.
        map.put("accountId", getUser_id());
        return map;
    }

    @Override
    protected void payChannel(Activity activity, FusionPayParams iPayParams, payListener listener) {
        UcOrder ucOrder = (UcOrder) iPayParams.getFusionOrder();
        // Without the ext part there is no sign or signType to send, so payment stops with a toast
        // and the listener is not called.
        if (ucOrder.getExt() == null) {
            UIUtil.toastShortOnMain(activity, "构建订单失败 ext为空");
            return;
        }
        SDKParams sdkParams = new SDKParams();
        // Game id and order id are joined by two pipes; for example, 123 and A1 give 123||A1.
        sdkParams.put("callbackInfo", uc_gameId + "||" + ucOrder.getOrder_id());// 客户的额外参数
        sdkParams.put("notifyUrl", null);
        // Formatted the same way as in getChannelOrderSpecialParam, so both amounts match; for
        // example, totalPrice 1000 gives 10.00.
        sdkParams.put("amount", String.format(Locale.CHINA, "%.2f", iPayParams.getTotalPrice() / 100f));
        sdkParams.put("cpOrderId", ucOrder.getOrder_id());
        sdkParams.put("accountId", getUser_id());
        // sign and signType are taken as already computed on the order's ext, not built here.
        sdkParams.put("signType", ucOrder.getExt().getSign_type());
        sdkParams.put("sign", ucOrder.getExt().getSign());
        try {
            UCGameSdk.defaultSdk().pay(activity, sdkParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Only a synchronous exception reaches the listener. The SDK reports the created order
            // through EventReceiver, which just logs it.
            listener.onPayFail(e.toString());
        }
    }


    /**
     * Builds an MD5 signature. Entries are sorted by key, sign, signType and null values are left
     * out, and each remaining entry is added as key=value with no separator. The key is then
     * appended, every '&' is removed, and the hex result is lowercased. For example, {b=2, a=1,
     * sign=x} with key K hashes a=1b=2K.
     */
    public static String sign(Map<String, Object> params, String key) {
        // 将参数以参数名的字典升序排序
        Map<String, Object> map = new TreeMap<String, Object>(params);
        // 遍历排序的字典,并拼接"key=value"格式
        Set<Map.Entry<String, Object>> entrySet = map.entrySet();
        StringBuilder sb = new StringBuilder(1024);
        for (Map.Entry<String, Object> item : entrySet) {
            if (!"sign".equals(item.getKey()) && !"signType".equals(item.getKey())) {
                if (item.getValue() != null) {
                    //为空不参与签名、参数名区分大小写
                    sb.append(item.getKey());
                    sb.append("=");
                    sb.append(item.getValue());
                }
            }
        }
        sb.append(key);
        // Removes every '&' in the whole string, including any inside values or the appended key.
        String result = sb.toString().replaceAll("&", "");
        result = MD5Provider.md5string(result).toLowerCase();
        return result;
    }

    @Override
    protected void changeLogo(String imageUrl) {
    }


    @Override
    public String getChannelVersion() {
        return "9.5.10.2";
    }

    @Override
    public int getChannelId() {
        return 1022;
    }

    @Override
    public void getChannelHwSubscriptionState(String productId, ChannelCommonCallback callback) {
    }

    @Override
    public String getChannelName() {
        return "9you";
    }

    @Override
    public Map<String, String> getNewChannelInitSpecialParam() {
        return null;
    }

    @Override
    protected boolean exitChannel(Activity activity, dialogListener listener) {
        try {
            // The dialog listener is saved before the SDK exit call, because confirmation arrives
            // later through EventReceiver's exit event calling exitUc.
            this.iDialogListener = listener;
            UCGameSdk.defaultSdk().exit(activity, null);
        } catch (Exception e) {
            // If the SDK call throws, the exit is confirmed at once.
            listener.clickConfirm();
        }
        // Returns true on both paths.
        return true;
    }

    public void exitUc() {
        if (iDialogListener != null) {
            iDialogListener.clickConfirm();
        }
    }

    // 用户切换 Uc账号回调
    public void switchUcAccountCallback(String data) {
        if (iloginStateListener == null) {
            return;
        }
        iloginStateListener.onLogout(true);
    }


    @Override
    protected void showFloatBall(Activity activity) {

    }

    @Override
    protected void hideFloatBall(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        // The base teardown runs first, then the receiver is unregistered; EventReceiver still
        // keeps this instance as its ucSdk.
        super.onDestroy(activity);
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(EventReceiver.getInstance());
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    protected void onCreate(Application application) {
    }

    @Override
    protected void updateCheckVersion(Activity activity, TipsCallback tipsCallback) {

    }

    @Override
    protected void showFlyingBallItem(Activity activity) {
    }

    @Override
    protected void subscribeChannel(Activity activity, FusionPayParams iPayParams, payListener listener) {
    }

    @Override
    public void fusionShowVip(Activity activity, FusionUserExtraData fusionExtraData, ShowVipCallback showVipListener) {
        // Handed to SdkCenterManger rather than the UC SDK; fusionGetLike below does the same.
        SdkCenterManger.getInstance().fusionShowVip(activity, fusionExtraData, showVipListener);
    }


    /**
     * Left empty, like the other feature hooks here, so the callback passed in is never invoked.
     */
    @Override
    public void fusionShowVideo(Activity activity, FusionUserExtraData fusionExtraData, ShowVideoCallback showVideoListener) {
    }

    @Override
    public void fusionCheckVideo(Activity activity, FusionUserExtraData fusionExtraData, CheckVideoCallback checkVideoCallback) {
    }


    @Override
    public void fusionGetLike(Activity activity, FusionUserExtraData fusionExtraData, GetLikeCallback getLikeCallback) {
        SdkCenterManger.getInstance().fusionGetLike(activity, fusionExtraData, getLikeCallback);
    }

    @Override
    public void fusionCheckShowQuestionnaire(Activity activity, FusionUserExtraData fusionExtraData, ShowQuestionCallback checkVideoCallback) {
    }

    @Override
    public void fusionQuestionnaire(Activity activity, FusionQuestionnaire openQuestionActivityCallback) {
    }


    @Override
    public String fusionChannel(Activity context) {
        return FusionCommonSdk.getInstance().getChannelName();
    }

    @Override
    public boolean isAppInstalled(Activity activity) {
        return false;
    }

    /**
     * @param requestCode  请求码(用来区分是从哪个地方申请的)
     * @param permissions  被申请的权限
     * @param grantResults 允许或拒绝的场景
     * @description 权限申请结果处理
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only results with request code 1110 go to PermissionHelper; results with any other code
        // are dropped here.
        if (requestCode == 1110) {
            PermissionHelper.getInstance().onRequestPermissionsResult(
                    requestCode, permissions, grantResults
            );
        }
    }

    @Override
    public void queryGallerySub(List<String> productIds, GallerySubscribeCallback callback) {

    }

    @Override
    public void subscribeHistoryState(Activity activity, SubscribeHistoryCallback callback) {

    }

    @Override
    public void subscribeState(Activity activity, SubscribeCallback callback) {

    }

    @Override
    public void fusionCallThirdPartyKF(Activity activity, String orderId) {

    }

    @Override
    public void fusionCallThirdPartySurvey(Activity activity,String orderId) {

    }

    @Override
    public void fusionCallGetSurveyForms(Activity activity, String orderId, FusionQuestionnaire callBack) {

    }

    @Override
    public void fusionCallGetWelfareInfo(Activity activity, String orderId, ICommonCallBack callBack) {
    }

    @Override
    public IwelcomeActivityProxy.IwelcomeActivityLifeCycle getProxy() {
        // Returns a new WelcomeActivityLifeCycle on each call; it holds no state and all of its
        // hooks are empty.
        return new WelcomeActivityLifeCycle();
    }
}
