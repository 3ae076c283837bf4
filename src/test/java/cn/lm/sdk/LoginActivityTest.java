/*
 * Drives LoginActivity under Robolectric against the server started by TestSupport and records
 * every result passed to CallbackManager.sdkCallBack. Each test sets its state first, a saved
 * session in preferences or the vest setting in meta-data, and only then launches the activity.
 * Tests check which fragment ends up on top, the text shown and whether the activity finishes,
 * using looper idling and waitFor to let posted work and background requests complete.
 */
package cn.lm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import cn.lm.sdk.ui.fragment.AccountThirdlyLogin;
import cn.lm.sdk.ui.fragment.AutoThirdlyFragment;
import cn.lm.sdk.ui.fragment.FastLoginFragment;
import cn.lm.sdk.ui.fragment.FastLoginFragment3;
import cn.lm.sdk.ui.fragment.LoginPresenter;
import cn.lm.sdk.ui.fragment.PhoneLoginFragment;
import cn.lm.sdk.ui.fragment.PhoneLoginFragment3;
import cn.lm.sdk.ui.realname.RealNameFragment;

import com.evtalix.sdk.R;
import com.evtalix.sdk.TestSupport;

import fusion.lm.communal.CallbackManager;
import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.utils.various.SharePreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/**
 * The LM login screen from LoginActivity, with the TapTap stand-in and the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Reset before each test because the flag is static and would otherwise carry over from a
        // test that ran the auto login.
        AutoThirdlyFragment.autoLoginFlag = false;
        // Results are kept as "code msg" strings, so a message is read back by dropping the code
        // and its space, e.g. "0 {...}".substring(2).
        CallbackManager.sdkCallBack = new SdkCallBack() {
            @Override
            public void callback(int code, String msg) {
                results.add(code + " " + msg);
            }
        };
    }

    /**
     * The session JSON goes under lm_session in the fusion_sdk preferences, so it is present
     * before launch.
     */
    private static void saveSession() {
        SharePreferencesUtil.setString(RuntimeEnvironment.getApplication(), "lm_session",
                "{\"sessionId\":\"lm1\",\"userName\":\"taptap_abcdefghijk\",\"password\":\"pw\"}");
    }

    private static void setVest(String vest) {
        TestSupport.metaData().putString("fusion_lm_is_vest", vest);
        // Called after the put, so that init sees the new value in the meta-data.
        PolymerParams.init(RuntimeEnvironment.getApplication());
    }

    private static LoginActivity launch() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // AccountThirdlyLogin is handed the new activity on each launch, as some tests launch more
        // than once.
        AccountThirdlyLogin.getInstance().init(activity);
        return activity;
    }

    private static Fragment shown(LoginActivity activity) {
        // Runs pending main-looper work so fragment transactions are committed before the list is
        // read; the last fragment is taken as the one on screen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void savedSessionLogsInAfterTheDelayAndFinishes() throws Exception {
        saveSession();
        final LoginActivity activity = launch();
        // The expected name is the first nine characters of the saved userName followed by "...".
        assertEquals("正在登录：taptap_ab...", ((TextView) activity.findViewById(R.id.pb_login_auto_username)).getText().toString());
        // Not finished yet: the login only happens after a delay.
        assertFalse(activity.isFinishing());

        TestSupport.waitFor(activity::isFinishing);
        JSONObject session = new JSONObject(results.get(0).substring(2));
        assertTrue(results.get(0).startsWith("0 "));
        // The session in the callback must match the one CallbackResultService keeps.
        assertEquals(session.getString("sessionId"), CallbackResultService.mSession.sessionId);
        assertTrue(CallbackResultService.isLogin);
    }

    @Test
    public void withoutSessionThePhoneLoginOfTheVestOpens() {
        // Vest "0" and "1" each open their own phone login screen; "2" is checked through the
        // change-account button, which leads to AutoThirdlyFragment.
        setVest("0");
        assertEquals(PhoneLoginFragment.class, shown(launch()).getClass());
        setVest("1");
        assertEquals(PhoneLoginFragment3.class, shown(launch()).getClass());
        setVest("2");
        LoginActivity activity = launch();
        activity.findViewById(R.id.pb_login_auto_change_account).performClick();
        assertEquals(AutoThirdlyFragment.class, shown(activity).getClass());
    }

    @Test
    public void switchingAccountBeforeTheDelayOpensFastLogin() throws Exception {
        saveSession();
        setVest("1");
        LoginActivity activity = launch();
        // Clicking change account before the delay passes replaces the auto login with the vest's
        // fast login screen.
        activity.findViewById(R.id.pb_login_auto_change_account).performClick();
        assertEquals(FastLoginFragment3.class, shown(activity).getClass());
        // Three seconds of looper time after the switch must bring no callback and no login.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(results.isEmpty());
        assertFalse(CallbackResultService.isLogin);
        // A log request with type=1 must still reach the server.
        TestSupport.waitFor(() -> TestSupport.requests("log", "type=1") > 0);

        setVest("0");
        activity = launch();
        activity.findViewById(R.id.pb_login_auto_change_account).performClick();
        assertEquals(FastLoginFragment.class, shown(activity).getClass());
    }

    @Test
    public void refusedServerLoginShowsToastAndStaysRealNameOpens() throws Exception {
        saveSession();
        LoginActivity activity = launch();
        AutoThirdlyFragment screen = (AutoThirdlyFragment) shown(activity);
        // Source 5 with an empty map is sent as an other-login; the server refuses it, so a toast
        // appears and no result is reported.
        new LoginPresenter(screen).otherLogin(5, new HashMap<String, String>());
        TestSupport.waitFor(() -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(results.isEmpty());

        // With true, showRealNamePop opens RealNameFragment on the same activity.
        screen.showRealNamePop(true);
        assertEquals(RealNameFragment.class, shown(activity).getClass());
    }
}
