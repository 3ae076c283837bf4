package com.evtalix.sdk;

import android.app.Application;
import android.content.Intent;

import cn.lm.sdk.util.plugin.PluginManager;

import com.evtalix.sdk.utils.LMH5GameLogger;
import com.tencent.smtt.sdk.QbSdk;

import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.sql.JGCheckDbHelper;
import fusion.lm.communal.urlRequest.PolymerUrls;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.ResUtils;
import fusion.lm.means.callback.ActivityCallBacks;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.module.ModuleFactory;

/**
 * The app's start: readies the SDK's singletons from the manifest settings, loads the plug-in
 * modules, hands the start to the channel module and starts X5. X5's answer goes to the game
 * screen as the ACTION_H5_REFRESH broadcast with extra "x5init".
 */
public class GameApplication extends Application {
    public static final String ACTION_H5_REFRESH = "com.evtalix.sdk.H5_VIEW_REFRESH";

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityCallBacks());
        ResUtils.getInstance().init(this);
        JGCheckDbHelper.init(this);
        PolymerUrls.getInstance().init(ManifestUtil.getMetaString(this, "fusion_lm_server_url"));
        PolymerParams.init(this);
        PluginManager.getInstance().initApplication(this);
        CommonInterface module = ModuleFactory.getInstance().getChannelModule(this);
        if (module instanceof PolymerChannelSdk) {
            ((PolymerChannelSdk) module).onApplicationCreate(this);
        }
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LMH5GameLogger.d("X5 init: " + isX5);
                sendBroadcast(new Intent(ACTION_H5_REFRESH).setPackage(getPackageName()).putExtra("x5init", String.valueOf(isX5)));
            }
        });
    }
}
