package cn.lm.sdk.util;

import android.content.Context;

public class ResIdManger {

    /**
     * The id of the app's resource of that type ("layout", "id", "style", ...) and name, or 0.
     */
    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
