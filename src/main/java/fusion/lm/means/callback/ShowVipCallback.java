package fusion.lm.means.callback;

import fusion.lm.communal.SdkCallBack;

/**
 * Gets the answer as code and message, like SdkCallBack.
 */
public interface ShowVipCallback extends SdkCallBack {
}
