/*
 * Records analytics calls in memory for the tests. setTrackEvent does nothing until initPrivacy,
 * then appends to the static EVENTS list, which every instance shares and nothing here clears. An
 * event's own properties override common ones of the same name, and a null account or distinct id
 * leaves its key out.
 */
package com.module.thinkdata.sdk;

import android.app.Application;
import android.content.Context;

import fusion.lm.channel.util.IHandler;
import fusion.lm.communal.SdkCallBack;
import fusion.lm.verify.InterfaceListener;
import fusion.lm.verify.JGVerifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ThinkingData analytics module (an analytics service, not rebuilt here). Once
 * the user agreed to the privacy policy, each tracked event is kept in EVENTS instead of being
 * sent, with the account, the distinct id and the common properties merged with its own.
 */
public class ThinkData implements InterfaceListener {
    public static final List<JSONObject> EVENTS = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final JSONObject commonProperties = new JSONObject();
    private final JSONObject userProperties = new JSONObject();
    private List<IHandler> dynamicProperties = new ArrayList<>();
    private String distinctId;
    private String accountId;
    private boolean privacyAgreed;

    @Override
    public void initApplication(Application application) {
        distinctId = UUID.randomUUID().toString();
    }

    @Override
    public void initPrivacy(Context context, String key, String value) {
        privacyAgreed = true;
    }

    @Override
    public void setCommonParms(Map<String, String> dataMap) {
        setCommonParmsByJson(new JSONObject(dataMap));
    }

    @Override
    public void setCommonParmsByJson(JSONObject jsonObject) {
        merge(commonProperties, jsonObject);
    }

    @Override
    public void setAccountId(String uid) {
        accountId = uid;
    }

    @Override
    public void clearAccountId() {
        accountId = null;
    }

    @Override
    public void setUserSet(Map<String, String> userParm) {
        setUserSetByJson(new JSONObject(userParm));
    }

    @Override
    public void setUserSetByJson(JSONObject userParm) {
        merge(userProperties, userParm);
    }

    @Override
    public void setTrackEvent(String event) {
        setTrackEvent(event, new JSONObject());
    }

    @Override
    public void setTrackEvent(String event, JSONObject properties) {
        if (!privacyAgreed) {
            return;
        }
        JSONObject merged = merge(merge(new JSONObject(), commonProperties), properties);
        try {
            EVENTS.add(new JSONObject().put("event", event).put("account_id", accountId)
                    .put("distinct_id", distinctId).put("properties", merged));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public void getDistinctId(SdkCallBack callBack) {
        callBack.callback(0, distinctId);
    }

    @Override
    public void registerDynamicSuperProperties(List<IHandler> handlerList) {
        dynamicProperties = handlerList;
    }

    @Override
    public void init(Context context, JGVerifyListener listener) {
    }

    @Override
    public void login(Context context, String userId, String userToken, JGVerifyListener listener) {
    }

    @Override
    public void addTagsAndAlias(Context context, String alias, String tag) {
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return into;
    }
}
