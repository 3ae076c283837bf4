package cn.lm.sdk.ui.floatView;

import android.os.Binder;

public class FlyingBallServiceBinder  extends Binder {
    private final FloatBallService service;

    FlyingBallServiceBinder(FloatBallService service) {
        this.service = service;
    }

    /**
     * Hands back the running FloatBallService that gave out this binder.
     */
    FloatBallService getService() {
        return service;
    }
}
