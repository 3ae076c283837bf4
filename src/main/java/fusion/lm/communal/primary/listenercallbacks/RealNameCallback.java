package fusion.lm.communal.primary.listenercallbacks;

import fusion.lm.communal.SdkCallBack;

/**
 * Gets the real-name state as code (0 verified) and the server's answer.
 */
public interface RealNameCallback extends SdkCallBack {
}
