/*
 * Runs GameActivity with its web view and the GameJSInterface bridge registered as "LMH5SDK",
 * against the TestSupport server and the UCGameSdk singleton. page() calls bridge methods the way
 * the page would; waitForPage reads the answers from the last jsBridge(...) script, matching
 * callback type and token. The types used are 1 for login, 2 for logout, 3 for pay, 4 for the
 * real-name check and 8 for init. GameServer.markPaid and UCGameSdk.send inject server and SDK
 * events, and idle advances the main looper so that posted work runs.
 */
package com.evtalix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import cn.gundam.sdk.shell.param.SDKParams;
import cn.lm.sdk.CallbackResultService;
import cn.uc.gamesdk.UCGameSdk;

import com.evtalix.sdk.view.X5WebView;

import gameserver.GameServer;

import java.security.Permission;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The game screen and its page bridge, from GameActivity down to the UC and server stand-ins.
 * What reaches the page is read from the last jsBridge script the web view evaluated.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private static final String GAME_URL = "http://127.0.0.1:18765/game/index.html";
    /**
     * Order template whose %s is the orderId. totalPrice 648 reaches UC as amount "6.48", that is
     * 648 / 100.
     */
    private static final String PAY = "{\"productId\":\"gold\",\"productName\":\"元宝\",\"totalPrice\":648,\"per_price\":648,\"buyNum\":1,"
            + "\"serverId\":\"s1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"剑客\",\"orderId\":\"%s\",\"callBackUrl\":\"http://127.0.0.1/notify\"}";
    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    private void launch() throws Exception {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        // X5WebView wraps the view; getView gives the WebView that Robolectric can shadow.
        webView = (WebView) ((X5WebView) activity.findViewById(R.id.lm_webview)).getView();
    }

    private void launchInited() throws Exception {
        launch();
        // The launch counts as ready once the init answer (type 8, empty token) has reached the
        // page.
        waitForPage(8, "");
    }

    private GameJSInterface page() {
        return (GameJSInterface) Shadows.shadowOf(webView).getJavascriptInterface("LMH5SDK");
    }

    /**
     * Waits for jsBridge with this callback type and token; gives its param.
     */
    private String waitForPage(final int callback, final String token) throws Exception {
        // Only the last evaluated script can be read, so both type and token must match.
        // substring(9, length - 1) removes the 9 characters of "jsBridge(" and the closing
        // parenthesis.
        TestSupport.waitFor(() -> {
            String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
            return js != null && js.startsWith("jsBridge(") && new JSONObject(js.substring(9, js.length() - 1)).optInt("callback") == callback
                    && token.equals(new JSONObject(js.substring(9, js.length() - 1)).optString("token"));
        });
        String js = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(9, js.length() - 1)).optString("param");
    }

    private String login(String token) throws Exception {
        page().login(token);
        return waitForPage(1, token);
    }

    private void idle(long millis) {
        // idleFor moves the looper clock forward, so delayed posts within that time also run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void gameScreenLoadsTheGameAndHearsInitAndX5() throws Exception {
        launchInited();
        assertEquals(GAME_URL, Shadows.shadowOf(webView).getLastLoadedUrl());

        View background = activity.findViewById(R.id.lm_bg_iv);
        // Straight to the app's client: X5's own wrapper would report the page to an outside host.
        X5WebView x5 = activity.findViewById(R.id.lm_webview);
        // Calling the app's client directly must hide the background image once the page has
        // finished.
        x5.getWebViewClient().onPageFinished(x5, GAME_URL);
        idle(10);
        assertEquals(View.GONE, background.getVisibility());

        // After blanking the page, a refresh broadcast with x5init "true" must load GAME_URL
        // again.
        webView.loadUrl("about:blank");
        activity.sendBroadcast(new Intent(GameApplication.ACTION_H5_REFRESH).setPackage(activity.getPackageName()).putExtra("x5init", "true"));
        idle(10);
        assertEquals(GAME_URL, Shadows.shadowOf(webView).getLastLoadedUrl());

        // Destroying the activity must unregister its refresh receiver.
        controller.pause().stop().destroy();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(GameApplication.ACTION_H5_REFRESH)).isEmpty());
    }

    @Test
    public void loginWaitsForInitAndFailedInitShowsToast() throws Exception {
        // A gameId of 0 makes UC init fail, and a toast reports it.
        TestSupport.metaData().putInt("uc_gameId", 0);
        launch();
        idle(10);
        assertEquals("uc 初始化失败", ShadowToast.getTextOfLatestToast());

        // Login before init is held back: even 3 s later nothing has reached the page.
        page().login("early");
        idle(3000);
        assertNull(Shadows.shadowOf(webView).getLastEvaluatedJavascript());

        // With a valid gameId, a refresh with x5init "false" retries init, and the held login is
        // then answered.
        TestSupport.metaData().putInt("uc_gameId", 1022001);
        activity.sendBroadcast(new Intent(GameApplication.ACTION_H5_REFRESH).setPackage(activity.getPackageName()).putExtra("x5init", "false"));
        // The refresh built a new page bridge, so the answer carries no token.
        assertTrue(new JSONObject(waitForPage(1, "")).optString("user_id").startsWith("uc"));
    }

    @Test
    public void loginFromThePageIsCheckedByTheServer() throws Exception {
        launchInited();
        JSONObject result = new JSONObject(login("t1"));
        assertEquals(0, result.getInt("code"));
        // The returned user_id matches the session id stored in CallbackResultService.
        assertEquals(result.getString("user_id"), CallbackResultService.mSession.sessionId);
    }

    @Test
    public void failedUcLoginAndRefusedCheckShowToasts() throws Exception {
        launchInited();
        login("t1");
        // The message sent with event code 5 is shown as a toast.
        UCGameSdk.defaultSdk().send(5, "用户取消登录");
        idle(10);
        assertEquals("用户取消登录", ShadowToast.getTextOfLatestToast());

        UCGameSdk.defaultSdk().send(4, "");
        // The answer to event code 4 arrives in the background, so the toast is polled.
        TestSupport.waitFor(() -> "登录校验失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutAndAccountSwitchReachThePage() throws Exception {
        launchInited();
        login("t1");
        page().logout("t2");
        waitForPage(2, "t2");

        String relogin = login("t3");
        // The relogin answer is also saved in the "lm_h5_game" preferences under user_data.
        assertEquals(relogin, activity.getSharedPreferences("lm_h5_game", Context.MODE_PRIVATE).getString("user_data", null));

        // Event code 23 produces another type-2 answer carrying logout token t2.
        UCGameSdk.defaultSdk().send(23, "");
        waitForPage(2, "t2");
    }

    @Test
    public void roleDataOfTypes2To4ReachesUc() throws Exception {
        launchInited();
        // Cleared so the test sees whether dataType 1 is forwarded; it is not.
        UCGameSdk.defaultSdk().roleData = null;
        page().submitRoleData("{\"dataType\":1,\"roleId\":\"r1\"}");
        idle(10);
        assertNull(UCGameSdk.defaultSdk().roleData);

        // dataType 3 is forwarded with the keys renamed: roleCreateTime becomes roleCTime,
        // serverId becomes zoneId and serverName becomes zoneName, with numbers as long.
        page().submitRoleData("{\"dataType\":3,\"roleId\":\"r1\",\"roleName\":\"剑客\",\"roleLevel\":12,\"roleCreateTime\":1700000000,\"serverId\":\"s1\",\"serverName\":\"一区\"}");
        idle(10);
        SDKParams role = UCGameSdk.defaultSdk().roleData;
        assertEquals("r1", role.get("roleId"));
        assertEquals("剑客", role.get("roleName"));
        assertEquals(12L, role.get("roleLevel"));
        assertEquals(1700000000L, role.get("roleCTime"));
        assertEquals("s1", role.get("zoneId"));
        assertEquals("一区", role.get("zoneName"));
    }

    @Test
    public void backExitsThroughUcAndFinishes() throws Exception {
        launchInited();
        SecurityManager before = System.getSecurityManager();
        // This security manager allows every permission but turns System.exit into a
        // SecurityException, so the test JVM survives.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Back does not finish at once; the exit runs in posted work during idle.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            idle(10);
        } catch (IllegalStateException exitStopped) {
            assertTrue(exitStopped.getCause().getCause() instanceof SecurityException);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void payFromThePageIsOrderedPaidByUcAndPolled() throws Exception {
        launchInited();
        String userId = new JSONObject(login("t1")).getString("user_id");
        UCGameSdk.defaultSdk().payParams = null;
        page().pay("p1", String.format(PAY, "cp-paid"));
        TestSupport.waitFor(() -> UCGameSdk.defaultSdk().payParams != null);
        SDKParams pay = UCGameSdk.defaultSdk().payParams;
        String orderId = (String) pay.get("cpOrderId");
        // callbackInfo is the gameId 1022001, then "||", then the order id; sign is 32 lowercase
        // hex digits, matching MD5.
        assertEquals("1022001||" + orderId, pay.get("callbackInfo"));
        assertEquals("6.48", pay.get("amount"));
        assertEquals(userId, pay.get("accountId"));
        assertEquals("MD5", pay.get("signType"));
        assertTrue(((String) pay.get("sign")).matches("[0-9a-f]{32}"));

        // Marking the order paid lets the poll end with a success answer for token p1.
        GameServer.markPaid(orderId);
        JSONObject result = new JSONObject(waitForPage(3, "p1"));
        assertEquals("cp-paid", result.getString("orderId"));
        assertEquals("支付成功", result.getString("ext"));
        assertEquals("6.48", result.getString("amount"));
        // The poll's last round ends within 3 s; a later pay's poll must not share it.
        Thread.sleep(3500);
    }

    @Test
    public void payThatFailsVerifyIsNotOrdered() throws Exception {
        launchInited();
        // Baseline: an order that fails verification must not add order requests.
        int orders = TestSupport.requests("order", "");
        page().pay("p2", "{\"productName\":\"10元宝\",\"totalPrice\":648}");
        // One answer lists every failed check: an illegal productName and an empty roleId.
        String reasons = waitForPage(3, "p2");
        assertTrue(reasons.contains("productName 参数非法"));
        assertTrue(reasons.contains("roleId 参数为空"));
        assertEquals(orders, TestSupport.requests("order", ""));
    }

    @Test
    public void orderWithoutExtIsNotPaidAndPollsToFailure() throws Exception {
        launchInited();
        // After event code 13, building the order reports an empty ext. UC pay is never called,
        // and the poll ends in the failure answer.
        UCGameSdk.defaultSdk().send(13);
        idle(10);
        UCGameSdk.defaultSdk().payParams = null;
        page().pay("p3", String.format(PAY, "cp-unsigned"));
        TestSupport.waitFor(() -> "构建订单失败 ext为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UCGameSdk.defaultSdk().payParams);
        assertEquals("支付失败", waitForPage(3, "p3"));
    }

    @Test
    public void passedRealNameCheckReachesThePage() throws Exception {
        launchInited();
        login("t1");
        page().realName("n1", "张三", "11010519491231002X");
        // The real-name answer for token n1 carries the success message.
        assertEquals("实名认证成功", new JSONObject(waitForPage(4, "n1")).getString("msg"));
    }

    @Test
    public void initFromThePageAfterInitIsAnsweredWithItsToken() throws Exception {
        launchInited();
        // A page init after the first one is still answered, with its own token i1.
        page().init("i1");
        waitForPage(8, "i1");
    }
}
