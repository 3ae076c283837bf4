/*
 * Gives each SDK login screen one lifecycle. onAttach keeps the host activity and, when the host
 * implements IFragmentInterface, its jump callback. onCreateView then runs the template hooks and
 * returns the view that setContentView inflated. Subclasses override only the hooks they need; all
 * are empty here.
 */
package cn.lm.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lm.sdk.ui.fragment.IFragmentInterface;
import cn.lm.sdk.util.ResIdManger;

/**
 * A login screen. Building its view calls, in order: getExtraParams, loadViewLayout (which calls
 * setContentView), findViewById, setListener, processLogic. Clicks come to onSingleClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Activity mActivity;
    protected IFragmentInterface mFragmentCallBack;
    private View mRootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; any other context makes this cast throw.
        mActivity = (Activity) context;
        if (context instanceof IFragmentInterface) {
            // Stays null when the host cannot jump, so subclasses need to check it before use.
            mFragmentCallBack = (IFragmentInterface) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        // Null when loadViewLayout never called setContentView.
        return mRootView;
    }

    protected void setContentView(String layoutName) {
        // Inflated without a parent, so the layout root's own layout params are dropped; a name
        // missing from the app gives id 0 and inflate throws.
        mRootView = LayoutInflater.from(mActivity).inflate(ResIdManger.getResId(mActivity, "layout", layoutName), null);
    }

    public View findViewById(int id) {
        // Reads from the inflated root, so calling it before setContentView throws a
        // NullPointerException.
        return mRootView.findViewById(id);
    }

    protected void getExtraParams() {
    }

    protected void loadViewLayout() {
    }

    protected void findViewById() {
    }

    protected void setListener() {
    }

    protected void processLogic() {
    }

    protected void onSingleClick(View v) {
    }

    @Override
    public void onClick(View v) {
        onSingleClick(v);
    }

    /**
     * @return true when the fragment consumed Back
     */
    public boolean onBackPressed() {
        // The default false lets LoginActivity fall through to its normal Back handling.
        return false;
    }
}
