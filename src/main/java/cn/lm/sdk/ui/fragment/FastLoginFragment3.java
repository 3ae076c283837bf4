package cn.lm.sdk.ui.fragment;

/**
 * 快速登录 screen of the vest build.
 */
public class FastLoginFragment3 extends FastLoginFragment {
}
