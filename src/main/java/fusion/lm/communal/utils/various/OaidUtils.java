package fusion.lm.communal.utils.various;

import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device identifier once the user has agreed; the server requests carry it.
 */
public class OaidUtils {
    public static String oaid = "";
    private final Context context;

    private OaidUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static OaidUtils getInstance(Context context) {
        return new OaidUtils(context);
    }

    public void init() {
        oaid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LmGameLogger.d("lmgame_sdk", "oaid:" + oaid);
    }
}
