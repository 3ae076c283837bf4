/*
 * Builds its layout in code as one vertical column: the text, then the cancel button, then the OK
 * button. The caller registers a ClickCallback after construction, and since neither button closes
 * the dialog, the callback decides what happens next.
 */
package fusion.lm.communal.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A consent dialog: title, text, and cancel / OK buttons that go to the ClickCallback. Back does
 * not close it; only the buttons answer it.
 */
public class AuthBaseDialog extends Dialog {
    /**
     * Null until setClickCallback runs; taps before then do nothing.
     */
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void onClickCancel();

        void onClickOk();
    }

    public AuthBaseDialog(Activity activity, String title, String content, String cancelText, String okText) {
        super(activity);
        setCancelable(false);
        setTitle(title);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(40, 30, 40, 30);
        TextView text = new TextView(activity);
        text.setText(content);
        root.addView(text);
        root.addView(button(activity, cancelText, false));
        root.addView(button(activity, okText, true));
        setContentView(root);
    }

    /**
     * Both buttons come from this builder; ok picks which callback method a tap reaches.
     */
    private Button button(Activity activity, String text, final boolean ok) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a callback set after the dialog is shown still
                // takes effect.
                if (clickCallback == null) {
                    return;
                }
                if (ok) {
                    clickCallback.onClickOk();
                } else {
                    clickCallback.onClickCancel();
                }
            }
        });
        return button;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
}
