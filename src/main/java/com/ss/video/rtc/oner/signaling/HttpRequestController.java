/*
 * Sends one getRtcService POST at a time and turns its JSON answer into an OnUpdateProviderEvent.
 * Each new request first cancels the call held in sRtcServiceCall, then stores its own call there,
 * so only the newest request can post an event. The answer is handled on the HTTP client's
 * callback thread and goes out through OnerEventDispatcher. setBusinessId should be called before
 * a request, because the business id is read when the body is built.
 */
package com.ss.video.rtc.oner.signaling;

import android.util.Base64;

import com.ss.android.ex.network.NetworkDebug;
import com.ss.video.rtc.oner.configure.OnerConfigureManager;
import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.engine.OnerEngineContext;
import com.ss.video.rtc.oner.event.OnUpdateProviderEvent;
import com.ss.video.rtc.oner.event.OnerEventDispatcher;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HTTP side of the provider request: POSTs getRtcService to the first short-link host (sent to
 * the debug host when the app has one) and posts the answer as an OnUpdateProviderEvent of type
 * HTTP. A signaling answer cancels it.
 */
public class HttpRequestController {
    private static final String TAG = "HttpRequestController";
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client is shared by every request; only the connect timeout is shortened, to 3 seconds.
     */
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(3, TimeUnit.SECONDS)
            .build();

    /**
     * Empty until setBusinessId is called, and sent as businessID in each request body.
     */
    private static volatile String sBusinessId = "";
    /**
     * The call in flight, or null. Both the request and the cancel methods read and replace it.
     */
    private static volatile Call sRtcServiceCall;

    public static void setBusinessId(String businessId) {
        sBusinessId = businessId;
    }

    /**
     * Synchronized with cancelRtcHttpRequest, so a cancel cannot slip in between storing a call
     * and starting it.
     */
    public static synchronized void httpRequestRtcService(String token, String provider, int serviceLevel,
                                                          String roomId, String userId) {
        // Cancels the earlier call first, so its late answer is dropped by the isCanceled check in
        // onResponse. This happens even when no host is found below.
        cancelRtcHttpRequest(true);
        String[] hosts = OnerConfigureManager.instance().getShortLinkHost();
        // Without a host nothing is sent, and the earlier call stays cancelled.
        if (hosts == null || hosts.length == 0) {
            OnerLogUtil.w(TAG, "no host for getRtcService");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("appID", OnerEngineContext.instance().getAppId());
            body.put("token", token);
            body.put("roomID", roomId);
            body.put("userID", userId);
            // A null provider is sent as an empty string, not left out.
            body.put("provider", provider == null ? "" : provider);
            // -1 means no level: for example, serviceLevel -1 leaves the key out of the body,
            // while 2 sends "serviceLevel":2.
            if (serviceLevel != -1) {
                body.put("serviceLevel", serviceLevel);
            }
            body.put("businessID", sBusinessId);
            body.put("deviceId", OnerEngineData.instance().deviceId);
            body.put("deviceType", "android");
            body.put("sdkVersion", "3.14.1702");
        } catch (JSONException e) {
            OnerLogUtil.w(TAG, "failed to build getRtcService");
            return;
        }
        // Only the first host is used. The URL goes through NetworkDebug.resolveBaseUrl before the
        // request is built.
        String url = NetworkDebug.resolveBaseUrl("https://" + hosts[0] + "/oner/v1/get_rtc_service/");
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON_MEDIA_TYPE, body.toString()))
                .build();
        Call call = sClient.newCall(request);
        // Stored before enqueue, so a cancel that arrives right after can reach this call.
        sRtcServiceCall = call;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged. No event is posted and nothing is retried.
                OnerLogUtil.w(TAG, "getRtcService failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                // A call cancelled by a newer request or by clear posts nothing, even when the
                // body arrived.
                if (call.isCanceled()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(text);
                    JSONObject data = json.optJSONObject("data");
                    // optInt gives 0 when code is missing. An answer such as {"code":200} with no
                    // data object is logged and dropped.
                    if (json.optInt("code") != 200 || data == null) {
                        OnerLogUtil.w(TAG, "getRtcService answered " + text);
                        return;
                    }
                    // A missing sign becomes null, not an empty array; a present sign is
                    // Base64-decoded without line wrapping.
                    String sign = data.optString("sign", null);
                    // Missing string fields reach the event as empty strings, because optString
                    // defaults to "".
                    OnerEventDispatcher.post(new OnUpdateProviderEvent(OnUpdateProviderEvent.Type.HTTP,
                            data.optString("provider"), data.optString("appID"), data.optString("roomID"),
                            data.optString("userID"), data.optString("token"),
                            sign == null ? null : Base64.decode(sign, Base64.NO_WRAP)));
                } catch (JSONException e) {
                    OnerLogUtil.w(TAG, "bad getRtcService answer " + text);
                }
            }
        });
    }

    /**
     * With cancel false the call is only forgotten: it keeps running and can still post its
     * answer. With cancel true it is cancelled. Either way the reference is cleared.
     */
    public static synchronized void cancelRtcHttpRequest(boolean cancel) {
        Call call = sRtcServiceCall;
        if (cancel && call != null) {
            call.cancel();
        }
        sRtcServiceCall = null;
    }

    public static void clear() {
        cancelRtcHttpRequest(true);
    }
}
