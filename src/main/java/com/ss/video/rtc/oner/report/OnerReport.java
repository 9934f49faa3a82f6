/*
 * Formats the engine's reporting events as single-line JSON and writes each one to the debug log.
 * Setters store session-wide values in static fields shared by every caller. Each public reporting
 * method picks an event name and three key/value pairs and hands them to report. report adds the
 * session id, app id, room, user and business id before logging.
 */
package com.ss.video.rtc.oner.report;

import com.ss.video.rtc.oner.utils.OnerLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The engine's event report: the session it belongs to (app, room, user, provider, business id) and
 * one event per API call, callback, state and error. Events are written to the engine's log; none
 * is sent anywhere.
 */
public class OnerReport {
    private static final String TAG = "OnerReport";

    /**
     * The constant's lowercased name becomes the event name, so BEGIN_SUBSCRIBE_AUDIO is logged as
     * "begin_subscribe_audio".
     */
    public enum EVENT {
        BEGIN_SUBSCRIBE_AUDIO,
        BEGIN_SUBSCRIBE_VIDEO,
        SUBSCRIBE_AUDIO_SUCCESS,
        SUBSCRIBE_VIDEO_SUCCESS
    }

    /**
     * Static state shared by the whole process; init clears only the session id and provider, so
     * the other ids carry into a later session until they are set again.
     */
    private static String sSessionId = "";
    private static String sUserId = "";
    private static String sRoomId = "";
    private static String sOnerAppId = "";
    private static String sOnerUserId = "";
    private static String sOnerRoomId = "";
    private static String sRtcAppId = "";
    private static String sRtcBusinessId = "";
    /**
     * "unset" is what the join_room, error, update_rtc_provider and begin-subscribe events show as
     * the provider until setOnerProvider runs.
     */
    private static String sOnerProvider = "unset";
    private static String sOnerProviderSdkVersion = "";
    /**
     * Logged raw as the "start" value of join_room, so setJoinRoomStartTime must come before
     * joinRoom; no elapsed time is computed here.
     */
    private static long sJoinRoomStartTime;

    public static void init() {
        sSessionId = "";
        sOnerProvider = "unset";
    }

    public static void setSessionId(String sessionId) {
        sSessionId = sessionId;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void setRoomId(String roomId) {
        sRoomId = roomId;
    }

    public static void setOnerAppId(String appId) {
        sOnerAppId = appId;
    }

    public static void setOnerUserId(String userId) {
        sOnerUserId = userId;
    }

    public static void setOnerRoomId(String roomId) {
        sOnerRoomId = roomId;
    }

    public static void setRtcAppId(String appId) {
        sRtcAppId = appId;
    }

    public static void setRtcBusinessId(String businessId) {
        sRtcBusinessId = businessId;
    }

    public static void setOnerProvider(String provider) {
        sOnerProvider = provider;
    }

    public static void setOnerProviderSdkVersion(String version) {
        sOnerProviderSdkVersion = version;
    }

    public static void setJoinRoomStartTime(long time) {
        sJoinRoomStartTime = time;
    }

    /**
     * Each public method only fixes the event name and the key names; its roomId and userId
     * arguments always go in as room_id and user_id.
     */
    public static void sdkOnerAPICall(int result, String params, String api, String roomId, String userId) {
        report("sdk_oner_api_call", "api", api, "params", params, "result", result, roomId, userId);
    }

    public static void sdkOnerAPICallback(int result, String params, String callback, String roomId, String userId) {
        report("sdk_oner_api_callback", "callback", callback, "params", params, "result", result, roomId, userId);
    }

    public static void sdkRtcAPICall(int result, String params, String api, String roomId, String userId) {
        report("sdk_rtc_api_call", "api", api, "params", params, "result", result, roomId, userId);
    }

    public static void joinRoom(int result, String roomId, String userId) {
        report("join_room", "provider", sOnerProvider, "start", sJoinRoomStartTime, "result", result, roomId, userId);
    }

    public static void reportState(String state, String result, String description, String roomId, String userId) {
        report("state", "state", state, "description", description, "result", result, roomId, userId);
    }

    public static void error(int code, String message, String roomId, String userId) {
        report("error", "message", message, "provider", sOnerProvider, "code", code, roomId, userId);
    }

    public static void configure(String type, String configure, String host, int costTime, String roomId, String userId) {
        report("configure", "type", type, "host", host, "cost", costTime, roomId, userId);
    }

    public static void onerUpdateRtcProviderReport(int result, String message, String roomId, String userId) {
        report("update_rtc_provider", "message", message, "provider", sOnerProvider, "result", result, roomId, userId);
    }

    public static void beginSubscribeMedia(EVENT event, String streamId, String roomId, String userId) {
        // Begin events always log result 0 and the current provider.
        report(event.name().toLowerCase(), "stream", streamId, "provider", sOnerProvider, "result", 0, roomId, userId);
    }

    public static void subscribeMediaSuccess(EVENT event, String streamId, long costMs, String roomId, String userId) {
        // Success events log the caller's cost in milliseconds in place of the provider, again
        // with result 0.
        report(event.name().toLowerCase(), "stream", streamId, "cost", costMs, "result", 0, roomId, userId);
    }

    /**
     * Takes exactly three key/value pairs per event; with org.json a null value removes its key,
     * so a null param or message is simply absent from the line.
     */
    private static void report(String event, String k1, Object v1, String k2, Object v2, String k3, Object v3,
                               String roomId, String userId) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event);
            json.put(k1, v1);
            json.put(k2, v2);
            json.put(k3, v3);
            json.put("session_id", sSessionId);
            json.put("app_id", sOnerAppId);
            json.put("room_id", roomId);
            json.put("user_id", userId);
            json.put("business_id", sRtcBusinessId);
        } catch (JSONException e) {
            // On a JSON failure the event is dropped, and no partial line is logged.
            return;
        }
        OnerLogUtil.d(TAG, json.toString());
    }
}
