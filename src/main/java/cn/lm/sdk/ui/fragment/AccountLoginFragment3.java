package cn.lm.sdk.ui.fragment;

/**
 * 账号登录 screen of the vest build.
 */
public class AccountLoginFragment3 extends AccountLoginFragment {
}
