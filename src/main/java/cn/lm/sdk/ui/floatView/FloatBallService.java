package cn.lm.sdk.ui.floatView;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The float ball's service; binding it gives a FlyingBallServiceBinder.
 */
public class FloatBallService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new FlyingBallServiceBinder(this);
    }
}
