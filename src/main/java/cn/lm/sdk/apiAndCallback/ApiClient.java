/*
 * Sends notice-action logs to the server's notice_log path through ThreadManager, without waiting
 * for any answer.
 */
package cn.lm.sdk.apiAndCallback;

import android.content.Context;

import cn.lm.sdk.download.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    /**
     * The same shared instance comes back for every caller; the context argument is not read.
     */
    public static ApiClient getInstance(Context context) {
        return instance;
    }

    /**
     * Tells the server what the user did with a notice.
     */
    public void sendNoticeLog(int type, int noticeId, String status) {
        Map<String, String> params = new HashMap<>();
        // Numbers go as decimal strings, e.g. type 1 and id 42 are posted as "1" and "42".
        params.put("type", String.valueOf(type));
        params.put("notice_id", String.valueOf(noticeId));
        params.put("status", status);
        ThreadManager.getInstance().post("notice_log", params, null);
    }
}
