/*
 * Runs server requests on a pooled background thread and hands each answer back on the main
 * thread. post builds the request from the shared channel name, the SDK version and the URL that
 * PolymerUrls maps the path to. Answers arrive in the order requests finish, not the order they
 * were posted.
 */
package cn.lm.sdk.download;

import android.os.Handler;
import android.os.Looper;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.apiAndCallback.Constants;

import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.urlRequest.PolymerUrls;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs the SDK's network work off the main thread.
 */
public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    /**
     * A cached pool reuses idle threads and makes new ones when all are busy, so requests never
     * wait in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so every answer it runs may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Answer {
        void onAnswer(String answer);
    }

    public static ThreadManager getInstance() {
        return instance;
    }

    public Future<?> execute(Runnable runnable) {
        return executor.submit(runnable);
    }

    /**
     * Posts params to the server's path; answer, when given, gets the server's answer ("{}" for a
     * failed request) on the main thread.
     */
    public void post(final String path, final Map<String, String> params, final Answer answer) {
        execute(new Runnable() {
            @Override
            public void run() {
                // channelName is read when the task runs, not when post is called.
                final String result = PolymerApiUtil.postNafCommon(CallbackResultService.channelName, Constants.SDK_VERSION, PolymerUrls.getInstance().getUrl(path), params);
                // With a null answer the request is fire-and-forget, as the log calls use it.
                if (answer != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onAnswer(result);
                        }
                    });
                }
            }
        });
    }
}
