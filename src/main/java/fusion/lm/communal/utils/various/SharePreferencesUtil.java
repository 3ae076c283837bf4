/*
 * Stores and reads strings in one private preferences file that every key shares.
 */
package fusion.lm.communal.utils.various;

import android.content.Context;

public class SharePreferencesUtil {
    private static final String FILE_NAME = "fusion_sdk";

    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void setString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but a getString right after already sees the new
        // value in memory.
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
