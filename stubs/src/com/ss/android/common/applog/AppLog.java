/*
 * Stand-in for the in-house app event log SDK (not served). Nothing is ever sent: events are
 * recorded in memory (read them with getRecordedEvents()), and the device/install ids are made up
 * once on this device and kept in the "applog_stats" preferences, as no registration server is
 * reached.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.ss.android.common.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AppLog {
    /** Told when the log configuration changes. */
    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean success);
    }

    /** A config listener that also gets the raw configuration. */
    public interface ConfigUpdateListenerEnhanced extends ConfigUpdateListener {
        void handleConfigUpdate(JSONObject config);
    }

    /** Told about log sessions. */
    public interface ILogSessionHook {
        void onLogSessionStart(long sessionId);

        void onLogSessionTerminate(long sessionId, String tag, JSONObject data);

        void onLogSessionBatchEvent(long sessionId, String tag, JSONObject data);
    }

    private static final String PREFS = "applog_stats";
    private static final AppLog INSTANCE = new AppLog();
    private static final List<JSONObject> EVENTS = Collections.synchronizedList(new ArrayList<JSONObject>());
    private static final List<ConfigUpdateListener> CONFIG_LISTENERS = new CopyOnWriteArrayList<>();
    private static final CountDownLatch DEVICE_READY = new CountDownLatch(1);

    /** How the app was launched, set by launch activities. */
    public static volatile int launchFrom;

    private static volatile Context sContext;
    private static volatile AppContext sAppContext;
    private static volatile int sAppId;
    private static volatile String sChannel;
    private static volatile String sCustomVersion;
    private static volatile String sUserId = "";
    private static volatile String sSessionKey;
    private static volatile JSONObject sAppTrack;
    private static volatile String sDeviceId = "";
    private static volatile String sInstallId = "";
    private static volatile String sClientId = "";
    private static volatile String sOpenUdid = "";

    private AppLog() {
    }

    public static AppLog getInstance(Context context) {
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return INSTANCE;
    }

    public static void init(Context context, boolean allowInsecure) {
        init(context, allowInsecure, UrlConfig.CHINA);
    }

    /**
     * Starts the log: keeps the context and loads (or makes, the first time) this device's ids.
     * The url config and insecure flag only matter for sending, which never happens.
     */
    public static synchronized void init(Context context, boolean allowInsecure, UrlConfig config) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sContext = app;
        loadIds(app);
        ApplogServiceImpl.isServicePrepared = true;
        DEVICE_READY.countDown();
    }

    private static void loadIds(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        SecureRandom random = new SecureRandom();
        String deviceId = sp.getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = String.valueOf(1_000_000_000L + (random.nextLong() & 0x3FFFFFFFFFFFL));
            editor.putString("device_id", deviceId);
        }
        String installId = sp.getString("install_id", "");
        if (installId.isEmpty()) {
            installId = String.valueOf(1_000_000_000L + (random.nextLong() & 0x3FFFFFFFFFFFL));
            editor.putString("install_id", installId);
        }
        String clientId = sp.getString("clientudid", "");
        if (clientId.isEmpty()) {
            clientId = UUID.randomUUID().toString();
            editor.putString("clientudid", clientId);
        }
        String openUdid = sp.getString("openudid", "");
        if (openUdid.isEmpty()) {
            String androidId = null;
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable ignored) {
                // no settings provider
            }
            openUdid = androidId != null && !androidId.isEmpty()
                    ? androidId : Long.toHexString(random.nextLong());
            editor.putString("openudid", openUdid);
        }
        editor.apply();
        sDeviceId = deviceId;
        sInstallId = installId;
        sClientId = clientId;
        sOpenUdid = openUdid;
    }

    /** Waits a little for init() to have set up the device ids. */
    public static void tryWaitDeviceInit() {
        try {
            DEVICE_READY.await(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static Context getContext() {
        return sContext;
    }

    static AppContext getAppContext() {
        return sAppContext;
    }

    public static void setAppContext(AppContext appContext) {
        sAppContext = appContext;
        if (appContext != null && sContext == null && appContext.getContext() != null) {
            sContext = appContext.getContext().getApplicationContext();
        }
    }

    public static void setAppId(int appId) {
        sAppId = appId;
    }

    /** The app id given to setAppId, else the app context's, else 0. */
    public static int getAppId() {
        if (sAppId > 0) {
            return sAppId;
        }
        AppContext ac = sAppContext;
        return ac != null ? ac.j() : 0;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    static String getChannel() {
        if (sChannel != null) {
            return sChannel;
        }
        AppContext ac = sAppContext;
        return ac != null ? ac.getChannel() : null;
    }

    public static void setCustomVersion(String version) {
        sCustomVersion = version;
    }

    public static String getCustomVersion() {
        return sCustomVersion;
    }

    /** The app's version code read from its package, 0 when unknown. */
    public static int getVersion(Context context) {
        Context c = context != null ? context : sContext;
        if (c == null) {
            return 0;
        }
        try {
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getServerDeviceId() {
        return sDeviceId;
    }

    public static String getInstallId() {
        return sInstallId;
    }

    public static String getClientId() {
        return sClientId;
    }

    static String getOpenUdid() {
        return sOpenUdid;
    }

    public static void setUserId(long userId) {
        sUserId = userId > 0 ? String.valueOf(userId) : "";
    }

    public static String getUserId() {
        return sUserId;
    }

    public static void setSessionKey(String sessionKey) {
        sSessionKey = sessionKey;
    }

    public static String getSessionKey() {
        return sSessionKey;
    }

    public static void setAppTrack(JSONObject appTrack) {
        sAppTrack = appTrack;
    }

    /** Puts the device's ids (the ones known so far) into the map. */
    public static void getSSIDs(Map<String, String> out) {
        if (out == null) {
            return;
        }
        putIfSet(out, "openudid", sOpenUdid);
        putIfSet(out, "clientudid", sClientId);
        putIfSet(out, "device_id", sDeviceId);
        putIfSet(out, "install_id", sInstallId);
    }

    private static void putIfSet(Map<String, String> out, String key, String value) {
        if (value != null && !value.isEmpty()) {
            out.put(key, value);
        }
    }

    public static String addCommonParams(String url, boolean isApi) {
        return NetUtil.addCommonParams(url, isApi);
    }

    /** Appends the common parameters to a url being built ('?' or '&' as needed). */
    public static void appendCommonParams(StringBuilder sb, boolean isApi) {
        if (sb != null) {
            String url = NetUtil.addCommonParams(sb.toString(), isApi);
            sb.setLength(0);
            sb.append(url);
        }
    }

    public static int checkHttpRequestException(Throwable tr, String remoteIp) {
        return NetUtil.checkHttpRequestException(tr, null);
    }

    public static void onActivityCreate(Context context) {
        getInstance(context);
    }

    public static void onQuit() {
        // nothing is buffered for sending, so there is nothing to flush
    }

    /** Records an event in the older category/tag/label form. */
    public static void onEvent(Context context, String category, String tag, String label, long value,
                               long extValue, JSONObject extJson) {
        JSONObject event = new JSONObject();
        try {
            event.put("kind", "event_v1");
            event.put("category", category);
            event.put("tag", tag);
            event.put("label", label);
            event.put("value", value);
            event.put("ext_value", extValue);
            event.put("params", extJson != null ? extJson : new JSONObject());
        } catch (JSONException ignored) {
            // keys are fixed strings and values are JSON types
        }
        record(event);
    }

    /** Records a miscellaneous log of the given type. */
    public static void recordMiscLog(Context context, String logType, JSONObject data) {
        JSONObject event = new JSONObject();
        try {
            event.put("kind", "misc");
            event.put("event", logType);
            event.put("params", data != null ? data : new JSONObject());
        } catch (JSONException ignored) {
            // keys are fixed strings and values are JSON types
        }
        record(event);
    }

    /** Records a named event with its parameters (the newer event form). */
    public static void onEventV3(String event, JSONObject params) {
        JSONObject e = new JSONObject();
        try {
            e.put("kind", "event_v3");
            e.put("event", event);
            e.put("params", params != null ? params : new JSONObject());
        } catch (JSONException ignored) {
            // keys are fixed strings and values are JSON types
        }
        record(e);
    }

    private static void record(JSONObject event) {
        try {
            event.put("time", System.currentTimeMillis());
            if (!sUserId.isEmpty()) {
                event.put("user_id", sUserId);
            }
        } catch (JSONException ignored) {
            // keys are fixed strings and values are JSON types
        }
        EVENTS.add(event);
    }

    /**
     * The events recorded so far, oldest first. Each has "kind" ("event_v1", "event_v3" or
     * "misc"), "time", "params", and "event" (v3, misc) or "category"/"tag"/"label"/"value"/
     * "ext_value" (v1).
     */
    public static List<JSONObject> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    public static void clearRecordedEvents() {
        EVENTS.clear();
    }

    static void addConfigUpdateListener(ConfigUpdateListener listener) {
        if (listener != null && !CONFIG_LISTENERS.contains(listener)) {
            CONFIG_LISTENERS.add(listener);
        }
    }
}
