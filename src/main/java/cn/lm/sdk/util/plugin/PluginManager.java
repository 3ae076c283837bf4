/*
 * Loads analytics and verification plugins named in a manifest meta value and forwards each SDK
 * call to every loaded plugin. initApplication reads a comma-separated module list, maps the
 * collect names it recognises to short plugin class names, creates each plugin by reflection and
 * initialises it. All other public methods loop over the shared listener list in insertion order.
 * Nothing is loaded until initApplication runs, so earlier calls do nothing.
 */
package cn.lm.sdk.util.plugin;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import fusion.lm.channel.util.IHandler;
import fusion.lm.communal.SdkCallBack;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.verify.InterfaceListener;
import fusion.lm.verify.JGVerifyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile PluginManager instance;
    private static final String DEFAULT_PKG_NAME = "com.module.jpush.sdk";
    private static final String DEFAULT_TD_PKG_NAME = "com.module.thinkdata.sdk";
    private static final String TAG = "motitor_sdk";



    /**
     * Filled only by initApplication and read by every forwarding method; an empty list turns each
     * of those methods into a no-op.
     */
    private ArrayList<InterfaceListener> listenerArrayList = new ArrayList<>();
    public static PluginManager getInstance(){
        if(instance == null){
            synchronized (PluginManager.class){
                if(instance == null){
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    public void initApplication(Application application){
        // Cleared first so calling initApplication again rebuilds the list instead of adding
        // duplicate plugins.
        listenerArrayList.clear();
        String moduleNames = ManifestUtil.getMetaString(application, "lm_module_collect_name");
        if(TextUtils.isEmpty(moduleNames)){
            return;
        }
        // These substring checks only decide whether to parse at all; actual matching happens on
        // the exact split items below.
        final boolean isContainTd = moduleNames.contains(".TDCollect");
        final boolean isContainJG = moduleNames.contains(".JGCollect");
        if(isContainJG || isContainTd){
            ArrayList<String> list = new ArrayList<>();
            // Items must equal a case label exactly, so an entry with surrounding spaces passes
            // the contains check but adds no plugin.
            String[] items = moduleNames.split(",");
            for (String item : items){
                if(TextUtils.isEmpty(item)){
                    continue;
                }
                // For example, ".TDCollect,.JGCollect" yields [".ThinkData", ".PhoneLoginAuth"]; a
                // repeated entry yields a second plugin of the same class.
                switch (item){
                    case ".JGCollect":
                        list.add(".PhoneLoginAuth");
                        break;
                    case ".TDCollect":
                        list.add(".ThinkData");
                    default:
                        break;
                }
            }
            for (String item:list){
                Log.d(TAG, "add a monitor listener:" + item);
                // newListener returns null when the class cannot be loaded or created, so that
                // module is skipped rather than aborting the rest.
                InterfaceListener listener = newListener(item);
                if(listener != null){
                    listenerArrayList.add(listener);
                }
            }
            // Initialisation runs only after every plugin is constructed, in the order the modules
            // were listed.
            for (InterfaceListener listener : listenerArrayList){
                listener.initApplication(application);
            }
        }
    }


    public void initPrivacy(Context context, String key, String value){
        for (InterfaceListener listener : listenerArrayList){
            listener.initPrivacy(context, key, value);
        }
    }

    public void setCommonParms(Map<String, String> dataMap){
        for (InterfaceListener listener : listenerArrayList){
            listener.setCommonParms(dataMap);
        }
    }

    public void setCommonParmsByJson(JSONObject jsonObject){
        for (InterfaceListener listener : listenerArrayList){
            listener.setCommonParmsByJson(jsonObject);
        }
    }

    public void setAccountId(String uid){
        for (InterfaceListener listener : listenerArrayList){
            listener.setAccountId(uid);
        }
    }
    public void clearAccountId(){
        for (InterfaceListener listener : listenerArrayList){
            listener.clearAccountId();
        }
    }
    public void setUserSet(Map<String, String> userParm){
        for (InterfaceListener listener : listenerArrayList){
            listener.setUserSet(userParm);
        }
    }
    public void setUserSetByJson(JSONObject userParm){
        for (InterfaceListener listener : listenerArrayList){
            listener.setUserSetByJson(userParm);
        }
    }
    public void setTrackEvent(String event){
        for (InterfaceListener listener : listenerArrayList){
            listener.setTrackEvent(event);
        }
    }
    public void setTrackEvent(String event, JSONObject properties){
        for (InterfaceListener listener : listenerArrayList){
            listener.setTrackEvent(event, properties);
        }
    }

    /**
     * The same callback is passed to every loaded plugin.
     */
    public void getDistinctId(SdkCallBack callBack){
        for (InterfaceListener listener : listenerArrayList){
            listener.getDistinctId(callBack);
        }
    }

    public void registerDynamicSuperProperties(List<IHandler> handlerList){
        for (InterfaceListener listener : listenerArrayList){
            listener.registerDynamicSuperProperties(handlerList);
        }
    }







    /**
     * The verify listener goes to every plugin, not only the phone-login one; each plugin handles
     * or ignores it.
     */
    public void init(Context context, final JGVerifyListener listener){
        for (InterfaceListener callback : listenerArrayList){
            callback.init(context, listener);
        }
    }

    public void login(Context context,final String userId,final String mUserToken, final JGVerifyListener listener){
        for (InterfaceListener callback : listenerArrayList){
            callback.login(context, userId, mUserToken, listener);
        }
    }

    public void addTagsAndAlias(Context context, final String alias, final String tag){
        for (InterfaceListener callback : listenerArrayList){
            callback.addTagsAndAlias(context, alias, tag);
        }
    }


    /**
     * Expands a recognised short name with a leading dot to its full class name: ".ThinkData"
     * becomes "com.module.thinkdata.sdk.ThinkData". Other names are used unchanged. The class
     * needs an accessible no-argument constructor, and it must implement InterfaceListener.
     */
    private InterfaceListener newListener(String clsName){
        InterfaceListener listener = null;
        if(clsName != null && !TextUtils.isEmpty(clsName)){
            if(clsName.startsWith(".")){
                switch (clsName){
                    case ".ThinkData":
                        clsName = DEFAULT_TD_PKG_NAME + clsName;
                        break;
                    case ".PhoneLoginAuth":
                        clsName = DEFAULT_PKG_NAME + clsName;
                        break;
                    default:
                        break;
                }
            }
            try{
                Class<?> cls = Class.forName(clsName);
                listener= (InterfaceListener)cls.newInstance();
            }catch(Exception e){
                LmGameLogger.e(e.getMessage());
                listener= null;
            }
        }
        return listener;
    }
}
