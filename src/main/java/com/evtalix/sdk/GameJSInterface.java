/*
 * Lets the game page call login, logout, pay, real-name, init and role reporting. Each call that
 * carries a token stores it under its callback type, then calls GameActivity or SdkInterfaceImpl.
 * The answer is later sent through activity.evaluateJavascript with getToken. A second call of one
 * type before the first is answered replaces its token, so only the latest caller is answered.
 */
package com.evtalix.sdk;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.evtalix.sdk.utils.LMH5GameLogger;
import com.evtalix.sdk.view.X5WebView;
import com.game.base.lib.PayParams;
import com.game.base.lib.SdkInterfaceImpl;

import fusion.lm.communal.bean.CheckRealNameInfo;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's way into the SDK, as window.LMH5SDK. A call's token comes back in the jsBridge
 * callback of its type (1 login, 2 logout, 3 pay, 4 real-name, 8 init). Calls arrive on the JS
 * thread and run on the UI thread.
 */
public class GameJSInterface {
    private final GameActivity activity;
    /**
     * A concurrent map, because JavaScript threads write tokens while the UI thread reads them.
     */
    private final Map<Integer, String> tokens = new ConcurrentHashMap<>();

    public GameJSInterface(GameActivity activity, X5WebView webView) {
        this.activity = activity;
        // Pages loaded after this registration see the object; a page already shown does not.
        webView.addJavascriptInterface(this, "LMH5SDK");
    }

    /**
     * The token the page gave for this callback type, or "".
     */
    public String getToken(int type) {
        String token = tokens.get(type);
        return token == null ? "" : token;
    }

    public void cacheUserData(String loginResult) {
        // Each call replaces user_data in the lm_h5_game preferences, and apply writes it to disk
        // in the background.
        activity.getSharedPreferences("lm_h5_game", Context.MODE_PRIVATE).edit().putString("user_data", loginResult).apply();
    }

    /**
     * Answers at once when init has succeeded already; otherwise initSuc's answer carries the token.
     */
    @JavascriptInterface
    public void init(String token) {
        tokens.put(8, token);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked on the UI thread; while init is pending nothing is sent now, and the
                // stored token waits for the init answer.
                if (activity.isInitSuccess()) {
                    activity.evaluateJavascript(8, getToken(8), null);
                }
            }
        });
    }

    @JavascriptInterface
    public void login(String token) {
        tokens.put(1, token);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token stored under type 1 is the one the login answer is later sent with.
                activity.askLogin();
            }
        });
    }

    @JavascriptInterface
    public void logout(String token) {
        tokens.put(2, token);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The token stored under type 2 is the one the logout answer is later sent with.
                SdkInterfaceImpl.getInstance().logout(activity);
            }
        });
    }

    /**
     * Only a passed check reaches the page.
     */
    @JavascriptInterface
    public void realName(String token, final String realName, final String idCard) {
        tokens.put(4, token);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The name and ID number reach the check as the page gave them; nothing is trimmed
                // or validated here.
                SdkInterfaceImpl.getInstance().checkRealNameInfo(activity, new CheckRealNameInfo(realName, idCard));
            }
        });
    }

    /**
     * payJson holds PayParams' fields under their names; totalPrice and per_price in hundredths.
     */
    @JavascriptInterface
    public void pay(String token, String payJson) {
        tokens.put(3, token);
        final PayParams payParams = new PayParams();
        // Parsing happens before the UI-thread hop, so bad input is answered right away.
        try {
            JSONObject json = new JSONObject(payJson);
            // Missing string keys become "" rather than null.
            payParams.setProductId(json.optString("productId"));
            payParams.setProductName(json.optString("productName"));
            payParams.setProductDesc(json.optString("productDesc"));
            // optInt parses numeric strings and gives 0 for missing or non-numeric values, so
            // {"totalPrice":"600"} and {"totalPrice":600} both set 600, while {"totalPrice":"abc"}
            // sets 0.
            payParams.setTotalPrice(json.optInt("totalPrice"));
            payParams.setPer_price(json.optInt("per_price"));
            payParams.setBuyNum(json.optInt("buyNum"));
            payParams.setServerId(json.optString("serverId"));
            payParams.setServerName(json.optString("serverName"));
            payParams.setRoleId(json.optString("roleId"));
            payParams.setRoleName(json.optString("roleName"));
            payParams.setRoleLevel(json.optInt("roleLevel"));
            payParams.setExtension(json.optString("extension"));
            payParams.setOrderId(json.optString("orderId"));
            payParams.setCallBackUrl(json.optString("callBackUrl"));
        } catch (JSONException e) {
            // Only invalid JSON syntax is rejected here; wrong or absent fields go on with their
            // defaults.
            activity.evaluateJavascript(3, getToken(3), "支付参数不是JSON");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkInterfaceImpl.getInstance().pay(activity, payParams);
            }
        });
    }

    /**
     * roleJson: dataType (2 create role, 3 enter game, 4 level up), roleId, roleName, roleLevel,
     * roleCreateTime, serverId, serverName.
     */
    @JavascriptInterface
    public void submitRoleData(String roleJson) {
        final FusionUserExtraData data;
        try {
            JSONObject json = new JSONObject(roleJson);
            // Argument order must match the FusionUserExtraData constructor, and a missing
            // dataType gives 0, which is none of the listed kinds.
            data = new FusionUserExtraData(json.optInt("dataType"), json.optString("roleId"), json.optString("roleName"),
                    json.optInt("roleLevel"), json.optLong("roleCreateTime"), json.optString("serverId"), json.optString("serverName"));
        } catch (JSONException e) {
            // No token is taken, so a bad role JSON is only logged and the page hears nothing.
            LMH5GameLogger.d("submitRoleData: " + e.getMessage());
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The parsed data reaches the SDK on the UI thread, like the other calls.
                SdkInterfaceImpl.getInstance().submitData(activity, data);
            }
        });
    }
}
