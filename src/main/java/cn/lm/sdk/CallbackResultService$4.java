package cn.lm.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import cn.lm.sdk.apiAndCallback.ApiClient;
import cn.lm.sdk.entry.InitNotice;
import cn.lm.sdk.ui.TipsDialog;

/**
 * Listener for a notice dialog. It keeps the activity, the jump flag and the notice so that
 * onConfirm can open the notice URL after the dialog closes.
 */
class CallbackResultService$4 implements TipsDialog.TipsActionListener {
    final Activity val$context;
    final boolean val$hasUrlJump;
    final InitNotice val$initNotice;

    CallbackResultService$4(boolean hasUrlJump, Activity activity, InitNotice initNotice) {
        this.val$hasUrlJump = hasUrlJump;
        this.val$context = activity;
        this.val$initNotice = initNotice;
    }

    @Override // cn.lm.sdk.ui.TipsDialog.TipsActionListener
    public void onConfirm() {
        // Without a URL jump, confirming only closes the dialog. Nothing is logged or opened.
        if (this.val$hasUrlJump) {
            // The log call is made before either activity starts, so it runs for both URL types.
            ApiClient.getInstance(this.val$context).sendNoticeLog(1, this.val$initNotice.getId(), "0");
            // Url type "1" opens in the external browser, anything else in the in-app web view
            if ("1".equals(this.val$initNotice.getUrlType())) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.val$initNotice.getUrl()));
                this.val$context.startActivity(intent);
                return;
            }
            Intent intent2 = new Intent(this.val$context, CommonWebviewActivity.class);
            intent2.putExtra("webview_url", this.val$initNotice.getUrl());
            intent2.putExtra("flag", 1);
            this.val$context.startActivity(intent2);
        }
    }
}
