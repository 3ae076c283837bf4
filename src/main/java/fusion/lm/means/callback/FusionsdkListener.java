package fusion.lm.means.callback;

/**
 * The game's listener for the channel module. Callback types: 1 login, 2 logout, 3 pay,
 * 4 real-name, 8 init.
 */
public interface FusionsdkListener {
    void initSuc(String msg);

    void initFailed(String msg);

    void onLoginSuc(String loginResult);

    void onLoginFailed(String msg);

    void onLogout(boolean isRelogin);

    void onPaySuc(String msg);

    void onPayFail(String msg);

    void onExit();

    /**
     * 5: 实名认证成功
     */
    void onResult(int code, String msg);

    void onShowVisitors();
}
