/*
 * Declares the contract a channel module fulfils for the game: SDK initialisation, login and
 * logout, payment and subscription, role-data reporting, a floating view, and a set of feature and
 * query calls. Apart from the few methods that report identity or state, such as getChannelId,
 * isAppInstalled or getIsLogin, every method returns void. The void query and feature calls report
 * their outcome only through the callback passed with them. The interface extends ChannelModule,
 * and MODULE_TYPE gives modules of this kind a fixed type value.
 */
package fusion.lm.means.module;

import android.app.Activity;
import android.os.Bundle;

import com.module.utils.CheckVideoCallback;
import com.module.utils.ShowVideoCallback;

import fusion.lm.channel.ChannelModule;
import fusion.lm.communal.bean.CheckRealNameInfo;
import fusion.lm.communal.primary.listenercallbacks.RealNameCallback;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.callback.GallerySubscribeCallback;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ICommonCallBack;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.callback.SubscribeCallback;
import fusion.lm.means.callback.SubscribeHistoryCallback;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.List;

/**
 * 模块接口
 */
public interface CommonInterface extends ChannelModule {
    /**
     * Interface fields are implicitly public static final, so this value 1 is one shared constant,
     * not per-instance state.
     */
    int MODULE_TYPE = 1;


    /**
     * Initialisation is the only method here that receives a FusionsdkListener; because it returns
     * nothing, getIsInit is the way to ask afterwards whether it succeeded.
     */
    void initModule(Activity activity, FusionsdkListener listener);

    int getChannelId();

    boolean isAppInstalled(Activity activity);

    /**
     * 提交角色数据
     *
     * @param activity 上下文
     * @param data     角色数据对象
     */
    void submitData(Activity activity, FusionUserExtraData data);

    /**
     * 登录
     *
     * @param activity 当前Activity
     */
    void login(Activity activity);

    /**
     * The UC channel's logoutChannel takes the same kind of flag and stores it until the SDK's
     * logout event arrives. It then hands the flag back unchanged to the login listener's
     * onLogout.
     */
    void logout(Activity activity, boolean isRelogin);

    /**
     * pay and subscribe share FusionPayParams as their order description; neither returns a
     * result, and neither takes a callback of its own.
     */
    void pay(Activity activity, FusionPayParams orderParams);

    void subscribe(Activity activity, FusionPayParams fusionPayParams);

    void exit(Activity activity);

    void onCreate(Activity activity, Bundle bundle);

    String getGamePackageId();

    /**
     * 是否初始化成功
     *
     * @return bool
     */
    boolean getIsInit();

    boolean getIsLogin();

    /**
     * Takes an Activity yet returns a String; the UC channel's version returns FusionCommonSdk's
     * channel name and ignores the Activity.
     */
    String fusionChannel(Activity context);

    String getChannelName();

    String getChannelVersion();

    boolean getCheckState();

    /**
     * 查询当前用户是否订阅对应的产品id
     *
     * @param productIds 需要查询订阅状态的产品id（多个）
     * @param callback   回调
     */
    void queryGallerySub(List<String> productIds, GallerySubscribeCallback callback);

    /**
     * 查询用户是否已订阅某一个产品的回调
     *
     * @param callback 查询用户是否已订阅某一个产品的回调
     */
    void subscribeHistoryState(Activity activity, SubscribeHistoryCallback callback);


    /**
     * 查询用户是否已订阅某一个产品的回调
     *
     * @param activity 页面
     */
    void subscribeState(Activity activity, SubscribeCallback callback);

    /**
     * fusion查询详细信息
     *
     * @param activity 页面
     * @param orderId  订单编号
     * @param callBack 回调
     */
    void fusionCallGetWelfareInfo(Activity activity, String orderId, final ICommonCallBack callBack);

    /**
     * fusion发起回调详细的回调
     *
     * @param activity 页面
     * @param orderId  订单编号
     * @param callBack 回调
     */
    void fusionCallGetSurveyForms(Activity activity, String orderId, final FusionQuestionnaire callBack);


    /**
     * @param activity 页面
     * @param url      url
     */
    void openBrowser(Activity activity, String url);


    /**
     * 调用三方客服接口
     *
     * @param activity 页面
     * @param orderId  调用的订单号
     */
    void fusionCallThirdPartyKF(Activity activity, String orderId);

    /**
     * 调用三方问卷调查
     *
     * @param activity Activity
     * @param orderId  调用的订单号
     */
    void fusionCallThirdPartySurvey(Activity activity, String orderId);

    void showDetailByFloatView(Activity activity);

    void showFloat(Activity activity);

    void hideFloat(Activity activity);

    /**
     * 上传账号使用时长到官方
     *
     * @param activity
     * @param times
     */
    void uploadAccountTimes(Activity activity, long times);

    /**
     * The fusion feature calls from here down share one shape: Activity, role data and a typed
     * callback, with results only through that callback. The UC channel leaves some of them empty,
     * so for those the callback is never invoked.
     */
    void fusionShowVip(Activity activity, FusionUserExtraData data, ShowVipCallback callback);

    void fusionShowVideo(Activity activity, FusionUserExtraData data, ShowVideoCallback callback);

    void fusionCheckVideo(Activity activity, FusionUserExtraData data, CheckVideoCallback callback);

    void fusionGetLike(Activity activity, FusionUserExtraData data, GetLikeCallback callback);

    void fusionCheckShowQuestionnaire(Activity activity, FusionUserExtraData data, ShowQuestionCallback callback);

    /**
     * Unlike its neighbours it takes no role data, only the callback.
     */
    void fusionQuestionnaire(Activity activity, FusionQuestionnaire iOpenQuestionActivityCallback);

    /**
     * Real-name info is fetched asynchronously into the RealNameCallback, whereas
     * checkRealNameInfo below takes an already-built CheckRealNameInfo and has no callback.
     */
    void onGetRealNameInfo(Activity activity, RealNameCallback callback);

    /**
     * 校验实名信息
     *
     * @param activity
     * @param realNameInfo
     */
    void checkRealNameInfo(Activity activity, CheckRealNameInfo realNameInfo);
}
