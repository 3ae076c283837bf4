/*
 * Phone-number login screen built from the jgsdk_login_phone layout, nothing more.
 */
package cn.lm.sdk.ui.fragment;

import cn.lm.sdk.ui.BaseFragment;

/**
 * 手机号登录 screen.
 */
public class PhoneLoginFragment extends BaseFragment {
    @Override
    protected void loadViewLayout() {
        setContentView("jgsdk_login_phone");
    }
}
