package cn.lm.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

public class DialogHelper {

    /**
     * A spinner with the caption; the caller shows it.
     */
    public static Dialog showProgress(Activity activity, String caption, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(caption);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
