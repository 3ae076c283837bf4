/*
 * Small screen helpers: an orientation check and a toast that can be requested from any thread.
 */
package fusion.lm.communal.utils.various;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.Toast;

public class UIUtil {

    public static boolean isOritationVertical(Activity activity) {
        // Only portrait counts as vertical; landscape and undefined both give false.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void toastShortOnMain(final Activity activity, final String msg) {
        // runOnUiThread runs the toast at once when already on the main thread, otherwise posts it
        // there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
