package fusion.lm.communal.primary;

import android.content.Context;

import fusion.lm.communal.utils.various.ManifestUtil;

/**
 * The build's settings from the manifest; null until the Application has read them.
 */
public class PolymerParams {
    private static PolymerParams instance;
    private final String isVest;

    private PolymerParams(String isVest) {
        this.isVest = isVest;
    }

    public static void init(Context context) {
        instance = new PolymerParams(ManifestUtil.getMetaString(context, "fusion_lm_is_vest"));
    }

    public static PolymerParams getInstance() {
        return instance;
    }

    /**
     * "0" the plain login screens, "1" the vest ("3") ones.
     */
    public String getIsVest() {
        return isVest;
    }
}
