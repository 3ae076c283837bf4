/*
 * Forwards the H5 shell's SDK calls and activity lifecycle events to the channel module that
 * ModuleFactory returns for the activity, which is asked for on each call rather than kept here.
 * add has to come first: it stores the listener that pay uses for its own failure reports and
 * initializes the module with that same listener. pay turns the shell's PayParams into the flat
 * string map and FusionPayParams that the module takes. A lifecycle event reaches the module only
 * when the module also implements ActivityCallback; otherwise it is dropped without notice.
 */
package com.game.base.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import fusion.lm.communal.bean.CheckRealNameInfo;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.module.ModuleFactory;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The H5 shell's way to the channel module: calls and the activity lifecycle go to it.
 */
public class SdkInterfaceImpl {
    /**
     * Created when the class loads; getInstance hands out this one object, so the listener stored
     * by add is the one pay later reports to.
     */
    private static final SdkInterfaceImpl instance = new SdkInterfaceImpl();
    /**
     * Set by add; pay reads it to report failed verification, so pay relies on add having run
     * first.
     */
    private ISdkListener listener;

    public static SdkInterfaceImpl getInstance() {
        return instance;
    }

    /**
     * Nothing here holds on to the module; each forward below fetches it again for the given
     * activity.
     */
    private CommonInterface module(Activity activity) {
        return ModuleFactory.getInstance().getChannelModule(activity);
    }

    /**
     * The module's lifecycle hooks, or null when it has none.
     */
    private ActivityCallback lifecycle(Activity activity) {
        CommonInterface module = module(activity);
        // instanceof is false for null, so a missing module also gives null here instead of
        // throwing.
        return module instanceof ActivityCallback ? (ActivityCallback) module : null;
    }

    /**
     * The game's URL from the manifest setting "fusion_lm_h5_url".
     */
    public void getUrl(Activity activity, SdkCallback callback) {
        // An absent or empty value takes the code 0 branch below.
        String url = ManifestUtil.getMetaString(activity, "fusion_lm_h5_url");
        try {
            if (TextUtils.isEmpty(url)) {
                // Code 0 with a msg saying the game address is not configured; the other branch
                // sends code 1 with the url.
                callback.callback(0, new JSONObject().put("msg", "游戏地址未配置").toString());
            } else {
                callback.callback(1, new JSONObject().put("url", url).toString());
            }
        } catch (JSONException e) {
            // Reached only if building the JSON fails; the callback is then not called at all.
            e.printStackTrace();
        }
    }

    /**
     * The same listener object goes to the module's initModule, so module results and pay's own
     * verification failures reach one place.
     */
    public void add(Activity activity, ISdkListener listener) {
        this.listener = listener;
        module(activity).initModule(activity, listener);
    }

    public void login(Activity activity) {
        module(activity).login(activity);
    }

    public void logout(Activity activity) {
        // Passes false as the relogin flag; this path offers no way to ask for a relogin.
        module(activity).logout(activity, false);
    }

    public void exit(Activity activity) {
        module(activity).exit(activity);
    }

    public void submitData(Activity activity, FusionUserExtraData data) {
        module(activity).submitData(activity, data);
    }

    public void checkRealNameInfo(Activity activity, CheckRealNameInfo realNameInfo) {
        module(activity).checkRealNameInfo(activity, realNameInfo);
    }

    /**
     * Parameters that fail PayParams.verify go back through onPayFail with the reasons, unpaid.
     */
    public void pay(Activity activity, PayParams payParams) {
        if (!payParams.verify()) {
            listener.onPayFail(payParams.getVerifyMsg());
            return;
        }
        // Every field goes to the module as a string under these keys; String.valueOf turns
        // buy_num into text, so a count of 3 is sent as "3".
        Map<String, String> params = new HashMap<>();
        params.put("cp_order_id", payParams.getOrderId());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("buy_num", String.valueOf(payParams.getBuyNum()));
        params.put("role_id", payParams.getRoleId());
        params.put("role_name", payParams.getRoleName());
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("callback_url", payParams.getCallBackUrl());
        params.put("extension", payParams.getExtension());
        // The order ID goes both as its own argument and in the map as cp_order_id;
        // PolymerChannelSdk.order copies getOrderParams() as the base of its server order request.
        module(activity).pay(activity, new FusionPayParams(payParams.getTotalPrice(), payParams.getOrderId(), params));
    }

    /**
     * Every lifecycle forward from here down follows this pattern: fetch the module's hooks and
     * call through only when they exist.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onActivityResult(activity, requestCode, resultCode, intent);
        }
    }

    public void onBackPressed(Activity activity) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onStart(Activity activity) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onResume(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onNewIntent(activity, intent);
        }
    }

    /**
     * The arrays are passed on as received, not copied.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onStop(Activity activity) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onRestart(activity);
        }
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        ActivityCallback callback = lifecycle(activity);
        if (callback != null) {
            callback.onWindowFocusChanged(activity, hasFocus);
        }
    }
}
