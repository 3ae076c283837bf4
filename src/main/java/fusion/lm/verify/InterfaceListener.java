/*
 * Declares the calls a plug-in receives: setup with the Application and privacy consent, common
 * and per-user properties, an account id, event tracking, and a verify init and login whose
 * answers come through JGVerifyListener.
 */
package fusion.lm.verify;

import android.app.Application;
import android.content.Context;

import fusion.lm.channel.util.IHandler;
import fusion.lm.communal.SdkCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A plug-in module loaded by PluginManager (public no-arg constructor).
 */
public interface InterfaceListener {
    void initApplication(Application application);

    void initPrivacy(Context context, String key, String value);

    /**
     * Each property setter comes in a Map form and a JSONObject form.
     */
    void setCommonParms(Map<String, String> dataMap);

    void setCommonParmsByJson(JSONObject jsonObject);

    void setAccountId(String uid);

    void clearAccountId();

    void setUserSet(Map<String, String> userParm);

    void setUserSetByJson(JSONObject userParm);

    void setTrackEvent(String event);

    void setTrackEvent(String event, JSONObject properties);

    /**
     * The id is not returned; it can only reach the caller through callBack.
     */
    void getDistinctId(SdkCallBack callBack);

    void registerDynamicSuperProperties(List<IHandler> handlerList);

    /**
     * Answers come later through listener, not as return values.
     */
    void init(Context context, JGVerifyListener listener);

    void login(Context context, String userId, String userToken, JGVerifyListener listener);

    void addTagsAndAlias(Context context, String alias, String tag);
}
