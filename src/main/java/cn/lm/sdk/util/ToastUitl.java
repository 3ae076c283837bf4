/*
 * Shows a short toast; call it from the UI thread, since Toast needs a looper.
 */
package cn.lm.sdk.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUitl {

    public static void ToastMessage(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
