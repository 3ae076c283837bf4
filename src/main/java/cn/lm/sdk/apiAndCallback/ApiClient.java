package cn.lm.sdk.apiAndCallback;

import android.content.Context;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.download.ThreadManager;

import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.urlRequest.PolymerUrls;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    private static final ApiClient instance = new ApiClient();

    public static ApiClient getInstance(Context context) {
        return instance;
    }

    /**
     * Tells the server what the user did with a notice, off the main thread.
     */
    public void sendNoticeLog(int type, int noticeId, String status) {
        final Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("notice_id", String.valueOf(noticeId));
        params.put("status", status);
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                PolymerApiUtil.postNafCommon(CallbackResultService.channelName, Constants.SDK_VERSION, PolymerUrls.getInstance().getUrl("notice_log"), params);
            }
        });
    }
}
