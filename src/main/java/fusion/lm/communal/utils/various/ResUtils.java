package fusion.lm.communal.utils.various;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks the app's resources up by name. The Application hands it its context.
 */
public class ResUtils {
    private static final ResUtils instance = new ResUtils();
    private Context context;

    public static ResUtils getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * null when the app has no drawable of that name.
     */
    public Drawable getDrawable(String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }
}
