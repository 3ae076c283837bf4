package com.evtalix.sdk;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.smtt.sdk.TbsDownloader;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * GameApplication as the tests run it: Robolectric takes this class in its place by its "Test"
 * prefix. At each test's end, before Robolectric drops the SharedPreferences writes still queued,
 * onTerminate lets X5's download check finish on its own thread. A dropped write of that check
 * would leave X5's thread waiting for ever, holding the lock that the next test's X5 start needs.
 */
public class TestGameApplication extends GameApplication {

    @Override
    public void onTerminate() {
        super.onTerminate();
        HandlerThread x5 = TbsDownloader.getsTbsHandlerThread();
        if (x5 == null) {
            return;
        }
        try {
            do {
                CountDownLatch done = new CountDownLatch(1);
                new Handler(x5.getLooper()).post(done::countDown);
                if (!done.await(10, TimeUnit.SECONDS)) {
                    return;
                }
            } while (!x5.getLooper().getQueue().isIdle());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
