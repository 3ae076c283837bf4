/*
 * Account-login screen whose view is the jgsdk_login_account layout, with no further logic.
 */
package cn.lm.sdk.ui.fragment;

import cn.lm.sdk.ui.BaseFragment;

/**
 * 账号登录 screen.
 */
public class AccountLoginFragment extends BaseFragment {
    @Override
    protected void loadViewLayout() {
        setContentView("jgsdk_login_account");
    }
}
