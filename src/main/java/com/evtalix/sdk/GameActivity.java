/*
 * Hosts an H5 game in a full-screen X5 webview and connects it to a channel SDK through
 * SdkInterfaceImpl. On creation it sets up the window, asks the SDK for the game URL and registers
 * SDK listener callbacks that push results into the page as jsBridge(...) calls. Each page-bound
 * action (URL load, script call, toast, login retry) goes as a Message to a main-looper Handler,
 * so the webview and toasts are used on the main thread whichever thread a callback runs on. A
 * broadcast receiver repeats the webview lookup and SDK wiring when a refresh arrives, and
 * lifecycle events are forwarded to the SDK.
 */
package com.evtalix.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.JjyzUserNotchScreen;
import com.game.base.lib.ISdkListener;
import com.game.base.lib.SdkCallback;
import com.game.base.lib.SdkInterfaceImpl;
import com.evtalix.sdk.utils.LMH5GameLogger;
import com.evtalix.sdk.utils.ResourceUtil;
import com.evtalix.sdk.view.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5游戏界面
 */
public class GameActivity extends Activity {


    //播放H5界面
    private X5WebView mWebView;
    //是否已登出
    boolean hasLogout = false;
    /**
     * Set by the SDK's initSuc callback; askLogin keeps re-queuing itself every second until this
     * is true, and isInitSuccess exposes it.
     */
    boolean initSuccess = false;
    private int isInitWebView = -1;
    private String x5Init = "false";

    /**
     * Message.what codes for the main-looper handler: 1 loads a URL, 2 runs a script, 3 shows a
     * toast, 4 retries login; obj carries the String payload where one is needed.
     */
    private final int TYPE_LOAD_H5_URL = 1;
    private final int TYPE_LOAD_H5_JS = 2;
    private final int TYPE_TOAST_MSG = 3;
    private final int TYPE_LOGIN = 4;

    private ImageView mImageView;
    private H5ViewRefreshReceiver h5ViewRefreshReceiver;


    //刷新H5UI广播接收器
    public class H5ViewRefreshReceiver extends BroadcastReceiver {
        /**
         * A receiver registered on a context without a handler runs on the main thread. It
         * re-finds the webview, reloads the URL and reruns init(), which builds a new
         * GameJSInterface around the webview found now and adds another listener to
         * SdkInterfaceImpl.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LMH5GameLogger.d("收到X5初始化的信息  intent = " + intent.getStringExtra("x5init"));
            x5Init = intent.getStringExtra("x5init");
            // 刷新UI逻辑
            initWebview(); //X5初始化后，获取webview,
            init(); // 成功后初始化相关sdk逻辑
        }
    }

    /**
     * Looks the webview up by resource name, then at once asks the SDK for the URL; if the lookup
     * gives null, the handler later shows the restart toast instead of loading.
     */
    private void initWebview() {
        mWebView = findViewById(ResourceUtil.getId(this, "lm_webview"));
        //加载url
        loadURL();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, since requestFeature throws
        // once content has been added, so all window setup comes first.
        super.onCreate(savedInstanceState);

        //设置界面无标题,全屏
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // ADJUST_RESIZE shrinks the layout so the keyboard does not cover page inputs;
        // STATE_HIDDEN keeps the keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        setContentView(ResourceUtil.getLayoutId(this, "lm_webgame_layout"));

        // Must be found before init(), whose page-finish callback hides this view.
        mImageView = findViewById(ResourceUtil.getId(this, "lm_bg_iv"));

        // Must run before init(), which calls setWebViewClient on mWebView and would throw if it
        // were still null.
        initWebview();

        LMH5GameLogger.d("GameActivity onCreate");
        init();
        h5ViewRefreshReceiver = new H5ViewRefreshReceiver();
        // Registered last and unregistered in onDestroy; the action constant comes from
        // GameApplication.
        registerReceiver(h5ViewRefreshReceiver, new IntentFilter(GameApplication.ACTION_H5_REFRESH));
    }

