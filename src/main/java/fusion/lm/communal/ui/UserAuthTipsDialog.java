package fusion.lm.communal.ui;

import android.app.Activity;

import fusion.lm.communal.ui.view.AuthBaseDialog;

/**
 * Shown when the consent is refused: the game cannot start without it.
 */
public class UserAuthTipsDialog extends AuthBaseDialog {
    public UserAuthTipsDialog(Activity activity) {
        super(activity, "温馨提示",
                "您需要同意《用户协议》和《隐私政策》后才能进入游戏。",
                "仍不同意", "去查看");
    }
}
