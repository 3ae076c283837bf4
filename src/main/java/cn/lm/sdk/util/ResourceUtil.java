/*
 * Shortcuts that look up anim and id resources by name through ResIdManger, giving 0 when missing.
 */
package cn.lm.sdk.util;

import android.content.Context;

public class ResourceUtil {

    public static int getAnimId(Context context, String name) {
        return ResIdManger.getResId(context, "anim", name);
    }

    public static int getId(Context context, String name) {
        return ResIdManger.getResId(context, "id", name);
    }
}
