/*
 * Keeps one shared list of AccountLogin handlers, loaded by reflection, and passes each
 * login-related call on to every handler in it. init has to run first: it reads the
 * fusion_lm_userimp manifest value and fills the list only when that value contains ".TapTap".
 * Until then, every other method loops over an empty list and does nothing. Successful logins from
 * a handler are forwarded to the presenter's otherLogin with the source id and the result map;
 * quickLogin falls back to taptapLogin when it fails.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.lm.sdk.ui.floatView.FlyingBall;

import fusion.lm.channel.AccountLogin;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.means.callback.CommonCallback;
import fusion.lm.means.callback.TipsCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountThirdlyLogin {
    private final static String TAG = "motitor_sdk";
    private final static String DEFAULT_PKG_NAME = "fusion.sdk.channel.lm";

    private static AccountThirdlyLogin thirdlyChannel;
    /**
     * init appends to this list on each call that passes its checks, so a second init leaves two
     * handlers and every later call reaches both.
     */
    private ArrayList<AccountLogin> listenerArrayList = new ArrayList<>();

    public static AccountThirdlyLogin getInstance() {
        if (thirdlyChannel == null) {
            synchronized (FlyingBall.class) {
                thirdlyChannel = new AccountThirdlyLogin();
            }
        }
        return thirdlyChannel;
    }

    public void taptapLogin(Activity activity, LoginContract.Presenter mPresenter) {
        for (AccountLogin listener : listenerArrayList) {
            // Failures are dropped here, so the presenter hears nothing when this login fails.
            listener.taptapLogin(activity, new CommonCallback() {
                @Override
                public void onSuccess(int sourceId, HashMap<String, String> msg) {
                    mPresenter.otherLogin(sourceId, msg);
                }

                @Override
                public void onFailed(int sourceId, String errorMsg) {

                }
            });
        }
    }

    public void init(Activity activity) {
        //从清单文件中读取配置信息
        String userImp = ManifestUtil.getMetaString(activity, "fusion_lm_userimp");
        //判空处理
        if (TextUtils.isEmpty(userImp)) {
            return;
        }
        if (!userImp.contains(".TapTap")) {
            return;
        }
        // Only the TapLogin handler is ever added. The leading dot makes newAccountLogin prefix
        // DEFAULT_PKG_NAME.
        String className = ".TapLogin";
        Log.d(TAG, "add a monitor listener:" + className);
        AccountLogin accountLogin = newAccountLogin(className);
        if (accountLogin != null) {
            listenerArrayList.add(accountLogin);
        }

        // Every handler in the list is initialised, including any added by an earlier init call.
        for (AccountLogin listener : listenerArrayList) {
            listener.init(activity);
        }
    }

    public void updateCheckVersion(Activity activity, TipsCallback tipsCallback) {
        for (AccountLogin listener : listenerArrayList) {
            listener.updateCheckVersion(activity, tipsCallback);
        }
    }

    public void logout(Activity activity) {
        for (AccountLogin listener : listenerArrayList) {
            listener.logout(activity);
        }
    }

    public void quickLogin(Context context, LoginContract.Presenter mPresenter) {
        for (AccountLogin listener : listenerArrayList) {
            listener.quickLogin(context, new CommonCallback() {
                @Override
                public void onSuccess(int sourceId, HashMap<String, String> msg) {
                    mPresenter.otherLogin(sourceId, msg);
                }

                @Override
                public void onFailed(int sourceId, String errorMsg) {
                    // A failed quick login retries through the same handler's interactive login.
                    // The cast requires the given context to be an Activity, or a
                    // ClassCastException is thrown.
                    listener.taptapLogin((Activity) context, new CommonCallback() {
                        @Override
                        public void onSuccess(int sourceId, HashMap<String, String> msg) {
                            mPresenter.otherLogin(sourceId, msg);
                        }

                        @Override
                        public void onFailed(int sourceId, String errorMsg) {

                        }
                    });
                }
            });
        }
    }

    private AccountLogin newAccountLogin(String name) {
        if (name == null || TextUtils.isEmpty(name)) {
            return null;
        }

        String temp = name;
        // A leading dot marks a name relative to DEFAULT_PKG_NAME: ".TapLogin" becomes
        // "fusion.sdk.channel.lm.TapLogin". Any other name is used as a full class name.
        if (name.startsWith(".")) {
            temp = DEFAULT_PKG_NAME + name;
        }

        try {
            Class<?> clz = Class.forName(temp);
            // The class needs an accessible no-argument constructor; a missing class or
            // constructor makes this return null, and init then skips it without error.
            return (AccountLogin) clz.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            return null;
        }
    }

}
