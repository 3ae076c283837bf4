/*
 * Splits a login screen into a passive View that shows states and a Presenter that talks to the
 * server. LoginPresenter implements the presenter and calls back into the view.
 */
package cn.lm.sdk.ui.fragment;

import java.util.HashMap;

public interface LoginContract {

    interface View {
        void showLoginSuccess();

        void setLoginSwitchLimit(boolean isLimit);

        void setLoginEnabled(boolean flag);

        void showLoginSwitch(int loginType);

        void showPopLoading();

        void showPhoneEmpty();

        /**
         * LoginPresenter calls this with its caption before a server login, and it calls
         * dismissLoading once the answer arrives, whether the login succeeded or failed.
         */
        void showLoading(String loadingCaption);

        void dismissLoading();

        void showToast(String toast);

        void completeBindPhone();

        void completeRealName();

        /**
         * LoginPresenter.start passes itself here, so a view has no presenter until start runs.
         */
        void setPresenter(Presenter presenter);

        void showRealNamePop(boolean isNice);

        void showScreenShotSucc();

        boolean screenshot();

        void hidePopwindow();

        void showLoginNotice();

        void showTitle(String title);

        void showBindPhonePop();

        void showForgetPop();

        void showCodeCountdown();

        void showHistoryAccount(String account, String password);

        void showLastAccount(String account, String password);

        void showFastRegisterAccount(String[] registerAccount);

        boolean agreementIsChecked();

        void selectRegisterMethod(int position);
    }

    interface Presenter {
        /**
         * Logs in on the server with a third-party account (sourceId names the platform).
         */
        void otherLogin(int sourceId, HashMap<String, String> msg);

        /**
         * LoginPresenter sends code 0 with the last successful login answer to the game's
         * callback.
         */
        void callBackLoginResult();
    }
}
