package fusion.lm.communal.primary.listenercallbacks;

import java.util.HashMap;

public interface loginStateListener {
    /**
     * map goes to the server's login check; verify hears of a passed check.
     */
    void onLoginSuc(HashMap<String, String> map, IverifyListener verify);

    void onLoginFailed(String msg);

    void onLogout(boolean isRelogin);
}
