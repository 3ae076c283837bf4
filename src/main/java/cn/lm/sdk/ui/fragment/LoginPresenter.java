/*
 * Carries out a third-party login. otherLogin posts the account data to the server; on a session
 * answer it makes that session the SDK's current one, saves it and tells the view.
 * callBackLoginResult later hands that answer to the game, and it passes null if no login has
 * succeeded yet.
 */
package cn.lm.sdk.ui.fragment;

import android.text.TextUtils;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.download.ThreadManager;
import cn.lm.sdk.entry.Session;

import fusion.lm.communal.CallbackManager;
import fusion.lm.communal.urlRequest.PolymerApiUtil;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {
    private final LoginContract.View view;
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
        // Copied so that adding source_id leaves the caller's map unchanged; e.g. {a=1} with
        // sourceId 3 posts {a=1, source_id=3}.
        Map<String, String> params = new HashMap<>(msg);
        params.put("source_id", String.valueOf(sourceId));
        ThreadManager.getInstance().post("lm_login", params, new ThreadManager.Answer() {
            @Override
            public void onAnswer(String answer) {
                // Runs on the main thread and comes before the check, so the spinner closes on
                // both outcomes.
                view.dismissLoading();
                Session session = PolymerApiUtil.fromJson(answer, Session.class);
                // A missing or empty sessionId counts as failure and leaves the current and saved
                // session untouched.
                if (TextUtils.isEmpty(session.sessionId)) {
                    view.showToast("登录失败，请重试");
                    return;
                }
                CallbackResultService.mSession = session;
                CallbackResultService.isLogin = true;
                // Writes only once autoLoadUser has set the app context, as LoginActivity does on
                // start.
                CallbackResultService.saveUser(answer);
                sessionJson = answer;
                view.showLoginSuccess();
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
