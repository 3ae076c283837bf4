/*
 * Supplies the welcome-Activity lifecycle hooks that Uc.getProxy returns, and every one of them
 * does nothing for this channel. The ICommonCallBack passed to welcomeActivityOnCreate is never
 * invoked.
 */
package fusion.sdk.channel.uc;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import fusion.lm.communal.element.IwelcomeActivityProxy;
import fusion.lm.means.callback.ICommonCallBack;

/**
 * Holds no fields, so a fresh instance from each getProxy call behaves the same as a shared one
 * would.
 */
public class WelcomeActivityLifeCycle implements IwelcomeActivityProxy.IwelcomeActivityLifeCycle {
    @Override
    public void welcomeActivityOnCreate(Activity welcome, ICommonCallBack callback) {
    }

    @Override
    public void welcomeActivityOnStart(Activity welcome) {
    }

    @Override
    public void welcomeActivityOnResume(Activity welcome) {
    }

    @Override
    public void welcomeActivityOnPause(Activity welcome) {
    }

    @Override
    public void welcomeActivityOnStop(Activity welcome) {
    }

    @Override
    public void welcomeActivityOnDestroy(Activity welcome) {
    }

    @Override
    public void welcomeActivityOnRestart(Activity welcome) {
    }

    @Override
    public void welcomeActivityOnNewIntent(Activity welcome, Intent intent) {
    }

    @Override
    public void welcomeActivityOnWindowFocusChanged(Activity welcome, boolean hasFocus) {
    }

    @Override
    public void welcomeActivityOnConfigurationChanged(Activity welcome, Configuration newConfig) {
    }

    @Override
    public void welcomeActivityOnActivityResult(Activity welcome, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Permission results reaching the welcome Activity are dropped here, unlike
     * Uc.onRequestPermissionsResult, which forwards request code 1110 to PermissionHelper.
     */
    @Override
    public void welcomeActivityOnRequestPermissionResult(Activity welcome, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onBackPressed(Activity welcomeActivity) {
    }
}
