package cn.lm.sdk.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.apiAndCallback.Constants;
import cn.lm.sdk.download.ThreadManager;
import cn.lm.sdk.entry.Session;

import fusion.lm.communal.CallbackManager;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.urlRequest.PolymerUrls;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String sessionJson;

    public LoginPresenter(LoginContract.View view) {
        this.view = view;
    }

    public void start() {
        view.setPresenter(this);
    }

    /**
     * The server's session becomes the logged-in one and is saved for the next start.
     */
    @Override
    public void otherLogin(int sourceId, HashMap<String, String> msg) {
        view.showLoading("正在登录...");
        final Map<String, String> params = new HashMap<>(msg);
        params.put("source_id", String.valueOf(sourceId));
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String answer = PolymerApiUtil.postNafCommon(CallbackResultService.channelName, Constants.SDK_VERSION, PolymerUrls.getInstance().getUrl("lm_login"), params);
                final Session session = PolymerApiUtil.fromJson(answer, Session.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.dismissLoading();
                        if (TextUtils.isEmpty(session.sessionId)) {
                            view.showToast("登录失败，请重试");
                            return;
                        }
                        CallbackResultService.mSession = session;
                        CallbackResultService.isLogin = true;
                        CallbackResultService.saveUser(answer);
                        sessionJson = answer;
                        view.showLoginSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void callBackLoginResult() {
        if (CallbackManager.sdkCallBack != null) {
            CallbackManager.sdkCallBack.callback(0, sessionJson);
        }
    }
}
