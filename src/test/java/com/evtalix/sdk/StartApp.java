package com.evtalix.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lm.sdk.ui.act.SplashScreenActivity;

import com.evtalix.sdk.view.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the app from its launcher activity under Robolectric, with
 * the server stand-in running, and prints what the user meets. Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started first so that requests the app sends to the base URL from PolymerUrls get
        // answers.
        TestSupport.startServer();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // ShadowDialog.getLatestDialog gives null when no dialog was shown, and then the consent
        // click is skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            System.out.println("== 启动页弹窗: " + Shadows.shadowOf(dialog).getTitle());
            print(dialog.getWindow().getDecorView());
            System.out.println("== 点击「同意」");
            TestSupport.findText(dialog.getWindow().getDecorView(), "同意").performClick();
        }
        // Expects the splash screen to have started an activity by now, after the click or on its
        // own; with none, entry is null and the next line throws.
        Intent entry = Shadows.shadowOf(splash).getNextStartedActivity();
        System.out.println("== 进入: " + entry.getComponent().getClassName());
        final GameActivity game = Robolectric.buildActivity(GameActivity.class, entry).setup().get();
        final X5WebView webView = game.findViewById(R.id.lm_webview);
        // The load can finish off the main thread, so waitFor keeps advancing the main looper
        // until the shadow WebView records a URL, failing after 60 s.
        TestSupport.waitFor(() -> Shadows.shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl() != null);
        System.out.println("== 游戏页面: " + Shadows.shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
    }

    /**
     * Prints the text of each TextView under view, depth first in child order; other leaf views
     * print nothing.
     */
    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
