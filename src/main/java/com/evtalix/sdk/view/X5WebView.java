package com.evtalix.sdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The X5 web view that plays the H5 game, with JavaScript and DOM storage on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    public interface WebGameCallBack {
        void onPageFinish(boolean isLoadSuccess);
    }

    /**
     * Tells the callback when a page has finished, and whether it loaded without an error.
     */
    public static class WebViewClientImpl extends WebViewClient {
        private final WebGameCallBack callBack;
        private boolean isLoadSuccess = true;

        public WebViewClientImpl(Context context, WebGameCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            isLoadSuccess = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            callBack.onPageFinish(isLoadSuccess);
        }
    }
}
