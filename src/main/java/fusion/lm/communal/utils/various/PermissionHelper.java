/*
 * Logs the outcome of a runtime permission request, one line per permission.
 */
package fusion.lm.communal.utils.various;

import android.content.pm.PackageManager;

public class PermissionHelper {
    private static final PermissionHelper instance = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop stops at the shorter array, so mismatched lengths never index past either end;
        // requestCode is not used.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Any result other than PERMISSION_GRANTED is logged as refused.
            LmGameLogger.i("lmgame_sdk", permissions[i] + (grantResults[i] == PackageManager.PERMISSION_GRANTED ? " 已授权" : " 被拒绝"));
        }
    }
}
