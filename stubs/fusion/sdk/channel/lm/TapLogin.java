package fusion.sdk.channel.lm;

import android.app.Activity;
import android.content.Context;

import fusion.lm.channel.AccountLogin;
import fusion.lm.means.callback.CommonCallback;
import fusion.lm.means.callback.TipsCallback;

import java.util.HashMap;
import java.util.UUID;

/**
 * Stand-in for the TapTap sign-in module (a sign-in service, not rebuilt here). TapTap login
 * signs the device's TapTap account in (a new one the first time); quick login works only while
 * one is signed in. Both answer with source id 5, openid and access_token.
 */
public class TapLogin implements AccountLogin {
    private static final int SOURCE_TAPTAP = 5;
    private static String openId;
    private boolean inited;

    @Override
    public void init(Activity activity) {
        inited = true;
    }

    @Override
    public void taptapLogin(Activity activity, CommonCallback callback) {
        if (!inited) {
            callback.onFailed(SOURCE_TAPTAP, "TapTap未初始化");
            return;
        }
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onSuccess(SOURCE_TAPTAP, account());
    }

    @Override
    public void quickLogin(Context context, CommonCallback callback) {
        if (!inited || openId == null) {
            callback.onFailed(SOURCE_TAPTAP, "没有已登录的TapTap账号");
            return;
        }
        callback.onSuccess(SOURCE_TAPTAP, account());
    }

    @Override
    public void logout(Activity activity) {
        openId = null;
    }

    /**
     * This stand-in ships no updates: it always answers 0, up to date.
     */
    @Override
    public void updateCheckVersion(Activity activity, TipsCallback tipsCallback) {
        tipsCallback.callback(0, "已是最新版本");
    }

    private HashMap<String, String> account() {
        HashMap<String, String> account = new HashMap<>();
        account.put("openid", openId);
        account.put("access_token", UUID.nameUUIDFromBytes(openId.getBytes()).toString());
        return account;
    }
}
