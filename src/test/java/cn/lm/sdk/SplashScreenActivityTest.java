/*
 * Checks SplashScreenActivity's consent gate. On first launch it shows UserAuthPolicyDesDialog and
 * starts nothing until the user agrees; agreeing stores "1" under fusion_isAgree in shared
 * preferences, starts GameActivity and finishes the splash. A later launch that finds the flag
 * skips the dialog. Refusing leads to UserAuthTipsDialog, which can lead back to the policy
 * dialog.
 */
package cn.lm.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.res.Configuration;

import cn.lm.sdk.ui.act.SplashScreenActivity;

import com.evtalix.sdk.GameActivity;
import com.evtalix.sdk.TestSupport;

import fusion.lm.communal.ui.UserAuthPolicyDesDialog;
import fusion.lm.communal.ui.UserAuthTipsDialog;
import fusion.lm.communal.utils.various.SharePreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void consentOnFirstLaunchThenStraightToGame() {
        SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAuthPolicyDesDialog && dialog.isShowing());
        // Nothing may start while consent is pending.
        assertNull(Shadows.shadowOf(first).getNextStartedActivity());

        // TestSupport.findText finds the button by its visible text in the dialog's view tree.
        TestSupport.findText(dialog.getWindow().getDecorView(), "同意").performClick();
        assertEquals("1", SharePreferencesUtil.getString(first, "fusion_isAgree", ""));
        assertEquals(GameActivity.class.getName(), Shadows.shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Reset so that getLatestDialog reflects only the second launch; otherwise the first
        // launch's dialog would still be returned.
        ShadowDialog.reset();
        // The stored flag persists within the test, so this second instance goes straight to
        // GameActivity.
        ShadowActivity second = Shadows.shadowOf(Robolectric.buildActivity(SplashScreenActivity.class).setup().get());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(GameActivity.class.getName(), second.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashPictureThatCannotBeShownStillWaitsForConsent() {
        // Turns the splash picture on through meta-data and sets an undefined orientation, so no
        // picture can be chosen. The consent dialog must still appear, and nothing may start.
        TestSupport.metaData().putBoolean("fusion_lm_splash_pic", true);
        RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation = Configuration.ORIENTATION_UNDEFINED;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserAuthPolicyDesDialog);
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void refusalShowsTipsWhoseOkReturnsToThePolicy() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        TestSupport.findText(policy.getWindow().getDecorView(), "不同意").performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof UserAuthTipsDialog && tips.isShowing());
        assertFalse(policy.isShowing());

        // "仍不同意" keeps the tips dialog open. "去查看" closes it and shows the policy dialog again,
        // and the flag stays empty.
        TestSupport.findText(tips.getWindow().getDecorView(), "仍不同意").performClick();
        assertTrue(tips.isShowing());
        TestSupport.findText(tips.getWindow().getDecorView(), "去查看").performClick();
        assertFalse(tips.isShowing());
        assertTrue(policy.isShowing());
        assertEquals("", SharePreferencesUtil.getString(splash, "fusion_isAgree", ""));
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }
}
