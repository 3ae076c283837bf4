package cn.lm.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.lm.sdk.apiAndCallback.Constants;
import cn.lm.sdk.download.ThreadManager;
import cn.lm.sdk.entry.InitResult;
import cn.lm.sdk.ui.fragment.AccountThirdlyLogin;

import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.urlRequest.PolymerUrls;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.Map;

/**
 * The LM SDK's server calls: init, VIP and like. Answers are handled on the main thread.
 */
public class SdkCenterManger {
    private static final SdkCenterManger instance = new SdkCenterManger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SdkCenterManger getInstance() {
        return instance;
    }

    /**
     * Asks the server's init, keeps its answer, starts the third-party login handlers and shows
     * the answer's notice, if any.
     */
    public void init(final Activity activity) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final InitResult result = PolymerApiUtil.postNafCommonApi(CallbackResultService.channelName, Constants.SDK_VERSION, PolymerUrls.getInstance().getUrl("init"), new HashMap<String, String>(), InitResult.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CallbackResultService.initResult = result;
                        AccountThirdlyLogin.getInstance().init(activity);
                        if (result.getNotice() != null) {
                            CallbackResultService.showNotice(activity, result.getNotice());
                        }
                    }
                });
            }
        });
    }

    public void fusionShowVip(Activity activity, FusionUserExtraData data, ShowVipCallback callback) {
        askForRole("vip", data, callback);
    }

    public void fusionGetLike(Activity activity, FusionUserExtraData data, GetLikeCallback callback) {
        askForRole("like", data, callback);
    }

    /**
     * The server's answer for the role goes to the callback with the answer's code.
     */
    private void askForRole(final String path, FusionUserExtraData data, final SdkCallBack callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        params.put("role_level", String.valueOf(data.getRoleLevel()));
        params.put("server_id", data.getServerId());
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String answer = PolymerApiUtil.postNafCommon(CallbackResultService.channelName, Constants.SDK_VERSION, PolymerUrls.getInstance().getUrl(path), params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(PolymerApiUtil.codeOf(answer), answer);
                    }
                });
            }
        });
    }
}
