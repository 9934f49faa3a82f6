/*
 * Posts one user feedback in two requests on a worker thread and reports the outcome to the
 * caller's Handler. run builds the feedback API service, uploads the picture as form parts when
 * the path names an existing file, and reads the returned web_uri. It then sends the app key, the
 * text and that uri as a second request. Each message is sent through finish, which drops it once
 * cancel has been called.
 */
package com.ss.android.ex.business.mine.feedback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ss.android.common.applog.AppLog;
import com.ss.android.ex.base.ExConfig;
import com.ss.android.ex.base.legacy.PhotoPickUtils;
import com.ss.android.ex.network.RetrofitProvider;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one feedback on its own thread: the picture first (when there is one) through
 * /2/data/upload_image/, then the text with the picture's uri through /feedback/1/post_message/.
 * The handler gets what 10 on success, or what 11 with arg1 an error type for
 * PhotoPickUtils.getErrorStringRes (17 when the server refused, else the network error type).
 * Nothing is sent after cancel().
 */
public class FeedbackUploadTask extends Thread {
    public static final int MSG_SUCCESS = 10;
    public static final int MSG_ERROR = 11;
    private static final int ERROR_API = 17;

    private final Handler handler;
    private final Context context;
    private final PostFeedbackObject post;
    /**
     * Written by the caller's thread through cancel and read by the worker, so volatile makes the
     * write visible without locking.
     */
    private volatile boolean cancelled;

    public FeedbackUploadTask(Handler handler, Context context, PostFeedbackObject post) {
        super("feedback-upload");
        this.handler = handler;
        this.context = context.getApplicationContext();
        this.post = post;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        int error;
        try {
            IFeedbackApi api = RetrofitProvider.createService(ExConfig.getBaseUrl(), IFeedbackApi.class);
            // A missing or non-numeric server device id is sent as 0 rather than failing the
            // upload.
            int deviceId = deviceId();
            String imageUri = "";
            String path = post.getImagePath();
            // An empty path, or one that is not a regular file, skips the picture step, and the
            // message goes out without image_uri.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                Map<String, com.bytedance.retrofit2.d.h> parts = new HashMap<>();
                parts.put("image", new com.bytedance.retrofit2.d.f("image/jpeg", new File(path)));
                parts.put("appkey", text(post.getAppKey()));
                JSONObject answer = new JSONObject(api.uploadImage(deviceId, parts).execute().body());
                JSONObject data = answer.optJSONObject("data");
                // The upload counts as failed unless message is exactly success and a data object
                // is present; arg1 is then 17, the server-refused type.
                if (!"success".equals(answer.optString("message")) || data == null) {
                    finish(MSG_ERROR, ERROR_API);
                    return;
                }
                imageUri = data.optString("web_uri");
            }
            // Checked between the two requests, so a cancel during the picture upload stops the
            // text from being sent.
            if (cancelled) {
                return;
            }
            Map<String, com.bytedance.retrofit2.d.h> parts = new HashMap<>();
            parts.put("appkey", text(post.getAppKey()));
            parts.put("content", text(post.getContent()));
            if (!TextUtils.isEmpty(imageUri)) {
                parts.put("image_uri", text(imageUri));
            }
            JSONObject answer = new JSONObject(api.postMessage(deviceId, parts).execute().body());
            if ("success".equals(answer.optString("message"))) {
                finish(MSG_SUCCESS, 0);
                return;
            }
            error = ERROR_API;
        } catch (Throwable e) {
            // Any throwable, including an empty or non-JSON body that JSONObject cannot parse,
            // becomes a network error type derived from the caught exception.
            error = PhotoPickUtils.getNetworkErrorCode(context, e);
        }
        finish(MSG_ERROR, error);
    }

    private void finish(int what, int arg1) {
        // A cancelled task stays silent: the handler gets no message at all, not even an error.
        if (cancelled) {
            return;
        }
        Message msg = handler.obtainMessage(what);
        msg.arg1 = arg1;
        handler.sendMessage(msg);
    }

    private static com.bytedance.retrofit2.d.h text(String value) {
        // A null value is sent as an empty UTF-8 text part rather than being left out.
        return new com.bytedance.retrofit2.d.e("text/plain; charset=UTF-8",
                (value == null ? "" : value).getBytes(Charset.forName("UTF-8")));
    }

    private static int deviceId() {
        try {
            return Integer.parseInt(AppLog.getServerDeviceId());
        } catch (Exception e) {
            return 0;
        }
    }
}
