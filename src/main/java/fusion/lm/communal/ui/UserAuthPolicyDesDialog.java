package fusion.lm.communal.ui;

import android.app.Activity;

import fusion.lm.communal.ui.view.AuthBaseDialog;

/**
 * 用户协议与隐私政策: the consent asked before the game starts.
 */
public class UserAuthPolicyDesDialog extends AuthBaseDialog {
    public UserAuthPolicyDesDialog(Activity activity) {
        super(activity, "用户协议与隐私政策",
                "欢迎来到游戏！请您阅读并同意《用户协议》和《隐私政策》，我们将依据协议保护您的个人信息。",
                "不同意", "同意");
    }
}
