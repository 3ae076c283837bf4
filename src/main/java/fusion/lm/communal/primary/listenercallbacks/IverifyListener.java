/*
 * Lets the channel act on the server's passed login check result.
 */
package fusion.lm.communal.primary.listenercallbacks;

import fusion.lm.communal.bean.ServerLoginResult;

import java.util.Map;

public interface IverifyListener {
    Map<String, String> onVerifySuccess(ServerLoginResult result);
}
