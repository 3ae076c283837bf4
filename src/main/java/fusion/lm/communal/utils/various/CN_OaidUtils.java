package fusion.lm.communal.utils.various;

import android.app.Activity;
import android.app.Application;

/**
 * The identifier helper for the China build: the same identifier as OaidUtils, read through the
 * Application.
 */
public class CN_OaidUtils {
    private static final CN_OaidUtils instance = new CN_OaidUtils();

    public static CN_OaidUtils getInstance(Activity activity) {
        return instance;
    }

    public void init(Application application) {
        OaidUtils.getInstance(application).init();
    }
}
