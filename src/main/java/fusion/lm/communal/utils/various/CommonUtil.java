package fusion.lm.communal.utils.various;

import cn.lm.sdk.ui.fragment.AutoThirdlyFragment;

public class CommonUtil {

    /**
     * True once the auto-login timer has started a login, until the user switches account.
     */
    public static boolean isHasBeenAutoLogined() {
        return AutoThirdlyFragment.autoLoginFlag;
    }
}
