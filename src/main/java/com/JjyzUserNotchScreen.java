/*
 * Single shared helper that changes an activity's window attributes for display cutouts.
 */
package com;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class JjyzUserNotchScreen {
    private static final JjyzUserNotchScreen instance = new JjyzUserNotchScreen();

    public static JjyzUserNotchScreen getInstance() {
        return instance;
    }

    /**
     * Lets the game draw into the notch (display cutout) area, on Android 9 and later.
     */
    public void setUseNotchScreen(Activity activity) {
        // Older releases lack the cutout field, so their windows are left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            // Short-edges mode lets content extend into cutouts on the short screen edges, in
            // portrait and landscape alike.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The edited attributes only take effect once they are written back here.
            activity.getWindow().setAttributes(params);
        }
    }
}
