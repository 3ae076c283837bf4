package fusion.lm.means.callback;

import fusion.lm.communal.SdkCallBack;

/**
 * Gets the answer as code and message, like SdkCallBack.
 */
public interface TipsCallback extends SdkCallBack {
}
