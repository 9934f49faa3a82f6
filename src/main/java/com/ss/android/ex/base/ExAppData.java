/*
 * Extends NotificationSettings with app-specific stored settings, analytics setup and user-agent
 * building, and exposes the shared instance held in the inherited static instance field.
 * initialize logs a version change before super.initialize. initAnalytics installs the JSON hook
 * and network listener before super.initAnalytics, then switches the event sender. loadPreferences
 * and savePreferences handle the same five keys plus passport data. applyRemoteConfig merges
 * server values and reports whether anything changed. Methods first offer their call to
 * PatchProxy.
 */
package com.ss.android.ex.base;

import com.bytedance.module.container.provider.Provider;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.module.container.provider.Provider;
import com.bytedance.module.container.provider.ProviderWrapper;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.util.EventsSender;
import com.ss.android.ex.base.legacy.common.app.Marker;
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils;
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings;
import com.ss.android.ex.base.moduleapis.passport.IPassportService;
import com.ss.android.ex.toolkit.json.JsonBuilder;

import org.json.JSONObject;

public class ExAppData extends NotificationSettings implements AppLog.ILogSessionHook, Marker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Paired with eventSenderHostRecordTime; the two are loaded, saved and cleared together.
     */
    private String eventSenderHost = "";
    private long eventSenderHostRecordTime = 0;
    private String jsActlogUrl;
    /**
     * Defaults to 1 here and in loadPreferences, so quickLogin stays 1 unless stored preferences
     * or remote config say otherwise.
     */
    private int quickLogin = 1;
    private int videoPlayerType = 0;

    public ExAppData(AppContext appContext, String appId, String appName) {
        super(appContext, appId, appName);
    }

    public static ExAppData getUserSettingsResult() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12081);
        if (proxy.isSupported) {
            return (ExAppData) proxy.result;
        }
        // instance is the inherited static field; if it is null or holds another type, callers get
        // an IllegalStateException instead of a cast failure.
        if (instance instanceof ExAppData) {
            return (ExAppData) instance;
        }
        throw new IllegalStateException("AppData not init or invalid");
    }

    /**
     * Registers the shared instance with the module container under ExAppData, so the container's
     * getService(ExAppData.class) hands out the same object as getUserSettingsResult().
     */
    public static Provider<ExAppData> getCreator() {
        return new Provider<ExAppData>() {
            @Override
            public Class<ExAppData> getType() {
                return ExAppData.class;
            }

            @Override
            public ExAppData create(Object... args) {
                // Ignores args; each call returns the current shared instance, so it throws if
                // none is set yet.
                return getUserSettingsResult();
            }
        };
    }

    @Override
    public void initAnalytics(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12082).isSupported) {
            // Order: hook and listener first, then the inherited analytics init, then the sender
            // switch, which reads the host loaded from preferences.
            JsonBuilder.setJsonHook(DefaultToolkit.getInstance());
            AppLogReporter.registerEventListener();
            super.initAnalytics(context);
            try {
                // The sender is enabled only for a non-expired host on a debuggable device, and
                // every other case explicitly disables it. An exception leaves the sender as it
                // was.
                if (!StringUtils.isEmpty(getEventSenderHost()) && DeviceUtils.isDebuggable()) {
                    enableEventSender();
                } else {
                    EventsSender.inst().setSenderEnable(false);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void initialize(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12083).isSupported) {
            // Runs before super.initialize, reading last_version_code as stored at that moment.
            logVersionChange(context);
            super.initialize(context);
        }
    }

    private void logVersionChange(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 12084).isSupported) {
            SharedPreferences settingsPrefs = getSettingsPrefs(context);
            if (settingsPrefs != null) {
                int lastVersionCode = settingsPrefs.getInt("last_version_code", 0);
                // Only logs; nothing is written back. Example: a stored 0 (missing key) with
                // versionCode 120 prints "lastVersion:0; currVersion:120", while a stored 120
                // returns silently.
                if (lastVersionCode >= versionCode) {
                    return;
                }
                Logger.d("ab_test", "lastVersion:" + lastVersionCode + "; currVersion:" + versionCode);
            }
        }
    }

    @Override
    public void loadPreferences(SharedPreferences sharedPreferences) {
        if (!PatchProxy.proxy(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, 12085).isSupported) {
            super.loadPreferences(sharedPreferences);
            // Keys must match those written in savePreferences. Missing keys fall back to "" or 0,
            // except quick_login, which falls back to 1.
            this.jsActlogUrl = sharedPreferences.getString("js_actlog_url", "");
            this.eventSenderHost = sharedPreferences.getString("event_sender_host", "");
            this.eventSenderHostRecordTime = sharedPreferences.getLong("event_sender_host_record_time", 0);
            this.videoPlayerType = sharedPreferences.getInt("video_player_type", 0);
            this.quickLogin = sharedPreferences.getInt("quick_login", 1);
            // The passport service loads its own state every time these preferences load, and
            // savePreferences saves it, so both follow the same cycle.
            ServiceManager.getService(IPassportService.class).loadData();
        }
    }

    @Override
    public void savePreferences(SharedPreferences.Editor editor) {
        if (!PatchProxy.proxy(new Object[]{editor}, this, changeQuickRedirect, false, 12086).isSupported) {
            super.savePreferences(editor);
            // Written under the same keys that loadPreferences reads; renaming a key on one side
            // only would reset that value to its default on the next load.
            editor.putString("js_actlog_url", this.jsActlogUrl);
            editor.putString("event_sender_host", this.eventSenderHost);
            editor.putLong("event_sender_host_record_time", this.eventSenderHostRecordTime);
            editor.putInt("video_player_type", this.videoPlayerType);
            editor.putInt("quick_login", this.quickLogin);
            ServiceManager.getService(IPassportService.class).saveData();
        }
    }

    @Override
    public void tryRefreshLocation2(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 12087).isSupported) {
            super.tryRefreshLocation2(activity);
            // Each location refresh is followed by a user-settings send check.
            checkUserSettingsSend();
        }
    }

    @Override
    public boolean applyRemoteConfig(JSONObject jsonObject) {
        boolean changed = true;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 12088);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // superChanged starts from the superclass result and is raised by any accepted change to
        // player type or quick login.
        boolean superChanged = super.applyRemoteConfig(jsonObject);
        int playerType = getJsonInt(jsonObject, "video_player_type");
        // Negative values are ignored, so -1 leaves the current value, and an equal value does not
        // count as a change. Example: remote 2 with current 0 sets videoPlayerType to 2 and marks
        // a change.
        if (playerType > -1 && playerType != this.videoPlayerType) {
            this.videoPlayerType = playerType;
            superChanged = true;
        }
        int quickLoginValue = getJsonInt(jsonObject, "quick_login");
        if (quickLoginValue > -1 && quickLoginValue != this.quickLogin) {
            this.quickLogin = quickLoginValue;
            superChanged = true;
        }
        String actlogUrl = getJsonString(jsonObject, "js_actlog_url");
        // A differing js_actlog_url is stored as is and alone forces a true result; otherwise the
        // result is superChanged. Unlike the int keys, no range filter applies, so any differing
        // value replaces the stored URL.
        if (!StringUtils.equal(actlogUrl, this.jsActlogUrl)) {
            this.jsActlogUrl = actlogUrl;
        } else {
            changed = superChanged;
        }
        return changed;
    }

    @Override
    public void checkUserSettingsSend() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12090).isSupported) {
            super.checkUserSettingsSend();
        }
    }

    private String getEventSenderHost() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12092);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // the stored host expires after two days
        if (System.currentTimeMillis() - this.eventSenderHostRecordTime > 172800000L) {
            // Example: a record time of 0 makes the difference exceed two days, so a host without
            // a record time is always cleared before use.
            this.eventSenderHost = "";
            this.eventSenderHostRecordTime = 0;
        }
        return this.eventSenderHost;
    }

    private void enableEventSender() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12093).isSupported) {
            EventsSender.inst().setSenderEnable(true);
        }
    }

    @Override
    public String getUserAgent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12094);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty or missing http.agent is returned unchanged, without a version suffix.
        String property = System.getProperty("http.agent");
        if (StringUtils.isEmpty(property)) {
            return property;
        }
        // AppLog's custom version wins; appConfig's version is only a fallback. Example:
        // "Dalvik/2.1.0" with version "1.2.3" becomes "Dalvik/2.1.0 LanroRio/1.2.3".
        String customVersion = AppLog.getCustomVersion();
        if (StringUtils.isEmpty(customVersion) && this.appConfig != null) {
            customVersion = this.appConfig.getVersion();
        }
        if (!StringUtils.isEmpty(customVersion)) {
            return property + " LanroRio/" + customVersion;
        }
        return property;
    }

    /**
     * Returns the stored videoPlayerType, as set from preferences or remote config.
     */
    public int isReportSendHtmlDefault() {
        return this.videoPlayerType;
    }

    public static Provider<Marker> requestLocationRefresh() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12105);
        if (proxy.isSupported) {
            return (Provider) proxy.result;
        }
        // The wrapped provider's create ignores args and returns the shared instance, so
        // getUserSettingsResult can throw when create runs, not when this provider is built.
        return new ProviderWrapper<>(new Provider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Class<Marker> getType() {
                return Marker.class;
            }

            @Override
            public Object create(Object[] args) {
                return createMarker(args);
            }

            public Marker createMarker(Object... args) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 12107);
                if (proxy.isSupported) {
                    return (Marker) proxy.result;
                }
                return ExAppData.getUserSettingsResult();
            }
        });
    }
}
