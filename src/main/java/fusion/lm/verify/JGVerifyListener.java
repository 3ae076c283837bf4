package fusion.lm.verify;

import fusion.lm.communal.SdkCallBack;

/**
 * Gets the verification answer as code and message, like SdkCallBack.
 */
public interface JGVerifyListener extends SdkCallBack {
}
