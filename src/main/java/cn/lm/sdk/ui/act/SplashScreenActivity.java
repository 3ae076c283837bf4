/*
 * Shows the launch screen, decides from a stored consent flag and manifest meta-data when to open
 * the game's entry activity, and gives a channel module its welcome-screen hooks. onCreate reads
 * the meta-data and the flag, calls dealSplash to set up the picture fade and the channel proxy,
 * then either shows the policy dialog or records consent and runs privacy initialisation. Several
 * paths can reach goCpLauncherActivity: dialog OK, the end of the fade, the channel callback and
 * the no-picture cases. The hasEnter latch lets only the first of them start the entry activity.
 * Each lifecycle callback is passed on to the channel proxy when one was obtained.
 */
package cn.lm.sdk.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import cn.lm.sdk.util.plugin.PluginManager;

import fusion.lm.communal.CallbackManager;
import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.element.IwelcomeActivityProxy;
import fusion.lm.communal.ui.PermissionDialog;
import fusion.lm.communal.ui.UserAuthPolicyDesDialog;
import fusion.lm.communal.ui.UserAuthTipsDialog;
import fusion.lm.communal.ui.view.AuthBaseDialog;
import fusion.lm.communal.utils.various.CN_OaidUtils;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.OaidUtils;
import fusion.lm.communal.utils.various.ResUtils;
import fusion.lm.communal.utils.various.SharePreferencesUtil;
import fusion.lm.means.callback.ICommonCallBack;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.module.ModuleFactory;
import fusion.lm.means.proxy.FusionCommonSdk;

public class SplashScreenActivity extends Activity {
    private String TAG = "lmgame_sdk";

    /**
     * Set in onCreate from ModuleFactory; when it also implements IwelcomeActivityProxy,
     * dealSplash takes the lifecycle proxy from it.
     */
    CommonInterface channelPlugin;
    /**
     * From meta-data fusion_lm_splash_pic, default false; when true, the fade or the
     * missing-drawable fallback decides entry and the channel callbacks do not.
     */
    private boolean hasPic = false;

    /**
     * Stays null unless the channel module implements IwelcomeActivityProxy, which is why every
     * lifecycle override checks it before forwarding.
     */
    private IwelcomeActivityProxy.IwelcomeActivityLifeCycle PROXY;
    /**
     * Matched in onRequestPermissionsResult to decide whether dealSplash runs again.
     */
    private final int mRequestCode = 100;
    /**
     * From meta-data fusion_lm_need_dialog, default true; false means consent is recorded without
     * asking.
     */
    private boolean need_dialog;
    /**
     * Stored consent: "" means no answer yet and "1" means agreed. The field is read once in
     * onCreate and is not updated when the dialog stores "1"; the OK path enters directly instead.
     */
    String isAgree = "";
    /**
     * Latch set on the first call to goCpLauncherActivity so later callers return early.
     */
    private boolean hasEnter = false;
    /**
     * Both dialogs are kept in fields so each one's callbacks can switch to the other.
     */
    private UserAuthPolicyDesDialog userAuthPolicyDesDialog;
    private UserAuthTipsDialog userAuthTipsDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content is set, and dealSplash may call setContentView, so it
        // precedes that call.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示窗口标题
        super.onCreate(savedInstanceState);
        channelPlugin = ModuleFactory.getInstance().getChannelModule(this);
        LmGameLogger.i(TAG, "onCreate");
        LmGameLogger.e(TAG, "渠道sdk对接实例化成功,类名:" + channelPlugin.getModuleName());
        hasPic =
                ManifestUtil.getMetaBoolean(SplashScreenActivity.this, "fusion_lm_splash_pic", false);
        LmGameLogger.i(TAG, "hasPic=" + hasPic);

        isAgree =
                SharePreferencesUtil.getString(
                        SplashScreenActivity.this, "fusion_isAgree", "");

        LmGameLogger.i(TAG, "isAgree=" + isAgree);

        need_dialog =
                ManifestUtil.getMetaBoolean(SplashScreenActivity.this, "fusion_lm_need_dialog", true);

        // Runs before the consent branch below, so with a stored "1" and no picture the entry
        // activity can be started and finish() called while this method goes on to initPrivacy.
        dealSplash(isAgree);

