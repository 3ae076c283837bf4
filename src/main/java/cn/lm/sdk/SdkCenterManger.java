package cn.lm.sdk;

import android.app.Activity;
import android.app.Application;

import cn.lm.sdk.download.ThreadManager;
import cn.lm.sdk.entry.InitResult;
import cn.lm.sdk.ui.fragment.AccountThirdlyLogin;

import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.Map;

/**
 * The LM SDK's server calls: init, VIP and like.
 */
public class SdkCenterManger {
    private static final SdkCenterManger instance = new SdkCenterManger();
    private Application started;

    public static SdkCenterManger getInstance() {
        return instance;
    }

    /**
     * Asks the server's init, keeps its answer, starts the third-party login handlers and shows
     * the answer's notice, if any. Once per app run: the game screen re-inits on each X5 refresh.
     */
    public void init(final Activity activity) {
        if (started == activity.getApplication()) {
            return;
        }
        started = activity.getApplication();
        ThreadManager.getInstance().post("init", new HashMap<String, String>(), new ThreadManager.Answer() {
            @Override
            public void onAnswer(String answer) {
                InitResult result = PolymerApiUtil.fromJson(answer, InitResult.class);
                CallbackResultService.initResult = result;
                AccountThirdlyLogin.getInstance().init(activity);
                if (result.getNotice() != null) {
                    CallbackResultService.showNotice(activity, result.getNotice());
                }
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
    private void askForRole(String path, FusionUserExtraData data, final SdkCallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        params.put("role_level", String.valueOf(data.getRoleLevel()));
        params.put("server_id", data.getServerId());
        ThreadManager.getInstance().post(path, params, new ThreadManager.Answer() {
            @Override
            public void onAnswer(String answer) {
                callback.callback(PolymerApiUtil.codeOf(answer), answer);
            }
        });
    }
}
