package cn.lm.sdk.ui.fragment;

/**
 * 手机号登录 screen of the vest build.
 */
public class PhoneLoginFragment3 extends PhoneLoginFragment {
}
