package cn.lm.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import cn.lm.sdk.download.ThreadManager;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.fragment.AutoThirdlyFragment;
import cn.lm.sdk.ui.fragment.IFragmentInterface;

import fusion.lm.communal.utils.various.LmGameLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The LM login screen: loads the saved session and opens on the auto-login fragment; each
 * fragment jumps to the next through jump.
 */
public class LoginActivity extends FragmentActivity implements IFragmentInterface {
    private FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        CallbackResultService.autoLoadUser(this);
        jump(AutoThirdlyFragment.class, null);
    }

    /**
     * Replaces the shown fragment with a new target.
     */
    @Override
    public void jump(Class<?> target, Bundle args) {
        try {
            Fragment fragment = (Fragment) target.newInstance();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .replace(container.getId(), fragment).commitAllowingStateLoss();
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(container.getId());
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Sends a log line of the given type to the server, e.g. 1 switch account.
     */
    public static void recordLog(Activity activity, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        ThreadManager.getInstance().post("log", params, null);
    }
}
