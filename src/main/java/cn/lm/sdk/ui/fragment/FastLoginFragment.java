/*
 * Quick-login screen built from the jgsdk_login_fast layout, with no further logic.
 */
package cn.lm.sdk.ui.fragment;

import cn.lm.sdk.ui.BaseFragment;

/**
 * 快速登录 screen.
 */
public class FastLoginFragment extends BaseFragment {
    @Override
    protected void loadViewLayout() {
        setContentView("jgsdk_login_fast");
    }
}
