/*
 * Builds a user-rating feedback report and sends it as JSON to the URL held in
 * OnerEngineData.mFeedbackReportUrl. feedback first checks that the engine context and the URL
 * exist. It then gathers the rating, engine, room, user and device build fields into a single
 * entry and wraps that entry with a fixed header. It hands the root to post, which enqueues an
 * OkHttp POST and only logs the outcome. The return code reports local problems only: 0 means the
 * request was queued, not that the server accepted it.
 */
package com.ss.video.rtc.oner.report;

import android.os.Build;
import android.text.TextUtils;

import com.ss.video.rtc.base.utils.NetworkUtils;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackClient {

    private static final String TAG = "FeedbackClient";
    private static final String EVENT_KEY = "rtc_rate";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Returns -1 with no Android context or engine, -3 with an empty URL, -4 when a JSON put
     * fails, otherwise 0.
     */
    public static int feedback(int grade, int type, String problemDesc) {
        OnerEngineContext context = OnerEngineContext.instance();
        OnerEngineImpl engine = context.getEngine();
        // Checked before any field is read, because the engine getters below are called on this
        // reference.
        if (context.getContext() == null || engine == null) {
            OnerLogUtil.e(TAG, "engine context is null", new NullPointerException(""));
            return -1;
        }

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches the HTTP builder.
        if (TextUtils.isEmpty(OnerEngineData.instance().mFeedbackReportUrl)) {
            OnerLogUtil.e(TAG, "feedback url is empty", new NullPointerException(""));
            return -3;
        }

        try {
            JSONObject root = new JSONObject();
            JSONObject feedbackObject = new JSONObject();

            // header and data
            {
                feedbackObject.put("grade", grade);
                feedbackObject.put("type", type);
                feedbackObject.put("problem_desc", problemDesc);
                feedbackObject.put("business_id", engine.getBusinessId());
                feedbackObject.put("device_id", OnerEngineData.instance().deviceId);
                feedbackObject.put("device_model", Build.MODEL);
                feedbackObject.put("event_key", EVENT_KEY);
                feedbackObject.put("manufacturer", Build.MANUFACTURER);
                feedbackObject.put("network_type", NetworkUtils.c(context.getContext()));
                feedbackObject.put("os", "Android");
                feedbackObject.put("os_version", Build.VERSION.RELEASE);
                feedbackObject.put("room_id", engine.getRoomId());
                feedbackObject.put("rtc_app_id", context.getAppId());
                feedbackObject.put("rtc_provider", engine.getEngineName());
                feedbackObject.put("sdk_version", engine.getProviderSdkVersion());
                feedbackObject.put("oner_version", engine.getSdkVersion());
                feedbackObject.put("user_id", engine.getUserId());
                // Wall-clock milliseconds at the moment the report is built, not the moment it is
                // sent.
                feedbackObject.put("time", System.currentTimeMillis());

                // The resulting body has the form {"data":[entry],"from":"web","header":{...}},
                // with exactly one entry per call.
                JSONArray dataArray = new JSONArray();
                dataArray.put(feedbackObject);
                root.put("data", dataArray);
                root.put("from", "web");

                JSONObject headerObject = new JSONObject();
                headerObject.put("product_line", "rtc");
                headerObject.put("project_key", "RtcEngine");
                headerObject.put("report_version", "5");
                root.put("header", headerObject);
            }

            // post returns as soon as the call is enqueued, so a network failure never changes the
            // value returned to the caller.
            post(OnerEngineData.instance().mFeedbackReportUrl, root);
        } catch (JSONException e) {
            OnerLogUtil.e(TAG, "feedback parse failed ", e);
            return -4;
        }

        return 0;
    }

    private static void post(String url, JSONObject rootJsonObject) {
        // A new OkHttpClient is built for each report, and the callback runs on an OkHttp thread
        // rather than the caller's.
        new OkHttpClient.Builder().build().newCall(new Request.Builder().url(url).
                post(RequestBody.create(JSON_MEDIA_TYPE, rootJsonObject.toString())).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are only logged; the report is not retried.
                OnerLogUtil.e(TAG, " post failed " + call.request().toString(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    OnerLogUtil.d(TAG, " post result " + response.toString() + ",req is " + call.request().toString());
                } finally {
                    // Closing in finally releases the response body and connection even if logging
                    // throws.
                    response.close();
                }
            }
        });
    }
}