        if (need_dialog) {
            if (isAgree != null && isAgree.equals("")) {
                if (userAuthPolicyDesDialog == null) {
                    userAuthPolicyDesDialog = new UserAuthPolicyDesDialog(SplashScreenActivity.this);
                    userAuthPolicyDesDialog.setClickCallback(new AuthBaseDialog.ClickCallback() {
                        @Override
                        public void onClickCancel() {
                            // Cancel swaps to the tips dialog; that dialog is built just below,
                            // before any click can arrive.
                            userAuthPolicyDesDialog.dismiss();
                            userAuthTipsDialog.show();

                        }

                        @Override
                        public void onClickOk() {
                            // Persisted first so the next launch takes the "1" branch, which runs
                            // only initPrivacy and not the two OAID inits.
                            SharePreferencesUtil.setString(SplashScreenActivity.this,"fusion_isAgree","1");
                            OaidUtils.getInstance(SplashScreenActivity.this).init();
                            CN_OaidUtils.getInstance(SplashScreenActivity.this).init(getApplication());
                            // The channel name is passed for both string arguments.
                            PluginManager.getInstance().initPrivacy(SplashScreenActivity.this,FusionCommonSdk.getInstance().getChannelName(), FusionCommonSdk.getInstance().getChannelName());
                            userAuthPolicyDesDialog.dismiss();
                            // Enters whatever hasPic is; if the fade ends later, hasEnter stops a
                            // second launch.
                            goCpLauncherActivity();
                        }
                    });
                }
                // Shown before the tips dialog exists; its cancel callback reads that field only
                // on a later click, after the lines below have run.
                userAuthPolicyDesDialog.show();
                if (userAuthTipsDialog == null) {
                    userAuthTipsDialog = new UserAuthTipsDialog(SplashScreenActivity.this);
                    userAuthTipsDialog.setClickCallback(new AuthBaseDialog.ClickCallback() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickOk() {
                            userAuthTipsDialog.dismiss();
                            userAuthPolicyDesDialog.show();
                        }


                    });
                }
            } else if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
                LmGameLogger.d(TAG,"获取 fusion_isAgree isAgree");
                PluginManager.getInstance().initPrivacy(SplashScreenActivity.this,FusionCommonSdk.getInstance().getChannelName(), FusionCommonSdk.getInstance().getChannelName());
            }else {
                LmGameLogger.d(TAG,"获取 fusion_isAgree failed");
            }
        }else {
    //不需要弹窗时默认为已同意
            if (isAgree != null && isAgree.equals("")) {
                SharePreferencesUtil.setString(SplashScreenActivity.this,"fusion_isAgree","1");
                OaidUtils.getInstance(SplashScreenActivity.this).init();
                CN_OaidUtils.getInstance(SplashScreenActivity.this).init(getApplication());
                PluginManager.getInstance().initPrivacy(SplashScreenActivity.this,FusionCommonSdk.getInstance().getChannelName(), FusionCommonSdk.getInstance().getChannelName());
            } else if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
                LmGameLogger.d(TAG,"获取 fusion_isAgree isAgree");
                PluginManager.getInstance().initPrivacy(SplashScreenActivity.this,FusionCommonSdk.getInstance().getChannelName(), FusionCommonSdk.getInstance().getChannelName());
            }else {
                LmGameLogger.d(TAG,"获取 fusion_isAgree failed");
            }


        }

    }

    private void goCpLauncherActivity() {
        try {
            // hasEnter is set before the lookup below, so if the launch throws, later calls still
            // return here.
            if (hasEnter) {
                LmGameLogger.e(TAG, "goCpLauncherActivity return!");
                return;
            }
            hasEnter = true;
            Intent intent = new Intent();
            // The class name comes from meta-data fusion_lm_entryactivity; a missing or wrong name
            // makes Class.forName throw, and the catch only logs it.
            String eActivityName =
                    ManifestUtil.getMetaString(SplashScreenActivity.this, "fusion_lm_entryactivity");
            Class<?> aClass = Class.forName(eActivityName);
            intent.setClass(SplashScreenActivity.this, aClass);
            startActivity(intent);
            // Finishing removes the splash, so going back from the game does not return to it.
            finish();

        } catch (Exception e) {
            LmGameLogger.Ex(TAG, e);
        }
    }

    /**
     * The splash's own paths enter the game only once the user has agreed, or when no dialog is
     * needed; otherwise entry waits for dialog OK.
     */
    private boolean mayEnter(String isAgree) {
        // Example: need_dialog true with "" gives false; need_dialog false gives true whatever the
        // stored value.
        return "1".equals(isAgree) || !need_dialog;
    }

    /**
     * If the channel module implements IwelcomeActivityProxy, its proxy is kept in PROXY so the
     * lifecycle calls can be forwarded to it. Without a picture, the proxy callback enters the
     * game once the user has agreed, or when no dialog is needed.
     */
    public void dealSplash(String isAgree) {
        LmGameLogger.i(TAG, "channelPlugin=" + channelPlugin);
        if (channelPlugin != null && channelPlugin instanceof IwelcomeActivityProxy) {
            IwelcomeActivityProxy welcomeActivityProxy = (IwelcomeActivityProxy) channelPlugin;
            LmGameLogger.d("welcomeActivityProxy", welcomeActivityProxy + "");
            if (welcomeActivityProxy != null) {
                PROXY = welcomeActivityProxy.getProxy();
                LmGameLogger.d("welcomeActivityProxy", PROXY + "");
                // The callback may fire after dealSplash returns and uses the isAgree parameter it
                // captured, not the field.
                PROXY.welcomeActivityOnCreate(SplashScreenActivity.this, new ICommonCallBack() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        LmGameLogger.d(TAG, "code:" + code + " msg:" + msg);
                        // With a picture, this callback leaves entry to the fade or the fallback
                        // below.
                        if (!hasPic && mayEnter(isAgree)) goCpLauncherActivity();
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        LmGameLogger.e(TAG, "code:" + code + " msg:" + msg);
                        if (!hasPic && mayEnter(isAgree)) goCpLauncherActivity();
                    }
                });
            }
        }
        if (hasPic) {
            // Fades from half to full opacity; onAnimationEnd fires once the 2000 ms run ends.
            AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
            anim.setDuration(2000);// 设置动画显示时间
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LmGameLogger.d(TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    LmGameLogger.d(TAG, "onAnimationRepeat");

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LmGameLogger.d(TAG, "onAnimationEnd");

                    // The same rule as the channel callback, so whichever finishes first enters
                    // and hasEnter absorbs the other.
                    if (mayEnter(isAgree)) {
                        goCpLauncherActivity();
                    }
                }
            });

            Drawable drawable = null;
            // An orientation that is neither landscape nor portrait leaves drawable null and takes
            // the fallback.
            int ori = getResources().getConfiguration().orientation;
            LmGameLogger.d(TAG, "ori:" + ori);
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                drawable = ResUtils.getInstance().getDrawable("fusion_commonsdk_welecome_land");
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                drawable = ResUtils.getInstance().getDrawable("fusion_commonsdk_welecome");
            }
            if (drawable == null) {
                LmGameLogger.e(TAG, "drawable == null");
                // Without a picture, the game is entered at once if the user has agreed or no
                // dialog is needed; otherwise entry waits for dialog OK.
                if (mayEnter(isAgree)) {
                    goCpLauncherActivity();
                }
                return;
            }
            LmGameLogger.e(TAG, "drawable:" + drawable);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackground(drawable);
            // Attaching the animation makes it start when the view is first drawn after
            // setContentView.
            frameLayout.setAnimation(anim);
            setContentView(frameLayout);
        } else {
            LmGameLogger.e(TAG, " this channel hasPic :false ");
            // Only a stored "1" enters here and need_dialog is not consulted. Example: need_dialog
            // false with "" leaves entry to the channel callback.
            if (isAgree != null && isAgree.length() > 0 && isAgree.equals("1")) {
                goCpLauncherActivity();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LmGameLogger.i(TAG, "onStart");
        if (PROXY != null) {
            PROXY.welcomeActivityOnStart(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LmGameLogger.i(TAG, "welcomeActivityOnResume");
        if (PROXY != null) {
            PROXY.welcomeActivityOnResume(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LmGameLogger.i(TAG, "onPause");
        if (PROXY != null) {
            PROXY.welcomeActivityOnPause(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LmGameLogger.i(TAG, "onStop");
        if (PROXY != null) {
            PROXY.welcomeActivityOnStop(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LmGameLogger.i(TAG, "onRestart");
        if (PROXY != null) {
            PROXY.welcomeActivityOnRestart(SplashScreenActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 reruns dealSplash; the loop marks a denial if any result is
        // denied, but both outcomes rerun it, which calls welcomeActivityOnCreate again and can
        // set the splash view again.
        if ((mRequestCode == requestCode)) {
            boolean permissionDenied = false;
            for (int results = 0; results < grantResults.length; results++) {
                if (grantResults[results] == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true;
                }
            }

            if (permissionDenied) {
                //用户选择了拒绝
                dealSplash(isAgree);
            } else {
                //用户选择了允许
                dealSplash(isAgree);
            }
        }

        // Forwarded for every request code, after any rerun above.
        if (PROXY != null) {
            PROXY.welcomeActivityOnRequestPermissionResult(
                    SplashScreenActivity.this, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the proxy is told after the default back handling.
        super.onBackPressed();
        if (PROXY != null) {
            PROXY.onBackPressed(SplashScreenActivity.this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (PROXY != null) {
            PROXY.welcomeActivityOnNewIntent(SplashScreenActivity.this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PROXY != null) {
            PROXY.welcomeActivityOnDestroy(SplashScreenActivity.this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (PROXY != null) {
            PROXY.welcomeActivityOnWindowFocusChanged(SplashScreenActivity.this, hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PROXY != null) {
            PROXY.welcomeActivityOnConfigurationChanged(SplashScreenActivity.this, newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (PROXY != null) {
            PROXY.welcomeActivityOnActivityResult(SplashScreenActivity.this, requestCode, resultCode, data);
        }
    }


    /**
     * Static, so it can be set before this activity exists; it writes the shared
     * CallbackManager.sdkCallBack field.
     */
    public static void setSdkCallback(SdkCallBack sdkCallBack) {
        CallbackManager.sdkCallBack = sdkCallBack;
    }

    /**
     * Builds a new PermissionDialog on each call and shows it on the given activity.
     */
    private void showPermissionDialog(Activity activity) {
        PermissionDialog permissionDialog = new PermissionDialog(activity);
        permissionDialog.show();
    }
}
