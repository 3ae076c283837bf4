/*
 * Keeps a running count of started activities and derives a static background flag from it, which
 * any class can read through getIsBackGround without holding this instance.
 */
package fusion.lm.means.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the background: no activity of it started. Registered by the
 * Application.
 */
public class ActivityCallBacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared across instances, and each new instance resets it to false.
     */
    private static boolean isBackGround = false;
    /**
     * Per instance, unlike the flag.
     */
    private int started;

    public ActivityCallBacks() {
        isBackGround = false;
    }

    public static boolean getIsBackGround() {
        return isBackGround;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
        // Any start clears the flag at once.
        isBackGround = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
        // Two activities started and one stopped leave 1, so still foreground; stopping the second
        // gives 0 and sets the flag. With <= a count below zero also counts as background.
        isBackGround = started <= 0;
    }

    /**
     * The remaining callbacks do not touch the count.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
