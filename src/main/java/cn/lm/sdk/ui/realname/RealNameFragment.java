/*
 * Real-name check screen built from the jgsdk_realname layout alone.
 */
package cn.lm.sdk.ui.realname;

import cn.lm.sdk.ui.BaseFragment;

/**
 * 实名认证 screen.
 */
public class RealNameFragment extends BaseFragment {
    @Override
    protected void loadViewLayout() {
        setContentView("jgsdk_realname");
    }
}
