package cn.lm.sdk.ui.floatView;

import android.os.Binder;

public class FlyingBallServiceBinder  extends Binder {

    /**
     * Each call builds a new FloatBallService rather than handing back a running instance.
     */
    FloatBallService getService() {
        return new FloatBallService();
    }
}
