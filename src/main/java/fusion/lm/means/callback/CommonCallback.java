/*
 * Reports success with a string map or failure with text, tagged by source.
 */
package fusion.lm.means.callback;

import java.util.HashMap;

public interface CommonCallback {
    void onSuccess(int sourceId, HashMap<String, String> msg);

    void onFailed(int sourceId, String errorMsg);
}
