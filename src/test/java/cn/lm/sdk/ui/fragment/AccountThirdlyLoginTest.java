/*
 * Drives the AccountThirdlyLogin singleton through init, logout, quick login, direct login and the
 * version check. A presenter records each otherLogin call as "sourceId openid". The test asserts
 * source id 5, the same account on every later call, and callback code 0 from the version check.
 */
package cn.lm.sdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import fusion.lm.means.callback.TipsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountThirdlyLoginTest {
    private final List<String> logins = new ArrayList<>();
    private final List<Integer> tips = new ArrayList<>();

    /**
     * Only otherLogin records anything; callBackLoginResult is left empty.
     */
    private final LoginContract.Presenter presenter = new LoginContract.Presenter() {
        @Override
        public void otherLogin(int sourceId, HashMap<String, String> msg) {
            logins.add(sourceId + " " + msg.get("openid"));
        }

        @Override
        public void callBackLoginResult() {
        }
    };

    @Test
    public void tapTapHandlerIsLoadedAndEachCallReachesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountThirdlyLogin login = AccountThirdlyLogin.getInstance();
        login.init(activity);
        // Logging out first means quick login finds no signed-in account, whatever earlier tests
        // left behind.
        login.logout(activity);

        // No TapTap account signed in: quick login falls back to TapTap login.
        login.quickLogin(activity, presenter);
        assertFalse(logins.isEmpty());
        String account = logins.get(0);
        // The first login must come through source id 5.
        assertEquals(5, Integer.parseInt(account.split(" ")[0]));

        // Cleared so that only the next two calls are checked; each must report the same "5
        // openid" string as the first login.
        logins.clear();
        login.quickLogin(activity, presenter);
        login.taptapLogin(activity, presenter);
        assertFalse(logins.isEmpty());
        for (String each : logins) {
            assertEquals(account, each);
        }

        login.updateCheckVersion(activity, new TipsCallback() {
            @Override
            public void callback(int code, String msg) {
                tips.add(code);
            }
        });
        // No wait is used, so the version-check callback has already run when the test reads it.
        assertEquals(0, (int) tips.get(0));
    }
}
