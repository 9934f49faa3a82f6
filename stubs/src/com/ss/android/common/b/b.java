/*
 * Stand-in for the in-house page analytics SDK (not served): set up once, then told when pages
 * are shown (a) and hidden (b). Page views are recorded by AppLog as "page_start"/"page_end"
 * events; nothing is sent.
 */
package com.ss.android.common.b;

import android.app.Activity;
import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class b {
    private static volatile String sAppName;
    private static volatile String sTrackingId;

    private b() {
    }

    /** Sets up the analytics for the app. */
    public static void a(String appName, Context context, String trackingId, boolean debug) {
        sAppName = appName;
        sTrackingId = trackingId;
    }

    /** A page (activity) became visible. */
    public static void a(Activity activity) {
        page("page_start", activity);
    }

    /** A page (activity) was hidden. */
    public static void b(Activity activity) {
        page("page_end", activity);
    }

    private static void page(String event, Activity activity) {
        if (activity == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("page", activity.getClass().getName());
            params.put("app_name", sAppName);
            params.put("tracking_id", sTrackingId);
        } catch (JSONException ignored) {
            // keys are fixed strings
        }
        AppLog.onEventV3(event, params);
    }
}
