package fusion.lm.communal.utils.various;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's settings: the meta-data of the manifest's application element.
 */
public class ManifestUtil {

    private static Object getMeta(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * aapt stores a value such as "0" as a number, so any value is given back as text.
     */
    public static String getMetaString(Context context, String key) {
        Object value = getMeta(context, key);
        return value == null ? null : String.valueOf(value);
    }

    public static boolean getMetaBoolean(Context context, String key, boolean def) {
        Object value = getMeta(context, key);
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }

    public static int getMetaInt(Context context, String key) {
        Object value = getMeta(context, key);
        return value instanceof Integer ? (Integer) value : 0;
    }
}
