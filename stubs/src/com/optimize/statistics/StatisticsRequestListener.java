/*
 * Stand-in for the in-house image monitoring SDK (not served): a Fresco request listener that
 * reports each finished image request, with its duration, to the ImageMonitor listener.
 */
package com.optimize.statistics;

import android.os.SystemClock;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticsRequestListener extends BaseRequestListener {
    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    @Override
    public void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        startTimes.put(requestId, SystemClock.uptimeMillis());
    }

    @Override
    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        report(true, request, requestId);
    }

    @Override
    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        report(false, request, requestId);
    }

    private void report(boolean noError, ImageRequest request, String requestId) {
        Long start = startTimes.remove(requestId);
        MonitorListener listener = ImageMonitor.getMonitorListener();
        if (listener == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("duration", start == null ? 0 : SystemClock.uptimeMillis() - start);
        } catch (JSONException ignored) {
        }
        listener.onImageResult(noError, String.valueOf(request.getSourceUri()), extra);
    }
}
