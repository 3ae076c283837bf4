/*
 * Thin wrappers over android.util.Log that take a caller's tag or fall back to a shared one.
 */
package fusion.lm.communal.utils.various;

import android.util.Log;

public class LmGameLogger {
    private static final String TAG = "lmgame_sdk";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        // A null message is logged as the text "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void Ex(String tag, Exception e) {
        // Passing e as the throwable puts its stack trace in the log.
        Log.e(tag, e.toString(), e);
    }
}
