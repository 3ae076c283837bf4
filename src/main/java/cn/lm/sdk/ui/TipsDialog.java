/*
 * Builds the SDK's single-button notice dialog from a style, a layout and view ids looked up by
 * name. It hides the close, cancel and divider views so that only the confirm action is left.
 */
package cn.lm.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lm.sdk.util.ResIdManger;

/**
 * A notice: title, text and one confirm button, which closes it and tells the listener.
 */
public class TipsDialog extends Dialog {

    public interface TipsActionListener {
        void onConfirm();
    }

    public TipsDialog(Context context, String title, String content, final TipsActionListener listener) {
        super(context, ResIdManger.getResId(context, "style", "lmDialog"));
        // Outside touches don't close it, but Back still can, and then the listener is not told.
        setCanceledOnTouchOutside(false);
        setContentView(LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "jgsdk_assistant_dialog_tips"), null));
        // Each of these ids must exist in the layout, or findViewById returns null and the call
        // throws.
        findViewById(ResIdManger.getResId(context, "id", "lmsdk_dialog_close")).setVisibility(View.GONE);
        findViewById(ResIdManger.getResId(context, "id", "pb_dialog_cancel")).setVisibility(View.GONE);
        findViewById(ResIdManger.getResId(context, "id", "pb_dialog_action_line")).setVisibility(View.GONE);
        ((TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_title"))).setText(title);
        ((TextView) findViewById(ResIdManger.getResId(context, "id", "pb_dialog_content"))).setText(content);
        findViewById(ResIdManger.getResId(context, "id", "pb_dialog_action")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when onConfirm runs, so the listener cannot keep it
                // open.
                dismiss();
                // A null listener throws here, after the dialog is gone.
                listener.onConfirm();
            }
        });
    }
}
