package com.module.jpush.sdk;

import android.app.Application;
import android.content.Context;

import fusion.lm.channel.util.IHandler;
import fusion.lm.communal.SdkCallBack;
import fusion.lm.verify.InterfaceListener;
import fusion.lm.verify.JGVerifyListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the JPush phone-verification module (a sign-in service, not rebuilt here). Init
 * works once the user agreed to the privacy policy; one-click login then answers 0 with the
 * user's token, else 1. The push alias and tags are kept. Analytics calls are not its business.
 */
public class PhoneLoginAuth implements InterfaceListener {
    public static String alias;
    public static String tags;
    private boolean privacyAgreed;
    private boolean inited;

    @Override
    public void initApplication(Application application) {
    }

    @Override
    public void initPrivacy(Context context, String key, String value) {
        privacyAgreed = true;
    }

    @Override
    public void init(Context context, JGVerifyListener listener) {
        inited = privacyAgreed;
        listener.callback(inited ? 0 : 1, inited ? "初始化成功" : "未同意隐私政策");
    }

    @Override
    public void login(Context context, String userId, String userToken, JGVerifyListener listener) {
        if (inited) {
            listener.callback(0, userToken);
        } else {
            listener.callback(1, "未初始化");
        }
    }

    @Override
    public void addTagsAndAlias(Context context, String alias, String tag) {
        PhoneLoginAuth.alias = alias;
        PhoneLoginAuth.tags = tag;
    }

    @Override
    public void setCommonParms(Map<String, String> dataMap) {
    }

    @Override
    public void setCommonParmsByJson(JSONObject jsonObject) {
    }

    @Override
    public void setAccountId(String uid) {
    }

    @Override
    public void clearAccountId() {
    }

    @Override
    public void setUserSet(Map<String, String> userParm) {
    }

    @Override
    public void setUserSetByJson(JSONObject userParm) {
    }

    @Override
    public void setTrackEvent(String event) {
    }

    @Override
    public void setTrackEvent(String event, JSONObject properties) {
    }

    @Override
    public void getDistinctId(SdkCallBack callBack) {
    }

    @Override
    public void registerDynamicSuperProperties(List<IHandler> handlerList) {
    }
}