    /**
     * 底部虚拟按键专用
     */
    public void hideBottomUIMenu() {
        // LOW_PROFILE only dims the system bars; a later hideNavigationBarStatusBar call replaces
        // this value, because setSystemUiVisibility sets the whole flag set.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        decorView.setSystemUiVisibility(uiOptions);
        // 半透明导航栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }


    /**
     * 加载网页URL
     */
    private void loadURL() {
        // Both outcomes of the SDK callback are posted to the main-looper handler instead of
        // touching the webview or showing a toast here. Code 1 means success with a JSON body
        // holding "url"; any other code is read as JSON with "msg" and shown as a toast. An empty
        // field or unparseable data drops the result, so the page stays on the background image.
        SdkInterfaceImpl.getInstance().getUrl(GameActivity.this, new SdkCallback() {
            @Override
            public void callback(int code, String data) {
                if (code == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String h5url = jsonObject.optString("url");
                        if (!TextUtils.isEmpty(h5url)) {
                            Message message = new Message();
                            message.obj = h5url;
                            message.what = TYPE_LOAD_H5_URL;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject msgObject = new JSONObject(data);
                        String string = msgObject.optString("msg");
                        if (!TextUtils.isEmpty(string)) {
                            Message message = new Message();
                            message.obj = string;
                            message.what = TYPE_TOAST_MSG;
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Bound to the main looper at field initialization, before onCreate, so loadURL,
     * evaluateJavascript and askLogin can post to it at any point; onDestroy clears its queue.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_LOAD_H5_URL:
                    String h5_url = (String) msg.obj;
                    LMH5GameLogger.d("GameActivity h5_url=" + h5_url);
                    if (!TextUtils.isEmpty(h5_url)) {
                        // The return leaves handleMessage without loading anything; the player
                        // only gets a toast.
                        if (mWebView == null) {
                            //内核没有准备好
                            Toast.makeText(GameActivity.this
                                    , "webview加载异常，请重启进入游戏", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        //加载页面
                        mWebView.loadUrl(h5_url);
                    }
                    break;
                case TYPE_LOAD_H5_JS:
                    String jsMethod = (String) msg.obj;
                    // A queued script is dropped, not retried, when the webview is missing.
                    if (mWebView == null) {
                        //内核没有准备好
                        Toast.makeText(GameActivity.this
                                , "webview加载异常，请重启进入游戏", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    LMH5GameLogger.d("evaluateJavascript jsMethod:" + jsMethod);
                    // The result is only logged; nothing is passed back to the SDK.
                    mWebView.evaluateJavascript(jsMethod, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            LMH5GameLogger.d("onReceiveValue  s:" + s);
                        }
                    });
                    break;
                case TYPE_TOAST_MSG:
                    Toast.makeText(GameActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                // Re-enters askLogin, which either logs in or queues another TYPE_LOGIN one second
                // later.
                case TYPE_LOGIN:
                    askLogin();
                    break;
            }

        }
    };


    /**
     * 初始化sdk,设置各种监听等
     */
    private void init() {

        //JS交互类
        final GameJSInterface gameJSInterface = new GameJSInterface(this, mWebView);

        //渠道sdk交互回调监听，回调类型：1登录 2登出 3支付 4实名认证 8初始化
        SdkInterfaceImpl.getInstance().add(GameActivity.this, new ISdkListener() {
            // Marks the SDK ready for askLogin and tells the page through callback 8, queued on
            // the handler with a 1000 ms delay.
            @Override
            public void initSuc(String msg) {
                LMH5GameLogger.d("h5 initSuc");
                initSuccess = true;
                evaluateJavascript(
                        8,
                        gameJSInterface.getToken(8), msg, 1000);
            }

            @Override
            public void initFailed(String msg) {
                // Falls back to a fixed text when the SDK gives none, so the toast is never empty.
                String message = msg;
                if (TextUtils.isEmpty(msg)) {
                    message = "初始化失败";
                }
                Toast.makeText(GameActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoginSuc(String loginResult) {
                LMH5GameLogger.d("onLoginSuc:" + loginResult);
                evaluateJavascript(
                        1,
                        gameJSInterface.getToken(1), loginResult, 1000);

                // Only after a logout has been seen in this activity is the new login result
                // cached through gameJSInterface; a first login skips this.
                if (hasLogout) {
                    gameJSInterface.cacheUserData(loginResult);
                }
            }

            @Override
            public void onLoginFailed(String msg) {
                String message = msg;
                if (TextUtils.isEmpty(msg)) {
                    message = "登录失败";
                }
                Toast.makeText(GameActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLogout(boolean result) {
                LMH5GameLogger.d("onLogout:" + result);
                // The flag is never reset, so every later login in this activity is cached.
                hasLogout = true;
                evaluateJavascript(
                        2,
                        gameJSInterface.getToken(2), "");
            }

            @Override
            public void onPaySuc(String msg) {
                // Success and failure both use callback 3; the page can tell them apart only by
                // msg.
                evaluateJavascript(
                        3,
                        gameJSInterface.getToken(3), msg);
            }

            @Override
            public void onPayFail(String msg) {
                evaluateJavascript(
                        3,
                        gameJSInterface.getToken(3), msg);
            }

            @Override
            public void onExit() {
                // finish() only schedules teardown; System.exit(0) then ends the process at once.
                GameActivity.this.finish();
                System.exit(0);
            }

            // Only code 5 reaches the page, as callback 4; every other code is ignored.
            @Override
            public void onResult(int code, String msg) {
                // 5: 实名认证成功
                if (code == 5) {
                    evaluateJavascript(4,
                            gameJSInterface.getToken(4), msg);
                }
            }

            @Override
            public void onShowVisitors() {
            }
        });
        // The page-finish callback hides the background image on the UI thread whether or not the
        // load succeeded.
        mWebView.setWebViewClient(new X5WebView.WebViewClientImpl(GameActivity.this, new X5WebView.WebGameCallBack() {
            @Override
            public void onPageFinish(boolean isLoadSuccess) {
                //页面加载结束后隐藏背景图
                LMH5GameLogger.d("onPageFinish=" + isLoadSuccess);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageView.setVisibility(View.GONE);
                    }
                });
            }
        }));

        //清除cookie
        clearWebViewCache();
    }


    /**
     * 调用js的jsBridge函数
     *
     * @param type     回调类型
     * @param token    回调标识
     * @param msg      回调参数
     * @param delayOut 延迟时间
     */
    public void evaluateJavascript(int type, final String token, String msg, long delayOut) {
        // Builds a JSON object with keys callback, token and param and wraps it as jsBridge(...).
        // For example type 3, token t and msg ok give
        // jsBridge({"callback":3,"token":"t","param":"ok"}). msg is put as a String, so a JSON
        // payload reaches the page as an escaped string, not a nested object. The call is queued
        // on the main-looper handler after delayOut milliseconds.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback", type);
            jsonObject.put("token", token);
            jsonObject.put("param", msg);
            String jsParams = jsonObject.toString();
            String jsMethod = "jsBridge(" + jsParams + ")";

            Message message = new Message();
            message.obj = jsMethod;
            message.what = TYPE_LOAD_H5_JS;
            handler.sendMessageDelayed(message, delayOut);

        } catch (JSONException e) {
            e.printStackTrace();
            LMH5GameLogger.d("evaluateJavascript err" + e.getMessage());
        }
    }

    /**
     * 无延迟调用
     */
    public void evaluateJavascript(int type, final String token, String msg) {
        // A zero delay still goes through the handler queue, so the script runs after messages
        // already queued.
        evaluateJavascript(type, token, msg, 0);
    }


    /**
     * Runs at the end of every init(), so each initialization or refresh drops all X5 webview
     * cookies.
     */
    private void clearWebViewCache() {
        //清除webview cookie
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// Removes all cookies.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen by itself; the screen closes
        // through the listener's onExit.
        SdkInterfaceImpl.getInstance().onBackPressed(this);
        SdkInterfaceImpl.getInstance().exit(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onConfigurationChanged(this, newConfig);
    }


    @Override
    protected void onStart() {
        super.onStart();
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onPause(this);

        // mWebView is null if the layout lookup failed, so the webview lifecycle calls are
        // guarded.
        if (mWebView != null) {
            mWebView.onPause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onResume(this);

        if (mWebView != null) {
            mWebView.onResume();
        }

        hideBottomUIMenu();

        //刘海屏设置方式
        JjyzUserNotchScreen.getInstance().setUseNotchScreen(this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void onStop() {
        super.onStop();
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver in onCreate; a receiver left registered would keep this
        // activity referenced.
        unregisterReceiver(h5ViewRefreshReceiver);
        // Queued login retries and script messages would otherwise outlive this screen.
        handler.removeCallbacksAndMessages(null);
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onDestroy(this);

        if (mWebView != null) {
            // Destroyed last, after the handler queue is cleared, so no queued script or URL
            // reaches a destroyed webview.
            mWebView.destroy();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //转发给渠道sdk
        SdkInterfaceImpl.getInstance().onRestart(this);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs before forwarding to the SDK; losing focus changes nothing, and regaining it hides
        // the bars again.
        hideNavigationBarStatusBar(hasFocus);
        SdkInterfaceImpl.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    /**
     * 隐藏底部的虚拟键
     * 隐藏顶部的状态栏
     * 并且全屏显示
     */
    public void hideNavigationBarStatusBar(boolean hasFocus) {
        if (hasFocus) {
            // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again; the
            // LAYOUT_* flags lay content out as if the bars were absent, so showing them does not
            // resize the page.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }


    public String getVersionName(Context context) {
        PackageManager manager = context.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The result is the numeric versionCode as text, e.g. versionCode 12 gives "12"; if
            // the package is not found it falls back to "1".
            version += info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "1";
        }
        return version;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * 登录,sdk未初始化完成时1秒后重试
     */
    public void askLogin() {
        // Each retry re-checks initSuccess; the loop ends when initSuc has fired or onDestroy
        // clears the handler queue.
        if (initSuccess) {
            SdkInterfaceImpl.getInstance().login(this);

        } else {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(TYPE_LOGIN, 1000);
            }
        }
    }
}
