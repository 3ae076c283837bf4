/*
 * Shows a short "logging in" screen that starts AccountThirdlyLogin's quick login for the stored
 * session after 1.5 seconds, or sends the user to another login screen instead. processLogic reads
 * CallbackResultService.mSession and PolymerParams' isVest value. With no usable session it jumps
 * to a phone login screen; after an earlier auto-login it jumps to a fast login screen; otherwise
 * it shows the account name and starts the timer. isVest "0" or "1" picks between two variants of
 * each target screen. The presenter created in onAttach drives the view callbacks, and the
 * change-account button cancels the pending login and clears the session.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.LoginActivity;
import cn.lm.sdk.ui.BaseFragment;
import cn.lm.sdk.ui.realname.RealNameFragment;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;
import cn.lm.sdk.util.ToastUitl;

import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.utils.various.CommonUtil;
import fusion.lm.communal.utils.various.LmGameLogger;

public class AutoThirdlyFragment extends BaseFragment implements LoginContract.View {

    /**
     * Static, so it outlives this fragment: it is set true when the timer starts the quick login
     * and reset to false by change account.
     */
    public static boolean autoLoginFlag = false;
    private TextView username;
    private TextView changeAccount;
    private CountDownTimer countDownTimer;
    private Dialog dialog;
    private boolean isSwitched;
    private Context mContext;
    private LoginContract.Presenter mPresenter;

    /**
     * Only an entering open gets the slide-in animation; all other transitions return null and use
     * the default.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        //转场动画
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN && enter) {
            //进入动画
            return AnimationUtils.loadAnimation(getContext(), ResourceUtil.getAnimId(mContext, "jgsdk_anim_in"));
        }
        return null;
    }

    @Override
    protected void findViewById() {
        username = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_username"));
        changeAccount = (TextView) findViewById(ResourceUtil.getId(mActivity, "pb_login_auto_change_account"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // mPresenter is assigned only through setPresenter, and the timer's onFinish passes it to
        // quickLogin, so it must be set by then.
        new LoginPresenter(this).start();
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView("jgsdk_login_auto_root");
    }

    @Override
    protected void processLogic() {
        // Auto-login needs a session with both a user name and a password; if either is missing,
        // the user gets no automatic attempt.
        if (CallbackResultService.mSession == null ||
                TextUtils.isEmpty(CallbackResultService.mSession.userName)
                || TextUtils.isEmpty(CallbackResultService.mSession.password)) {
            //没有可用的会话，转到手机号登录界面
            if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("0")) {
                if (mFragmentCallBack != null) {
                    mFragmentCallBack.jump(PhoneLoginFragment.class, null);
                }
            } else if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("1")) {
                if (mFragmentCallBack != null) {
                    mFragmentCallBack.jump(PhoneLoginFragment3.class, null);
                }
            }
            // This returns even when isVest is neither "0" nor "1" or PolymerParams is absent;
            // then no jump happens and no timer starts, leaving this screen showing.
            return;
        }
        // When CommonUtil reports an earlier auto-login, no automatic attempt is made again and
        // the user chooses on the fast login screen.
        if (CommonUtil.isHasBeenAutoLogined()) {
            if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("0")) {
                if (mFragmentCallBack != null) {//切换成快速登录界面
                    mFragmentCallBack.jump(FastLoginFragment.class, null);
                }
            } else if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("1")) {
                if (mFragmentCallBack != null) {
                    mFragmentCallBack.jump(FastLoginFragment3.class, null);
                }
            }
            return;
        }
        // A stored mobile number takes priority over the user name for the label.
        if (!TextUtils.isEmpty(CallbackResultService.mSession.mobile) && CallbackResultService.mSession != null
                && CallbackResultService.mSession.mobile != null) {
            // The number is cut to its first nine characters plus "...", so an 11-digit number
            // shows nine digits followed by "...".
            String phone = CallbackResultService.mSession.mobile.substring(0, 9) + "...";
            username.setText("正在登录：" + phone);
        } else if (CallbackResultService.mSession != null && !TextUtils.isEmpty(CallbackResultService.mSession.userName)) {
            // Only names longer than nine characters are shortened: "playername01" (12 characters)
            // shows as "playernam...", while a 9-character name is shown whole.
            if (CallbackResultService.mSession.userName.length() > 9) {
                String userName = CallbackResultService.mSession.userName.substring(0, 9) + "...";
                username.setText("正在登录：" + userName);
            } else {
                username.setText("正在登录：" + CallbackResultService.mSession.userName);
            }
        }
        // onTick is empty, so only the 1500 ms delay matters; it gives the user that long to press
        // change account before the login starts.
        countDownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                autoLoginFlag = true;
                // mContext is the context from onAttach; if the quick login fails,
                // AccountThirdlyLogin casts it to an Activity for its fallback login.
                AccountThirdlyLogin.getInstance().quickLogin(mContext, mPresenter);
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void setListener() {
        changeAccount.setOnClickListener(this);
    }

    @Override
    protected void onSingleClick(View v) {
        if (changeAccount == v) {
            // The pending auto-login is stopped first, so it cannot fire after the session is
            // cleared. No timer was started when there was nothing to auto-login.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Login state and the session are cleared before CallbackResultService.autoLoadUser
            // runs, so nothing from the cancelled account carries over.
            CallbackResultService.isLogin = false;
            CallbackResultService.mSession = null;
            CallbackResultService.autoLoadUser(mActivity);
            autoLoginFlag = false;
            if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("0")) {
                if (mFragmentCallBack != null) {//切换成快速登录界面
                    mFragmentCallBack.jump(FastLoginFragment.class, null);
                }
            } else if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("1")) {
                if (mFragmentCallBack != null) {
                    mFragmentCallBack.jump(FastLoginFragment3.class, null);
                }
            }
            LoginActivity.recordLog(mActivity, 1);
        }
    }

    /**
     * 点击返回键是否做操作
     *
     * @return true：拦截
     */
    @Override
    public boolean onBackPressed() {
        // Because back is always intercepted, this screen can only be left by change account, a
        // redirect or a finished login.
        return true;
    }

    @Override
    public void showLoginSuccess() {
        // The result is reported before the activity is finished, so the callback still has a live
        // activity.
        mPresenter.callBackLoginResult();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void setLoginSwitchLimit(boolean isLimit) {

    }

    @Override
    public void setLoginEnabled(boolean flag) {
    }

    @Override
    public void showLoginSwitch(int loginType) {
        // Both variants open the account login screen with is_show_back_btn set to "1".
        if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("0")) {
            if (mFragmentCallBack != null) {
                Bundle bundle = new Bundle();
                bundle.putString("is_show_back_btn", "1");
                mFragmentCallBack.jump(AccountLoginFragment.class, bundle);//账号登录界面
            }
        } else if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("1")) {
            if (mFragmentCallBack != null) {
                Bundle bundle = new Bundle();
                bundle.putString("is_show_back_btn", "1");
                mFragmentCallBack.jump(AccountLoginFragment3.class, bundle);//账号登录界面
            }
        }
    }

    @Override
    public void showPopLoading() {

    }

    @Override
    public void showPhoneEmpty() {

    }

    @Override
    public void showLoading(String loadingCaption) {
        if (mActivity == null) {
            return;
        }
        // The dialog is built once with the first caption; later calls reuse it and ignore the new
        // caption until dismissLoading clears it.
        if (dialog == null) {
            dialog = DialogHelper.showProgress(mActivity, loadingCaption, false);
        }
        dialog.show();
    }

    @Override
    public void dismissLoading() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            LmGameLogger.e(e.getMessage());
        } finally {
            // The reference is cleared even if dismiss throws, so the next showLoading builds a
            // fresh dialog.
            dialog = null;
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUitl.ToastMessage(mActivity, toast);
    }

    @Override
    public void completeBindPhone() {

    }

    @Override
    public void completeRealName() {

    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showRealNamePop(boolean isNice) {
        Bundle bundle = new Bundle();
        bundle.putInt("from_type", 0);
        if (mFragmentCallBack != null) {
            mFragmentCallBack.jump(RealNameFragment.class, bundle);//实名认证
        } else {
            // When no callback is set, the host context is used as the jump target; it must
            // implement IFragmentInterface, or the cast throws.
            mFragmentCallBack = (IFragmentInterface) mContext;
            if (mFragmentCallBack != null) {
                mFragmentCallBack.jump(RealNameFragment.class, bundle);//实名认证
            }
        }
    }

    @Override
    public void showScreenShotSucc() {

    }

    @Override
    public boolean screenshot() {
        return false;
    }

    @Override
    public void hidePopwindow() {

    }

    @Override
    public void showLoginNotice() {

    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void showBindPhonePop() {

    }

    @Override
    public void showForgetPop() {

    }

    @Override
    public void showCodeCountdown() {

    }

    @Override
    public void showHistoryAccount(String account, String password) {

    }

    @Override
    public void showLastAccount(String account, String password) {

    }

    @Override
    public void showFastRegisterAccount(String[] registerAccount) {

    }

    @Override
    public boolean agreementIsChecked() {
        return false;
    }

    @Override
    public void selectRegisterMethod(int position) {

    }

    /**
     * 按指定角度旋转图片，并回收原图
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The matrix rotates the image, and createBitmap sizes the result to the rotated bounds:
        // 90 degrees turns a 100x50 image into 50x100.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The identity check prevents recycling the result when createBitmap returns the source
        // itself, as it can for an angle of 0.
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }

}
