package cn.lm.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.lm.sdk.apiAndCallback.ApiClient;
import cn.lm.sdk.entry.InitNotice;
import cn.lm.sdk.entry.InitResult;
import cn.lm.sdk.entry.Session;
import cn.lm.sdk.ui.TipsDialog;

import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.utils.various.SharePreferencesUtil;

/**
 * The SDK's shared state: pay result callback, init answer, the logged-in session.
 */
public class CallbackResultService {
    private static final String SESSION_KEY = "lm_session";
    private static Context appContext;
    /**
     * Gets the polled order's result: 0 with the JSON of a paid order, 1 with "支付失败".
     */
    public static SdkCallBack chargeCallBack;
    public static String channelName;
    public static InitResult initResult;
    public static Session mSession;
    public static boolean isLogin;

    /**
     * Loads the session saved after the last LM login, or null.
     */
    public static void autoLoadUser(Activity activity) {
        appContext = activity.getApplicationContext();
        String saved = SharePreferencesUtil.getString(activity, SESSION_KEY, "");
        mSession = TextUtils.isEmpty(saved) ? null : PolymerApiUtil.fromJson(saved, Session.class);
    }

    /**
     * Saves the server's session JSON for the next autoLoadUser.
     */
    public static void saveUser(String sessionJson) {
        if (appContext != null) {
            SharePreferencesUtil.setString(appContext, SESSION_KEY, sessionJson);
        }
    }

    /**
     * Shows the init answer's notice; confirming opens its URL when it has one.
     */
    public static void showNotice(Activity activity, InitNotice notice) {
        new TipsDialog(activity, notice.getTitle(), notice.getContent(),
                new NoticeConfirmListener(!TextUtils.isEmpty(notice.getUrl()), activity, notice)).show();
    }

    /**
     * Listener for a notice dialog. It keeps the activity, the jump flag and the notice so that
     * onConfirm can open the notice URL after the dialog closes.
     */
    private static class NoticeConfirmListener implements TipsDialog.TipsActionListener {
        final Activity context;
        final boolean hasUrlJump;
        final InitNotice initNotice;

        NoticeConfirmListener(boolean hasUrlJump, Activity activity, InitNotice initNotice) {
            this.hasUrlJump = hasUrlJump;
            this.context = activity;
            this.initNotice = initNotice;
        }

        @Override
        public void onConfirm() {
            // Without a URL jump, confirming only closes the dialog. Nothing is logged or opened.
            if (this.hasUrlJump) {
                // The log call is made before either activity starts, so it runs for both URL
                // types.
                ApiClient.getInstance(this.context).sendNoticeLog(1, this.initNotice.getId(), "0");
                // Url type "1" opens in the external browser, anything else in the in-app web view
                if ("1".equals(this.initNotice.getUrlType())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.initNotice.getUrl()));
                    this.context.startActivity(intent);
                    return;
                }
                Intent webviewIntent = new Intent(this.context, CommonWebviewActivity.class);
                webviewIntent.putExtra("webview_url", this.initNotice.getUrl());
                webviewIntent.putExtra("flag", 1);
                this.context.startActivity(webviewIntent);
            }
        }
    }
}
