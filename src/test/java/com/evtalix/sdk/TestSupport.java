package com.evtalix.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fusion.lm.communal.urlRequest.PolymerUrls;

import gameserver.GameServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Helpers for the tests: the server stand-in, waiting for answers from other threads, finding
 * views by their text.
 */
public class TestSupport {

    public static void startServer() throws Exception {
        GameServer.start(PolymerUrls.getInstance().getBaseUrl(1));
    }

    /**
     * The app's manifest settings, as ManifestUtil reads them; a test may change them.
     */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    /**
     * Runs the main looper, its clock 10 ms a step, until condition holds: at most 60 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", condition.call());
    }

    /**
     * How many requests to the server's path carried part in their params.
     */
    public static int requests(String path, String part) {
        int count = 0;
        for (String request : GameServer.REQUESTS.toArray(new String[0])) {
            count += request.startsWith(path + " {") && request.contains(part) ? 1 : 0;
        }
        return count;
    }

    /**
     * The shown view whose text is text, or null.
     */
    public static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
