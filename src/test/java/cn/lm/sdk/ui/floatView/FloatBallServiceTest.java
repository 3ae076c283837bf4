/*
 * Checks that FloatBallService.onBind returns a FlyingBallServiceBinder whose getService gives
 * back that same service instance.
 */
package cn.lm.sdk.ui.floatView;

import static org.junit.Assert.assertSame;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallServiceTest {

    @Test
    public void bindingGivesABinderThatGivesTheService() {
        FloatBallService service = Robolectric.buildService(FloatBallService.class).create().get();
        FlyingBallServiceBinder binder = (FlyingBallServiceBinder) service.onBind(new Intent());
        assertSame(service, binder.getService());
    }
}
