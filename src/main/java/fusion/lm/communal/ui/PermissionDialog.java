/*
 * Shows a plain dialog explaining that the game needs storage and device-information permissions
 * to save game resources and protect accounts; it requests nothing and has no buttons.
 */
package fusion.lm.communal.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

/**
 * Tells the user why the game asks for permissions.
 */
public class PermissionDialog extends Dialog {
    public PermissionDialog(Activity activity) {
        super(activity);
        setTitle("权限说明");
        TextView text = new TextView(activity);
        text.setPadding(40, 30, 40, 30);
        text.setText("游戏需要存储与设备信息权限，用于保存游戏资源和保障账号安全。");
        setContentView(text);
    }
}
