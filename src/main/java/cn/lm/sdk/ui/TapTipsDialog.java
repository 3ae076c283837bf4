/*
 * Shows a modal tips dialog with a title, a message holding two tappable links to the privacy and
 * terms pages, two optional extra lines, and up to three buttons. The constructor inflates the
 * layout, builds the linked message, and hides the close or cancel controls as asked. It then
 * wires each button to cancel the dialog and afterwards call its matching listener, if one is set.
 * Setters later replace texts and listeners; empty text keeps what is already shown.
 */
package cn.lm.sdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.util.ResIdManger;

import fusion.lm.communal.urlRequest.PolymerUrls;

public class TapTipsDialog extends Dialog {
    /**
     * Name of the style resource looked up and passed to Dialog as its theme.
     */
    private static final String CUSTOM_DIALOG_STYLE = "lmDialog";
    /**
     * Each listener may stay null; every click handler checks for that before calling.
     */
    private TipsActionListener actionListener;
    private Button cancel;
    private TipsCancelListener cancelListener;
    private TipsCloseListener closeListener;
    private ImageView close;
    private TextView content;
    private TextView content1;
    private TextView content2;
    private TextView title;

    public interface TipsActionListener {
        void onConfirm();
    }

    public interface TipsCancelListener {
        void onCancel();
    }

    public interface TipsCloseListener {
        void onClose();
    }

    private Button action;

    /**
     * showClose and showCancel are unboxed, so passing null throws a NullPointerException. Every
     * view is found by type and name through ResIdManger, so the layout needs each id named here.
     */
    public TapTipsDialog(Context context, Boolean showClose, Boolean showCancel) {
        super(context, ResIdManger.getResId(context, "style", CUSTOM_DIALOG_STYLE));
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(context).inflate(ResIdManger.getResId(context, "layout", "jgsdk_assistant_dialog_tips"), null));
        this.close = findViewById(ResIdManger.getResId(context, "id", "lmsdk_dialog_close"));
        this.title = findViewById(ResIdManger.getResId(context, "id", "pb_dialog_title"));
        this.content = findViewById(ResIdManger.getResId(context, "id", "pb_dialog_content"));
        this.content1 = findViewById(ResIdManger.getResId(context, "id", "pb_dialog_content1"));
        this.content2 = findViewById(ResIdManger.getResId(context, "id", "pb_dialog_content2"));
        this.action = findViewById(ResIdManger.getResId(context, "id", "pb_dialog_action"));
        ImageView actionLine = findViewById(ResIdManger.getResId(context, "id", "pb_dialog_action_line"));
        this.cancel = findViewById(ResIdManger.getResId(context, "id", "pb_dialog_cancel"));
        this.title.setText("温馨提示");
        // The span offsets below index this exact string, so rewording it means moving the spans
        // as well.
        SpannableString spannableString = new SpannableString("请阅读并同意《隐私政策》和《服务条款》");
        // Links fall back to the default pages when the init result gives no url
        String defaultPrivacyUrl = PolymerUrls.getInstance().getBaseUrl(3) + "jg_yinsi.html";
        // Either a null initResult or an empty policy url picks the default page.
        final String privacyUrl = (CallbackResultService.initResult == null || TextUtils.isEmpty(CallbackResultService.initResult.getPolicyUrl())) ? defaultPrivacyUrl : CallbackResultService.initResult.getPolicyUrl();
        // Characters 6 to 11, the first bracketed name together with its brackets, open privacyUrl
        // through an ACTION_VIEW intent.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl)));
            }
        }, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same fallback rule as the privacy link, using the agreement url instead.
        String defaultTermsUrl = PolymerUrls.getInstance().getBaseUrl(3) + "jg_xieyi.html";
        final String termsUrl = (CallbackResultService.initResult == null || TextUtils.isEmpty(CallbackResultService.initResult.getAgreementUrl())) ? defaultTermsUrl : CallbackResultService.initResult.getAgreementUrl();
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)));
            }
        }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.content.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans never receive taps. With a transparent
        // highlight, a pressed link shows no coloured block.
        this.content.setMovementMethod(LinkMovementMethod.getInstance());
        this.content.setHighlightColor(Color.TRANSPARENT);
        this.content.setLinksClickable(true);
        // Hidden views are GONE, so they also give up their space in the layout.
        if (!showClose) {
            this.close.setVisibility(View.GONE);
        }
        if (!showCancel) {
            this.cancel.setVisibility(View.GONE);
            // The divider line goes with the cancel button, so only the action button is left.
            actionLine.setVisibility(View.GONE);
        }
        // Each button first calls cancel(), which also fires any DialogInterface cancel listener
        // set on the Dialog itself, and only then calls its own listener.
        this.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TapTipsDialog.this.isShowing()) {
                    TapTipsDialog.this.cancel();
                }
                if (TapTipsDialog.this.closeListener != null) {
                    TapTipsDialog.this.closeListener.onClose();
                }
            }
        });
        // Confirming always closes the dialog too, before onConfirm runs.
        this.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TapTipsDialog.this.isShowing()) {
                    TapTipsDialog.this.cancel();
                }
                if (TapTipsDialog.this.actionListener != null) {
                    TapTipsDialog.this.actionListener.onConfirm();
                }
            }
        });
        this.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TapTipsDialog.this.isShowing()) {
                    TapTipsDialog.this.cancel();
                }
                if (TapTipsDialog.this.cancelListener != null) {
                    TapTipsDialog.this.cancelListener.onCancel();
                }
            }
        });
    }

    /**
     * This setter and the next three ignore null or empty text, so the current label stays.
     */
    public void setCancelText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.cancel.setText(text);
        }
    }

    public void setActionText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.action.setText(text);
        }
    }

    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.title.setText(text);
        }
    }

    /**
     * Html.fromHtml(...).toString() drops all markup and styling, and trim cuts outer whitespace,
     * so "<b>Hi</b> " becomes "Hi". Because it replaces the linked message built in the
     * constructor, the privacy and terms links are lost.
     */
    public void setContentText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.content.setText(Html.fromHtml(text).toString().trim());
        }
    }

    /**
     * The view is only shown when text is given, and a later empty call does not hide it again.
     */
    public void setContent1Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.content1.setVisibility(View.VISIBLE);
            this.content1.setText(Html.fromHtml(text).toString().trim());
        }
    }

    public void setContent2Text(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.content2.setVisibility(View.VISIBLE);
            this.content2.setText(Html.fromHtml(text).toString().trim());
        }
    }

    /**
     * Each button holds one listener; a later call replaces the earlier one, and null turns the
     * callback off.
     */
    public void setOnConfirmListener(TipsActionListener tipsActionListener) {
        this.actionListener = tipsActionListener;
    }

    /**
     * An overload taking TipsCancelListener, separate from Dialog's own setOnCancelListener. This
     * listener fires only from the cancel button, not when the other buttons call cancel().
     */
    public void setOnCancelListener(TipsCancelListener tipsCancelListener) {
        this.cancelListener = tipsCancelListener;
    }

    public void setOnCloseListener(TipsCloseListener tipsCloseListener) {
        this.closeListener = tipsCloseListener;
    }

    // The back key is swallowed so the dialog can only be left through its buttons
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        // Every other key keeps the Dialog's default handling.
        return super.onKeyDown(keyCode, keyEvent);
    }
}
