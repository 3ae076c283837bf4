/*
 * Checks SdkCenterManger's init and CallbackResultService's notice dialog against the local
 * GameServer that TestSupport starts, and checks the channel module's VIP and like queries. Each
 * test triggers a call, uses TestSupport.waitFor to wait for a background result, then inspects
 * the latest dialog or started intent through Robolectric shadows. Notices set with
 * GameServer.setNotice are cleared in finally blocks, so later tests start with no notice.
 * TestSupport.requests counts what reached the server, which shows whether a request was made.
 */
package cn.lm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lm.sdk.entry.InitNotice;
import cn.lm.sdk.ui.TipsDialog;

import com.evtalix.sdk.R;
import com.evtalix.sdk.TestSupport;

import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.module.ModuleFactory;
import fusion.lm.means.proxy.FusionUserExtraData;

import gameserver.GameServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The LM SDK's server calls: the init notice, VIP and like.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCenterMangerTest {
    /**
     * Holds "code msg" strings from the callbacks; tests poll its size with waitFor because the
     * answers arrive asynchronously.
     */
    private final List<String> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server must be running before each test, because init, notice_log and the VIP and
        // like queries all send requests to it.
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds an InitNotice with id 8 and the given url and urlType, shows it directly without
     * init, and returns the dialog Robolectric saw last.
     */
    private Dialog showNotice(String url, String urlType) {
        CallbackResultService.showNotice(activity, PolymerApiUtil.fromJson(
                "{\"id\":8,\"title\":\"公告\",\"content\":\"维护\",\"url\":\"" + url + "\",\"urlType\":\"" + urlType + "\"}", InitNotice.class));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initNoticeConfirmLogsAndOpensTheBrowser() throws Exception {
        // This notice has id 7 and urlType "1", the type this test expects to open an external
        // browser.
        GameServer.setNotice(new JSONObject().put("id", 7).put("title", "停服公告").put("content", "今晚维护")
                .put("url", "http://127.0.0.1:18765/notice.html").put("urlType", "1"));
        try {
            SdkCenterManger.getInstance().init(activity);
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        } finally {
            // Cleared even when the wait fails, so no other test gets this notice from its own
            // init.
            GameServer.setNotice(null);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("停服公告", ((TextView) dialog.findViewById(R.id.pb_dialog_title)).getText().toString());
        assertEquals("今晚维护", ((TextView) dialog.findViewById(R.id.pb_dialog_content)).getText().toString());

        // The action click dismisses the dialog, starts an ACTION_VIEW intent for the notice URL
        // and sends a log request for id 7 in the background.
        dialog.findViewById(R.id.pb_dialog_action).performClick();
        assertFalse(dialog.isShowing());
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18765/notice.html", browser.getDataString());
        // The log request is sent off the test thread, so it is polled; exactly one request must
        // carry notice_id=7.
        TestSupport.waitFor(() -> TestSupport.requests("notice_log", "notice_id=7") == 1);
    }

    @Test
    public void secondInitOfTheAppRunAsksNothingAndShowsNoSecondNotice() throws Exception {
        // Read before init, so the later assertion counts only this test's init request.
        int inits = TestSupport.requests("init", "");
        GameServer.setNotice(new JSONObject().put("id", 9).put("title", "公告").put("content", "维护"));
        try {
            SdkCenterManger.getInstance().init(activity);
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
            SdkCenterManger.getInstance().init(activity);
            // The sleep gives a second request time to happen, and idling the main looper runs any
            // posted dialog display before the counts are checked.
            Thread.sleep(500);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } finally {
            GameServer.setNotice(null);
        }
        // Only one new init request: the second init on the same singleton sends nothing.
        assertEquals(inits + 1, TestSupport.requests("init", ""));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noticeOfOtherUrlTypeOpensInAppAndWithoutUrlOnlyCloses() throws Exception {
        // urlType "2" opens the page inside the app, in CommonWebviewActivity with the int extra
        // flag set to 1.
        showNotice("http://127.0.0.1:18765/in-app.html", "2").findViewById(R.id.pb_dialog_action).performClick();
        Intent inApp = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebviewActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals(1, inApp.getIntExtra("flag", 0));
        // Starting the web activity with that same intent shows that its first content child loads
        // the notice URL.
        CommonWebviewActivity web = Robolectric.buildActivity(CommonWebviewActivity.class, inApp).setup().get();
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://127.0.0.1:18765/in-app.html", Shadows.shadowOf(page).getLastLoadedUrl());

        // An empty URL only closes the dialog and starts nothing, yet the click still logs notice
        // id 8.
        Dialog plain = showNotice("", "1");
        plain.findViewById(R.id.pb_dialog_action).performClick();
        assertFalse(plain.isShowing());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        TestSupport.waitFor(() -> TestSupport.requests("notice_log", "notice_id=8") == 1);
    }

    @Test
    public void vipAndLikeOfTheRoleComeFromTheServer() throws Exception {
        CommonInterface uc = ModuleFactory.getInstance().getChannelModule(activity);
        FusionUserExtraData role = new FusionUserExtraData(3, "r9", "剑客", 25, 0, "s1", "一区");
        uc.fusionShowVip(activity, role, new ShowVipCallback() {
            @Override
            public void callback(int code, String msg) {
                answers.add(code + " " + msg);
            }
        });
        TestSupport.waitFor(() -> answers.size() == 1);
        // Each answer has the form "0 {json}"; substring(2) removes the code and the space, which
        // works only while the code has one digit.
        assertTrue(answers.get(0).startsWith("0 "));
        assertEquals(2, new JSONObject(answers.get(0).substring(2)).getInt("vip_level"));

        GetLikeCallback like = new GetLikeCallback() {
            @Override
            public void callback(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        // Two like queries for the same role land at answers 1 and 2. Their counts must differ by
        // exactly one, and abs() is used because the order of the two answers is not fixed.
        uc.fusionGetLike(activity, role, like);
        uc.fusionGetLike(activity, role, like);
        TestSupport.waitFor(() -> answers.size() == 3);
        int one = new JSONObject(answers.get(1).substring(2)).getInt("like_count");
        int other = new JSONObject(answers.get(2).substring(2)).getInt("like_count");
        assertEquals(1, Math.abs(one - other));
    }
}
