/*
 * Lets a channel module follow the splash activity's lifecycle: getProxy returns one object whose
 * methods mirror the Activity callbacks, each handed the splash activity along with the event's
 * own data.
 */
package fusion.lm.communal.element;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import fusion.lm.means.callback.ICommonCallBack;

/**
 * A channel module that wants the splash screen's lifecycle.
 */
public interface IwelcomeActivityProxy {
    IwelcomeActivityLifeCycle getProxy();

    interface IwelcomeActivityLifeCycle {
        /**
         * Only the create hook receives an ICommonCallBack; every other hook gets just the
         * activity and the event's arguments.
         */
        void welcomeActivityOnCreate(Activity welcome, ICommonCallBack callback);

        void welcomeActivityOnStart(Activity welcome);

        void welcomeActivityOnResume(Activity welcome);

        void welcomeActivityOnPause(Activity welcome);

        void welcomeActivityOnStop(Activity welcome);

        void welcomeActivityOnDestroy(Activity welcome);

        void welcomeActivityOnRestart(Activity welcome);

        void welcomeActivityOnNewIntent(Activity welcome, Intent intent);

        void welcomeActivityOnWindowFocusChanged(Activity welcome, boolean hasFocus);

        void welcomeActivityOnConfigurationChanged(Activity welcome, Configuration newConfig);

        void welcomeActivityOnActivityResult(Activity welcome, int requestCode, int resultCode, Intent data);

        void welcomeActivityOnRequestPermissionResult(Activity welcome, int requestCode, String[] permissions, int[] grantResults);

        /**
         * Unlike the others, this hook keeps the plain onBackPressed name with no welcomeActivity
         * prefix.
         */
        void onBackPressed(Activity welcomeActivity);
    }
}
