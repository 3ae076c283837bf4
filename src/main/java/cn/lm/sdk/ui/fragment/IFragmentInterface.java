package cn.lm.sdk.ui.fragment;

import android.os.Bundle;

/**
 * The login screen's host: shows the target fragment with args.
 */
public interface IFragmentInterface {
    void jump(Class<?> target, Bundle args);
}
