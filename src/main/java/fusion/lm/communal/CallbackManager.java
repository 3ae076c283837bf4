package fusion.lm.communal;

public class CallbackManager {
    /**
     * The LM login result goes here: code 0 with the session JSON.
     */
    public static SdkCallBack sdkCallBack;
}
