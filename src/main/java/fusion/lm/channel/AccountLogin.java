package fusion.lm.channel;

import android.app.Activity;
import android.content.Context;

import fusion.lm.means.callback.CommonCallback;
import fusion.lm.means.callback.TipsCallback;

/**
 * A third-party login handler, loaded by name by AccountThirdlyLogin (no-arg constructor).
 */
public interface AccountLogin {
    void init(Activity activity);

    void taptapLogin(Activity activity, CommonCallback callback);

    void quickLogin(Context context, CommonCallback callback);

    void logout(Activity activity);

    void updateCheckVersion(Activity activity, TipsCallback tipsCallback);
}
