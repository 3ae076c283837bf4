/*
 * PluginManager loads the modules listed in the lm_module_collect_name meta-data and forwards
 * analytics calls (recorded in ThinkData.EVENTS) and phone-verification calls (answered through
 * JGVerifyListener, alias kept in PhoneLoginAuth.alias). Both are static, so setUp clears them
 * before each test. The first test stores consent before launching SplashScreenActivity; the
 * second uses setModules to change the list and rerun initApplication.
 */
package cn.lm.sdk.util.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.lm.sdk.ui.act.SplashScreenActivity;

import com.evtalix.sdk.TestSupport;

import com.module.jpush.sdk.PhoneLoginAuth;
import com.module.thinkdata.sdk.ThinkData;

import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.utils.various.SharePreferencesUtil;
import fusion.lm.verify.JGVerifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Application loaded the manifest's modules (".JGCollect,.TDCollect"); each call reaches
 * the analytics and phone-verification stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds verification answers as "code msg".
     */
    private final List<String> answers = new ArrayList<>();
    private final JGVerifyListener verifyListener = new JGVerifyListener() {
        @Override
        public void callback(int code, String msg) {
            answers.add(code + " " + msg);
        }
    };

    @Before
    public void setUp() {
        ThinkData.EVENTS.clear();
        PhoneLoginAuth.alias = null;
    }

    /**
     * Writes the module list into meta-data and reruns initApplication, so the new list is read.
     */
    private void setModules(String names) {
        TestSupport.metaData().putString("lm_module_collect_name", names);
        PluginManager.getInstance().initApplication(app);
    }

    @Test
    public void consentAndEachCallReachTheLoadedModules() throws Exception {
        // Consent is stored before the splash launch, so the launch takes the agreed path.
        SharePreferencesUtil.setString(app, "fusion_isAgree", "1");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        PluginManager plugins = PluginManager.getInstance();

        // Common params and the account id are added to later events: the event carries account_id
        // "u1", and its properties combine channel "9you" with the event's own level 3.
        plugins.setCommonParms(Collections.singletonMap("channel", "9you"));
        plugins.setAccountId("u1");
        plugins.setTrackEvent("level_up", new JSONObject().put("level", 3));
        assertEquals(1, ThinkData.EVENTS.size());
        JSONObject event = ThinkData.EVENTS.get(0);
        assertEquals("u1", event.getString("account_id"));
        assertEquals("9you", event.getJSONObject("properties").getString("channel"));
        assertEquals(3, event.getJSONObject("properties").getInt("level"));
        // Once the account id is cleared, the next event's account_id is null.
        plugins.clearAccountId();
        plugins.setTrackEvent("logout");
        assertTrue(ThinkData.EVENTS.get(1).isNull("account_id"));

        plugins.getDistinctId(new SdkCallBack() {
            @Override
            public void callback(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        // The distinct id from the callback equals the one in the event. remove(0) empties the
        // list, so the next check sees only verification answers.
        assertEquals(event.getString("distinct_id"), answers.remove(0).substring(2));

        plugins.init(app, verifyListener);
        plugins.login(app, "u1", "token1", verifyListener);
        // Both answers arrive before the assertion: init gives "0 初始化成功", and login gives code 0
        // with the token as its message.
        assertEquals("[0 初始化成功, 0 token1]", answers.toString());
        plugins.addTagsAndAlias(app, "alias1", "vip");
        assertEquals("alias1", PhoneLoginAuth.alias);
    }

    @Test
    public void unknownModulesAreSkippedAndNoneMeansNoCalls() {
        // The unknown ".XXCollect" is skipped and ".TDCollect" still loads. The event is recorded,
        // but init gives no verification answer, since no verification module is listed.
        setModules(".TDCollect,.XXCollect");
        PluginManager.getInstance().initPrivacy(app, "9you", "9you");
        PluginManager.getInstance().setTrackEvent("start");
        PluginManager.getInstance().init(app, verifyListener);
        assertEquals(1, ThinkData.EVENTS.size());
        assertTrue(answers.isEmpty());

        // An empty list loads nothing, so the count stays at 1 from the call above.
        setModules("");
        PluginManager.getInstance().initPrivacy(app, "9you", "9you");
        PluginManager.getInstance().setTrackEvent("start");
        assertEquals(1, ThinkData.EVENTS.size());
    }
}
