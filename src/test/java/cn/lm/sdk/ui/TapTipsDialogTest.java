/*
 * Tests TapTipsDialog: consent text with two clickable links, confirm, cancel and close buttons
 * that each dismiss the dialog and call their own listener, and setters for the texts. The links
 * point to default URLs unless CallbackResultService.initResult supplies agreementUrl and
 * policyUrl. That field is static, so setUp clears it before each test.
 */
package cn.lm.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.entry.InitResult;

import com.evtalix.sdk.R;

import fusion.lm.communal.urlRequest.PolymerApiUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TapTipsDialogTest {
    /**
     * Records listener calls in the order they happen.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is static, so a value left by an earlier test would change the link targets.
        CallbackResultService.initResult = null;
    }

    private TapTipsDialog show(boolean showClose, boolean showCancel) {
        TapTipsDialog dialog = new TapTipsDialog(activity, showClose, showCancel);
        dialog.setOnConfirmListener(() -> heard.add("confirm"));
        // The cast selects the dialog's own TipsCancelListener overload of setOnCancelListener.
        dialog.setOnCancelListener((TapTipsDialog.TipsCancelListener) () -> heard.add("cancel"));
        dialog.setOnCloseListener(() -> heard.add("close"));
        dialog.show();
        return dialog;
    }

    /**
     * Clicks the index-th ClickableSpan in the content and returns the URL of the activity it
     * started. Index 0 is the policy link and index 1 is the agreement link, as the initResult
     * test shows.
     */
    private String openLink(TapTipsDialog dialog, int index) {
        TextView content = dialog.findViewById(R.id.pb_dialog_content);
        Spanned text = (Spanned) content.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[index].onClick(content);
        return Shadows.shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void consentTipsLinkAndEachButtonClosesAndTells() {
        TapTipsDialog dialog = show(true, true);
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.pb_dialog_title)).getText().toString());
        assertEquals("请阅读并同意《隐私政策》和《服务条款》", ((TextView) dialog.findViewById(R.id.pb_dialog_content)).getText().toString());
        assertEquals("http://127.0.0.1:18765/jg_yinsi.html", openLink(dialog, 0));
        assertEquals("http://127.0.0.1:18765/jg_xieyi.html", openLink(dialog, 1));

        // onKeyDown returns true for back and the dialog stays open, so back cannot dismiss it.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(dialog.isShowing());
        // Each button dismisses the dialog, so it is shown again before each click.
        for (int id : new int[]{R.id.pb_dialog_action, R.id.pb_dialog_cancel, R.id.lmsdk_dialog_close}) {
            dialog.show();
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
        // One listener call per button, in button order.
        assertEquals("[confirm, cancel, close]", heard.toString());

        dialog.setTitleText("提示");
        dialog.setActionText("好的");
        // An empty cancel text leaves the default "取消" in place.
        dialog.setCancelText("");
        // The content is parsed as HTML: the bold tags are dropped, the text "须知" remains, and the
        // line becomes visible.
        dialog.setContent1Text("<b>须知</b>");
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.pb_dialog_title)).getText().toString());
        assertEquals("好的", ((TextView) dialog.findViewById(R.id.pb_dialog_action)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(R.id.pb_dialog_cancel)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb_dialog_content1).getVisibility());
        assertEquals("须知", ((TextView) dialog.findViewById(R.id.pb_dialog_content1)).getText().toString());
    }

    @Test
    public void initResultLinksAndNoCloseOrCancel() {
        // With initResult set, policyUrl and agreementUrl replace the default link targets.
        CallbackResultService.initResult = PolymerApiUtil.fromJson("{\"agreementUrl\":\"http://127.0.0.1/a.html\",\"policyUrl\":\"http://127.0.0.1/p.html\"}", InitResult.class);
        TapTipsDialog dialog = show(false, false);
        assertEquals("http://127.0.0.1/p.html", openLink(dialog, 0));
        assertEquals("http://127.0.0.1/a.html", openLink(dialog, 1));
        assertEquals(View.GONE, dialog.findViewById(R.id.lmsdk_dialog_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_dialog_cancel).getVisibility());
        // With neither close nor cancel, the divider next to the action button is hidden too.
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_dialog_action_line).getVisibility());
    }
}
