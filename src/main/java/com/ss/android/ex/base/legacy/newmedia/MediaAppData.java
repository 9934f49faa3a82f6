/*
 * Keeps one shared object that holds the app's settings in the "app_setting" SharedPreferences,
 * merges remote config JSON into those settings, and tracks how long activities stay in the
 * foreground. Start-up runs through initialize, which calls loadSettings (loadPreferences, then
 * updateUserAgent), then initAnalytics, then onContextCreated. The activity callbacks record
 * timestamps and can call requestLocationRefresh, which starts an AppSettingsTask. Replies from
 * the background tasks arrive as messages on webHandler, on the main looper, and handleMsg routes
 * them to handlers such as handlePendingResult, which applies applyRemoteConfig and saves. The
 * flags sendingSettings, locationRequesting and fetchingWhiteListFile allow one task of each kind
 * at a time, and the reply messages reset them. Nearly every method first calls PatchProxy.proxy,
 * and when that call reports isSupported it returns the redirected result and skips its own body.
 */
package com.ss.android.ex.base.legacy.newmedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.c.a;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.common.AppContext;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.CustomChannelHandler;
import com.ss.android.common.applog.UrlConfig;
import com.ss.android.ex.applog.AppLogInitializer;
import com.ss.android.ex.base.legacy.LegacyMarker;
import com.ss.android.ex.base.legacy.PrefsPersistable;
import com.ss.android.ex.base.legacy.common.app.AbsActivity;
import com.ss.android.ex.base.legacy.common.utils.IdCache;
import com.ss.android.ex.base.legacy.newmedia.task.AppSettingsTask;
import com.ss.android.ex.base.legacy.newmedia.task.SendSettingsTask;
import com.ss.android.ex.base.legacy.newmedia.task.WhiteListFileTask;
import com.ss.android.ex.base.legacy.theme.DialogHelper;
import com.ss.android.ex.base.utils.AppProperties;
import com.ss.android.ex.context.AppEnvironment;
import com.ss.android.ex.network.NetworkMonitor;
import com.ss.android.ex.toolkit.activity.ActivityHub;
import com.ss.android.ex.toolkit.utils.PushDataStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装应用程序的设置项和常量。
 */
public class MediaAppData implements WeakHandler.IHandler,
        AppLog.ConfigUpdateListener,
        LegacyMarker, ActivityHub.ActivityListener, ActivityHub.ActivityResultListener {

    /**
     * Cached answer for isNetworkAllowed. -1 means it has not been read yet. After the first call
     * it holds 1 or the stored "allow_network" int, and setNetworkAllowed overwrites it with 1 or
     * 0.
     */
    private static int allowNetwork = -1;

    private static boolean flagAllowLog = false;

    /**
     * When true, isNetworkAllowed reads the stored "allow_network" value, which defaults to 0 and
     * so blocks the network until setNetworkAllowed(true) runs. When false, the network is allowed
     * without reading preferences.
     */
    private static boolean flagNetworkPref = false;

    static boolean flagP = false;

    static boolean flagQ = false;

    static boolean flagR = false;

    static boolean flagS = true;

    private static boolean flagAllowAds;
    /**
     * Process-wide instance. setInstance assigns it and getInstance reads it; getInstance throws
     * while it is still null.
     */
    protected static MediaAppData instance;
    /**
     * Passed to every PatchProxy.proxy call in this class. The static and instance methods pass
     * the same field, with the isStatic argument set to true or false.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Weak reference to the activity passed to onActivityHidden. onActivityShown compares it with
     * its own argument and then clears it, so only one matching pair of calls measures real
     * elapsed time.
     */
    public WeakReference<Activity> activityRef;
    protected final AppContext appConfig;
    protected final Context context;
    protected final Object lock = new Object();
    protected final int versionCode;
    /**
     * Set after the first full initialize. Later initialize calls only run onContextCreated.
     * onActivityHidden also checks it before refreshing location.
     */
    protected boolean initialized = false;
    protected long lastSignTime;
    /**
     * Read from "last_version_code" by loadPreferences. onContextCreated compares it with the
     * current appConfig.f() value and rewrites the preference when they differ.
     */
    protected int lastVersionCode;
    /**
     * Set by loadPreferences when it repairs firstLocalActivateTime. onActivityShown then writes
     * everything through saveSettings, and saveSettings clears the flag.
     */
    protected boolean pendingSettingsSave = false;
    /**
     * Millisecond timestamps. onActivityShown writes pauseTime; onActivityHidden reads it to
     * decide whether sessionSeconds restarts, then writes resumeTime.
     */
    public volatile long pauseTime = 0;
    public volatile long resumeTime = 0;
    /**
     * Both counters grow by the seconds that onActivityShown computes. Only sessionSeconds is
     * reset to 0, after more than 180000 ms between pauseTime and the next onActivityHidden.
     */
    public long sessionSeconds = 0;
    public long totalForegroundSeconds = 0;
    /**
     * Recent push message ids, built with 10. They are loaded from and saved to the
     * "notify_message_ids" preference string, and handleMsg adds to them for message 10010.
     */
    private final IdCache notifyMessageIds = new IdCache(10);
    /**
     * Parsed entries of interceptUrls. loadPreferences and applyRemoteConfig rebuild it whenever
     * they rebuild the JSON text.
     */
    private final List<String> interceptUrlList = new ArrayList();
    /**
     * Parsed entries of downloadWhiteListStr, kept in step with that string the same way
     * interceptUrlList is kept with interceptUrls.
     */
    private final List<String> downloadWhiteList = new ArrayList();
    /**
     * Entries parsed from the downloaded file text in downloadWhiteListFileStr. parseWhiteListFile
     * replaces them only when it parses a non-empty array.
     */
    private final List<String> whiteListFromFile = new ArrayList();
    /**
     * Keys that fillSettingItems may send when not forced. onForegroundChanged clears the set
     * after each fill, so each key is considered once.
     */
    private final Set<String> settingKeys = new HashSet();
    private final com.bytedance.common.utility.collection.c<Object> pendingObjects = new com.bytedance.common.utility.collection.c<>();
    protected boolean settingsLoaded;
    protected boolean slideHintShowed;
    protected boolean slideHintDone;
    protected int lastHintVersion;
    protected int hintVersionDelayDays;
    protected long lastHintTime;
    protected int preDownloadVersion;
    protected long preDownloadStartTime;
    protected int preDownloadDelayDays;
    protected long preDownloadDelaySecond;
    protected boolean appShortcutShowed;
    protected boolean showRecommandTab;
    protected boolean reportSendHtml;
    protected boolean closeActivePushAlert;
    protected long sendInstallAppsInterval;
    protected long sendRecentAppsInterval;
    protected long sendBrowserInfoInterval;
    protected long lastSendBrowserInfoTime;
    protected boolean lastSendBrowserInfoSuccess;
    protected String lastSendBrowserInfoMd5;
    protected int allowBrowserInfo;
    protected boolean hasAgreeProtocol;
    protected int allowUmsocial;
    protected int allowInsideDownloadManager;
    protected int allowLauncherAds;
    protected int fixImmMemoryLeak;
    protected int taobaoSdkDisable;
    protected String taobaoSdkTags;
    protected long taobaoSdkRefreshInterval;
    protected long firstLocalActivateTime;
    protected int useWeiboSdk;
    protected boolean hasSetGetuiAlias;
    /**
     * Bound to the main looper, so handleMsg always runs on the main thread even though the tasks
     * that receive this handler run elsewhere.
     */
    protected WeakHandler webHandler = new WeakHandler(Looper.getMainLooper(), this);
    private boolean configUpdated;
    private int videoDiagnosisFlag;
    private String lastLoginMobile;
    private String mobileRegexAndroid;
    private int notifyPlatformExpiredPeriod;
    /**
     * True while a settings upload started by onForegroundChanged is outstanding. Messages 10005
     * and 10006 reset it.
     */
    private boolean sendingSettings = false;
    /**
     * Time the last AppSettingsTask result was handled. requestLocationRefresh waits 3600000 ms
     * (one hour) from it before asking again.
     */
    private long lastLocationTime = 0;
    /**
     * Time the last AppSettingsTask was started. requestLocationRefresh keeps 120000 ms (two
     * minutes) between starts, even if the earlier request failed.
     */
    private long lastLocationRequestTime = 0;
    /**
     * Set when requestLocationRefresh gave up because the install id or server device id was
     * missing. onRemoteConfigUpdate uses it to retry once both ids exist.
     */
    private boolean waitingInstallId = false;
    /**
     * True from the start of an AppSettingsTask until message 10008 or 10009 arrives. While it is
     * set, no second request starts.
     */
    private boolean locationRequesting = false;
    /**
     * True while a WhiteListFileTask is running. Messages 106 and 107 reset it.
     */
    private boolean fetchingWhiteListFile = false;
    /**
     * Persisted as "default_setting_loaded". handlePendingResult sets it the first time a result
     * carries default settings, and requestLocationRefresh passes its negation to AppSettingsTask.
     */
    protected boolean defaultSettingLoaded = false;
    protected int keepNotifyCount = 0;
    protected int maxNotifyCount = 0;
    protected int notifyFreshPeriod = 0;
    protected String interceptUrls = "";
    protected String downloadWhiteListStr = "";
    /**
     * Several of these ints start at -1, the value getJsonInt returns for a missing key, so -1
     * here and in preferences means "no value received".
     */
    protected int forceJsPermission = -1;
    protected boolean allowHtmlVideo = true;
    protected int forceNoHwAcceleration = 0;
    protected int tweakWebviewBug = -1;
    protected int tweakWebviewDevicemotion = -1;
    protected int tweakWebviewDrawingCache = -1;
    protected int unifyApiUseragent = -1;
    protected long clearCacheTime = 0;
    protected String downloadWhiteListFileUrl;
    protected String downloadWhiteListFileMd5;
    protected String downloadWhiteListFileStr;
    protected long downloadWhiteListFileTime;
    protected long wapLoadTimeLimitWifi;
    protected long wapLoadTimeLimitMobile;
    protected int videoStatisticsFlag;
    protected int videoPlayRetryInterval;
    protected int videoPlayRetryPolicy;
    private boolean allowMobileTraffic;
    protected int showVideoSeekbar;
    /**
     * notifyStatus hands the "android_hotfix_switch" value to this listener when it is not null.
     */
    private static ActivityHub.IntEventListener statusListener;
    private String adTrackUrlList;
    /**
     * Created lazily by getAppSettings and reused afterwards.
     */
    private SharedPreferences appSettingPrefs;
    /**
     * Last AppSettingsTask.Result that handleMsg received, kept after handlePendingResult has
     * applied it.
     */
    private AppSettingsTask.Result pendingResult;

    /**
     * Sets defaults that match the fallback values used in loadPreferences, so a missing
     * preference and a fresh object agree. With a null appConfig, versionCode becomes 1 and
     * context stays null.
     */
    public MediaAppData(AppContext appConfig) {
        this.reportSendHtml = true;
        this.closeActivePushAlert = true;
        this.allowUmsocial = 1;
        this.allowInsideDownloadManager = 1;
        this.allowLauncherAds = 1;
        this.fixImmMemoryLeak = -1;
        this.taobaoSdkDisable = 1;
        this.taobaoSdkTags = "";
        this.taobaoSdkRefreshInterval = 21600;
        this.wapLoadTimeLimitWifi = -1;
        this.wapLoadTimeLimitMobile = -1;
        this.useWeiboSdk = 1;
        this.videoStatisticsFlag = 0;
        this.videoPlayRetryInterval = 15;
        this.videoPlayRetryPolicy = 1;
        this.showVideoSeekbar = 1;
        this.videoDiagnosisFlag = 1;
        this.lastLoginMobile = "";
        this.mobileRegexAndroid = "[['^(\\\\+86)?(1\\\\d{10})$', '$2']]";
        this.notifyPlatformExpiredPeriod = 5;
        this.appConfig = appConfig;
        AppContext appContext = this.appConfig;
        this.versionCode = appContext != null ? appContext.f() : 1;
        this.context = appContext != null ? appContext.a() : null;
        // Registration comes last, so ServiceManager never receives a half-built object.
        ServiceManager.register(LegacyMarker.class, this);
    }

    /**
     * Opens "app_setting" through AppEnvironment's application context on first use and caches it.
     * This is the same file that getSettingsPrefs, saveSettings and the static helpers open.
     */
    public SharedPreferences getAppSettings() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13085);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        if (this.appSettingPrefs == null) {
            this.appSettingPrefs = AppEnvironment.getAppContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        }
        return this.appSettingPrefs;
    }

    /**
     * Rejects null. Throws IllegalStateException only when an instance already exists and
     * Logger.debug() is true; otherwise a second call silently replaces the instance.
     */
    public static void setInstance(MediaAppData appData) {
        if (PatchProxy.proxy(new Object[]{appData}, null, patchRedirect, true, 13086).isSupported) {
            return;
        }
        if (appData == null) {
            throw new IllegalArgumentException("MediaAppData can not be null");
        } else if (instance == null || !Logger.debug()) {
            instance = appData;
            if (Logger.debug() && Logger.debug()) {
                Logger.d("Process", " MediaAppData = " + instance.toString() + " pid = " + Process.myPid());
            }
        } else {
            throw new IllegalStateException("MediaAppData already inited");
        }
    }

    /**
     * Returns the instance stored by setInstance, and throws instead of returning null so that
     * callers fail early.
     */
    public static MediaAppData getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 13087);
        if (proxy.isSupported) {
            return (MediaAppData) proxy.result;
        }
        MediaAppData sAppData = instance;
        if (sAppData != null) {
            return sAppData;
        }
        throw new IllegalStateException("MediaAppData not init");
    }

    /**
     * Returns the AppContext passed to the constructor, logging and throwing when it was null.
     */
    public AppContext getAppContext() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13088);
        if (proxy.isSupported) {
            return (AppContext) proxy.result;
        }
        if (this.appConfig != null) {
            return this.appConfig;
        }
        Logger.e("AppData", "appContxt not init");
        throw new IllegalStateException("appContxt not init");
    }

    /**
     * Does nothing at all while isNetworkAllowed is false. loadSettings must run before
     * initAnalytics and onContextCreated, because onContextCreated compares against
     * lastVersionCode, which loadPreferences fills.
     */
    public void initialize(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 13089).isSupported && isNetworkAllowed(context)) {
            if (this.initialized) {
                onContextCreated(context);
                return;
            }
            loadSettings(context);
            initAnalytics(context);
            onContextCreated(context);
            this.initialized = true;
        }
    }

    /**
     * Acts only for Activity contexts, so initialize with an application context skips the AppLog
     * call and the version check.
     */
    public void onContextCreated(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 13090).isSupported && (context instanceof Activity)) {
            AppLog.onActivityCreate(context);
            int curVer = this.appConfig.f();
            // The field lastVersionCode is not changed here, so the preference is rewritten on
            // each Activity creation until loadPreferences runs again.
            if (curVer != this.lastVersionCode) {
                Editor edit = getSettingsPrefs(this.context).edit();
                edit.putInt("last_version_code", curVer);
                a.a(edit);
            }
            if (NetworkMonitor.isNetworkAvailable()) {
                System.currentTimeMillis();
            }
        }
    }

    /**
     * Opens "app_setting" through the given context on every call, with no caching. Callers pass
     * this.context, so they need a non-null AppContext.
     */
    public SharedPreferences getSettingsPrefs(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 13091);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * Type 1 selects "small_data_sp" and every other value selects "app_setting". For example,
     * both 0 and 7 return the "app_setting" file.
     */
    public static SharedPreferences getPrefsByType(Context context, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(type)}, null, patchRedirect, true, 13092);
        if (proxy.isSupported) {
            return (SharedPreferences) proxy.result;
        }
        if (type == 0) {
            return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        } else if (type != 1) {
            return context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        } else {
            return context.getSharedPreferences("small_data_sp", Context.MODE_PRIVATE);
        }
    }

    /**
     * Fills the fields from the cached app preferences, then pushes the user agent, whose step
     * depends on the unifyApiUseragent value just loaded.
     */
    public void loadSettings(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 13093).isSupported) {
            loadPreferences(getAppSettings());
            updateUserAgent();
        }
    }

    /**
     * Clears pendingSettingsSave first, then writes every field through savePreferences into one
     * editor, so a single save stores the whole set together.
     */
    public void saveSettings(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 13094).isSupported) {
            this.pendingSettingsSave = false;
            Editor edit = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
            savePreferences(edit);
            a.a(edit);
        }
    }

    /**
     * Falls back to the AppContext's a() context for AppLogInitializer when the argument is null.
     * Whether the context is an Activity is passed on to the network config call.
     */
    public void initAnalytics(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 13095).isSupported) {
            String packageName = getAppContext().b();
            AppLogInitializer.init(context == null ? getAppContext().a() : context, true, UrlConfig.CHINA, AppProperties.getInstance().getChannel());
            com.ss.android.common.b.b.a(packageName, context, "UA-XXXXXXXX-X", false);
            com.bytedance.ttnet.config.a.a(context).a(context instanceof Activity);
        }
    }

    /**
     * Stores the activity weakly and stamps resumeTime. A gap over 180000 ms since pauseTime
     * starts a new session; for example, a gap of 200000 ms resets sessionSeconds to 0.
     */
    @Override
    public final void onActivityHidden(Activity activity) {
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 13096).isSupported) {
            if (activity instanceof AbsActivity) {
                AbsActivity absActivity = (AbsActivity) activity;
                if (absActivity.shouldTrackLifecycle()) {
                    com.ss.android.common.b.b.a(activity);
                }
            }
            long nowTime = System.currentTimeMillis();
            this.activityRef = new WeakReference<>(activity);
            this.resumeTime = nowTime;
            // A new session starts after more than three minutes in the background.
            if (nowTime - this.pauseTime > 180000) {
                this.sessionSeconds = 0;
            }
            // Location refresh is skipped until initialize has finished loading settings.
            if (this.initialized) {
                tryRefreshLocation2(activity);
            }
        }
    }

    /**
     * Starts requestLocationRefresh only when shouldRefreshOnResume agrees; with the version in
     * this class it always does.
     */
    public void tryRefreshLocation2(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 13097).isSupported) {
            return;
        }
        if (shouldRefreshOnResume(activity)) {
            if (Logger.debug()) {
                Logger.i("LocationHelper", "BaseAppData onActivityResumed tryRefreshLocation()");
            }
            requestLocationRefresh();
        }
    }

    /**
     * Empty hook. handleMsg calls it right after an AppSettingsTask result has been applied.
     */
    public void onAppReady() {
    }

    /**
     * Adds foreground time to both counters and then stamps pauseTime. If the same activity passed
     * through onActivityHidden, the elapsed whole seconds count: for example, 12500 ms gives 12,
     * and under 1000 ms gives 2. Otherwise a fixed 5 is used.
     */
    @Override
    public void onActivityShown(Activity activity) {
        long interval;
        if (!PatchProxy.proxy(new Object[]{activity}, this, patchRedirect, false, 13098).isSupported) {
            if (activity instanceof AbsActivity) {
                AbsActivity absActivity = (AbsActivity) activity;
                if (absActivity.shouldTrackLifecycle()) {
                    com.ss.android.common.b.b.b(activity);
                }
            }
            long curTime = System.currentTimeMillis();
            Activity refActivity = null;
            if (this.activityRef != null) {
                refActivity = this.activityRef.get();
            }
            if (refActivity == null || refActivity != activity) {
                interval = 5;
            } else {
                long elapsedSeconds = (curTime - this.resumeTime) / 1000;
                if (elapsedSeconds <= 0) {
                    interval = 2;
                } else {
                    interval = elapsedSeconds;
                }
            }
            this.totalForegroundSeconds += interval;
            this.sessionSeconds += interval;
            this.pauseTime = curTime;
            // Clearing the reference makes the next call without a fresh onActivityHidden fall
            // into the fixed 5-second branch.
            if (this.activityRef != null) {
                this.activityRef.clear();
            }
            // Writes settings that loadPreferences marked as needing a save, at a point where a
            // context is at hand.
            if (this.pendingSettingsSave) {
                saveSettings(activity);
                this.pendingSettingsSave = false;
            }
        }
    }

    /**
     * Posts message 102 on every call, before the once-only guard. The app_track import below runs
     * at most once per object, and any exception it throws is swallowed.
     */
    @Override
    public void onConfigUpdate() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13099).isSupported) {
            this.webHandler.sendEmptyMessage(102);
            try {
                if (this.configUpdated) {
                    return;
                }
                this.configUpdated = true;
                // Imports a track value only when "applog_stats" has no "app_track" yet. The value
                // is derived from the package code path and parsed as JSON.
                if (TextUtils.isEmpty(AppEnvironment.getAppContext().getSharedPreferences("applog_stats", Context.MODE_PRIVATE).getString("app_track", ""))) {
                    String appTrack = com.ss.android.usergrowth.a.a(this.context.getPackageCodePath());
                    if (!TextUtils.isEmpty(appTrack)) {
                        AppLog.setAppTrack(new JSONObject(appTrack));
                    }
                    if (Logger.debug()) {
                        Logger.d("MediaAppData", "onConfigUpdate: appTrack = " + appTrack);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Retries a location request that requestLocationRefresh deferred. It runs only for a new
     * user, only while waitingInstallId is set, only when both AppLog ids are now present, and
     * only when no request is in flight.
     */
    @Override
    public void onRemoteConfigUpdate(boolean isNewUser) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(isNewUser ? (byte) 1 : 0)}, this, patchRedirect, false, 13100).isSupported && isNewUser && this.waitingInstallId && !StringUtils.isEmpty(AppLog.getInstallId()) && !StringUtils.isEmpty(AppLog.getServerDeviceId()) && !this.locationRequesting) {
            requestLocationRefresh();
        }
    }

    /**
     * Stores the static feature flags in one call. flagNetworkPref is the only one that changes
     * behaviour in the shown code.
     */
    public static void setFlags(boolean flagAllowLog2, boolean networkPref, boolean flagP2, boolean flagQ2, boolean flagR2, boolean flagAllowAds2, boolean flagS2) {
        flagAllowLog = flagAllowLog2;
        flagNetworkPref = networkPref;
        flagP = flagP2;
        flagQ = flagQ2;
        flagR = flagR2;
        flagAllowAds = flagAllowAds2;
        flagS = flagS2;
    }

    /**
     * Computes allowNetwork once and caches it, and also makes sure the custom channel info is
     * loaded. allowNetwork is assigned before the channel calls; if those throw (for example
     * getInstance without setInstance), this call returns true but later calls return the cached
     * value.
     */
    public static synchronized boolean isNetworkAllowed(Context context) {
        boolean allowed;
        synchronized (MediaAppData.class) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 13101);
            if (proxy.isSupported) {
                allowed = ((Boolean) proxy.result).booleanValue();
            } else {
                try {
                    if (allowNetwork == -1) {
                        if (flagNetworkPref) {
                            allowNetwork = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).getInt("allow_network", 0);
                        } else {
                            allowNetwork = 1;
                        }
                        if (!CustomChannelHandler.inst(context).hasGetChannels()) {
                            CustomChannelHandler.inst(context).loadInfoFromSp();
                            CustomChannelHandler.inst(context).getAppChannel(getInstance().getAppContext());
                        }
                    }
                    allowed = allowNetwork > 0;
                } catch (Exception e) {
                    allowed = true;
                }
            }
        }
        return allowed;
    }

    /**
     * Writes "allow_network" only when the value actually changes, and ignores any exception. The
     * cached field is updated before the write, so it stays updated even if the write fails.
     */
    public static synchronized void setNetworkAllowed(Context context, boolean allowed) {
        synchronized (MediaAppData.class) {
            if (PatchProxy.proxy(new Object[]{context, new Byte(allowed ? (byte) 1 : 0)}, null, patchRedirect, true, 13102).isSupported) {
                return;
            }
            try {
                int newValue = allowed ? 1 : 0;
                if (allowNetwork != newValue) {
                    allowNetwork = newValue;
                    Editor e = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
                    e.putInt("allow_network", allowNetwork);
                    a.a(e);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Persists whether the last settings upload succeeded. checkUserSettingsSend forces a resend
     * while this is false.
     */
    public void saveUserSettingsResult(boolean result) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(result ? (byte) 1 : 0)}, this, patchRedirect, false, 13103).isSupported) {
            Editor e = getSettingsPrefs(this.context).edit();
            e.putBoolean("send_user_settings_result", result);
            a.a(e);
        }
    }

    /**
     * Records when the last upload succeeded, for the 24-hour check in checkUserSettingsSend.
     */
    private void saveLastSendUserSettingsTime(long lastGetTime) {
        if (!PatchProxy.proxy(new Object[]{new Long(lastGetTime)}, this, patchRedirect, false, 13104).isSupported) {
            Editor e = getSettingsPrefs(this.context).edit();
            e.putLong("last_send_user_settings_time", lastGetTime);
            a.a(e);
        }
    }

    private boolean getSendUserSettingsResult() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13105);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return getSettingsPrefs(this.context).getBoolean("send_user_settings_result", false);
    }

    private long getLastSendUserSettingsTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13106);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return getSettingsPrefs(this.context).getLong("last_send_user_settings_time", 0);
    }

    /**
     * Does nothing while an upload is in flight. The result flag is stored as false before the
     * network check, so an offline attempt still leaves checkUserSettingsSend wanting to resend
     * next time.
     */
    private void onForegroundChanged(boolean force) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(force ? (byte) 1 : 0)}, this, patchRedirect, false, 13107).isSupported && !this.sendingSettings) {
            // A fresh object is needed because addSettingItem writes into whatever settingItems
            // currently refers to.
            this.settingItems = new JSONObject();
            fillSettingItems(force);
            this.settingKeys.clear();
            if (this.settingItems.length() != 0) {
                saveUserSettingsResult(false);
                String content = this.settingItems.toString();
                if (!NetworkMonitor.isNetworkAvailable()) {
                    return;
                }
                // Reset by message 10005 or 10006; until then, repeated calls return at the top.
                this.sendingSettings = true;
                new SendSettingsTask(this.context, this.webHandler, content, true).start();
            }
        }
    }

    /**
     * Collects name/value pairs for the next upload. put replaces an earlier value for the same
     * name.
     */
    private JSONObject settingItems = new JSONObject();


    /**
     * JSON errors are only logged, so a bad entry is dropped and the rest of the batch still goes
     * out.
     */
    public void addSettingItem(String name, int value) {
        if (PatchProxy.proxy(new Object[]{name, new Integer(value)}, this, patchRedirect, false, 13108).isSupported) {
            return;
        }
        try {
            this.settingItems.put(name, value);
        } catch (Exception e) {
            Logger.w("MediaAppData", "addSettingItem exception: " + e);
        }
    }

    /**
     * Runs only when forced or when settingKeys holds pending keys. night_mode is added as 1 or 0
     * from DialogHelper.shouldShowDialog, and the registered PrefsPersistable proxy, if any, is
     * told whether this fill is forced.
     */
    private void fillSettingItems(boolean force) {
        if (!PatchProxy.proxy(new Object[]{Byte.valueOf(force ? (byte) 1 : 0)}, this, patchRedirect, false, 13109).isSupported && (force || ((this.settingKeys != null && !this.settingKeys.isEmpty())))) {
            if (force || this.settingKeys.contains("night_mode")) {
                addSettingItem("night_mode", DialogHelper.shouldShowDialog() ? 1 : 0);
            }
            PrefsPersistable proxy = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(PrefsPersistable.class);
            if (proxy != null) {
                proxy.setEnabled(force);
            }
        }
    }

    /**
     * Sends when the last attempt failed or at least 86400000 ms (24 hours) have passed since the
     * last success. For example, a success 25 hours ago with the flag true still sends.
     */
    public void checkUserSettingsSend() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13110).isSupported) {
            boolean lastResult = getSendUserSettingsResult();
            long lastSend = getLastSendUserSettingsTime();
            boolean needSend = System.currentTimeMillis() - lastSend >= 86400000;
            if (!lastResult || needSend) {
                onForegroundChanged(true);
            }
        }
    }

    private void addNotifyMessage(IdCache.IdEntry msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 13114).isSupported) {
            this.notifyMessageIds.addId(msg);
        }
    }

    /**
     * Returns -1 for a missing or non-numeric key. Callers treat -1 as "absent" wherever they
     * guard with >= 0 or > -1.
     */
    public int getJsonInt(JSONObject holder, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder, name}, this, patchRedirect, false, 13115);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return holder.optInt(name, -1);
    }

    /**
     * Same as getJsonInt but with a caller-chosen fallback.
     */
    private int getJsonIntOrDefault(JSONObject holder, String name, int defaultValue) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder, name, new Integer(defaultValue)}, this, patchRedirect, false, 13116);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return holder.optInt(name, defaultValue);
    }

    /**
     * optString yields an empty string, not null, for a missing key. Callers then compare with
     * StringUtils.equal or check isEmpty.
     */
    public String getJsonString(JSONObject holder, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder, name}, this, patchRedirect, false, 13117);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return holder.optString(name);
    }

    /**
     * Long form of getJsonInt, also returning -1 when the key is missing.
     */
    long getJsonLong(JSONObject holder, String name) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{holder, name}, this, patchRedirect, false, 13118);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        return holder.optLong(name, -1);
    }

    /**
     * Appends without clearing, skipping empty entries. A null array adds nothing, so callers
     * clear the list first when they replace it.
     */
    private void addJsonStrings(JSONArray array, List<String> results) {
        if (!PatchProxy.proxy(new Object[]{array, results}, this, patchRedirect, false, 13119).isSupported && array != null) {
            int length = array.length();
            for (int j = 0; j < length; j++) {
                String value = array.optString(j);
                if (value != null && value.length() > 0) {
                    results.add(value);
                }
            }
        }
    }

    /**
     * Passes the default settings JSON to the PrefsPersistable proxy only when it is the first
     * default set. It returns false in every case, so it never triggers a save by itself.
     */
    private boolean notifyHotfixConfig(JSONObject config, boolean isDefaultSetting) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{config, Byte.valueOf(isDefaultSetting ? (byte) 1 : 0)}, this, patchRedirect, false, 13122);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (!isDefaultSetting) {
            return false;
        }
        PrefsPersistable persistableProxy = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(PrefsPersistable.class);
        if (persistableProxy != null) {
            persistableProxy.loadFromJson(config);
        }
        return false;
    }

    /**
     * Starts an AppSettingsTask only when no request is in flight, both AppLog ids exist, over an
     * hour has passed since the last handled result, the network is up, and over two minutes have
     * passed since the last start. Missing ids set waitingInstallId instead.
     */
    private void requestLocationRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13123).isSupported) {
            long now = System.currentTimeMillis();
            if (!this.locationRequesting) {
                if (!StringUtils.isEmpty(AppLog.getInstallId())) {
                    if (!StringUtils.isEmpty(AppLog.getServerDeviceId())) {
                        boolean needFreshLocation = false;
                        if (now - this.lastLocationTime > 3600000) {
                            needFreshLocation = true;
                        }
                        if (needFreshLocation && NetworkMonitor.isNetworkAvailable() && now - this.lastLocationRequestTime > 120000) {
                            this.lastLocationRequestTime = now;
                            new AppSettingsTask(this.context, this.webHandler, !this.defaultSettingLoaded).start();
                            this.locationRequesting = true;
                            this.waitingInstallId = false;
                            return;
                        }
                        return;
                    }
                }
                // Reached only when an id is missing. The failed time or network checks return
                // earlier and leave the flag alone.
                this.waitingInstallId = true;
            }
        }
    }

    /**
     * Stamps lastLocationTime first, so the one-hour wait in requestLocationRefresh counts from
     * this point. The first result with default settings marks them loaded and forces a save.
     * Remote app settings save only if applyRemoteConfig reports a change.
     */
    private void handlePendingResult(AppSettingsTask.Result result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, patchRedirect, false, 13124).isSupported) {
            this.lastLocationTime = System.currentTimeMillis();
            boolean notifySaveSettings = false;
            boolean isDefaultSetting = false;
            if (result.hasDefaultSettings && !this.defaultSettingLoaded) {
                this.defaultSettingLoaded = true;
                isDefaultSetting = true;
                notifySaveSettings = false | true;
            }
            if (result.defaultSettings != null) {
                notifySaveSettings |= notifyHotfixConfig(result.defaultSettings, isDefaultSetting);
            }
            if (result.appSettings != null) {
                notifySaveSettings |= applyRemoteConfig(result.appSettings);
            }
            if (notifySaveSettings) {
                saveSettings(this.context);
            }
            // Runs after the merge, because applyRemoteConfig may have changed unifyApiUseragent.
            updateUserAgent();
        }
    }

    /**
     * Skips the push only when unifyApiUseragent is exactly 0; the unset value -1 still pushes
     * getUserAgent().
     */
    public void updateUserAgent() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13125).isSupported && this.unifyApiUseragent != 0) {
            com.bytedance.frameworks.baselib.network.http.e_2.a(getUserAgent());
        }
    }

    /**
     * Returns the JVM "http.agent" system property, which can be null if the platform does not set
     * it.
     */
    public String getUserAgent() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13126);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return System.getProperty("http.agent");
    }

    public long getSendInstallAppsInterval() {
        return this.sendInstallAppsInterval;
    }

    public long getSendRecentAppsInterval() {
        return this.sendRecentAppsInterval;
    }

    public int getVideoStatisticsFlag() {
        return this.videoStatisticsFlag;
    }

    public boolean isVideoDiagnosisEnabled() {
        // Only the exact value 1 counts as enabled, so -1 or 2 disable diagnosis.
        return this.videoDiagnosisFlag == 1;
    }

    public int getVideoPlayRetryInterval() {
        return this.videoPlayRetryInterval;
    }

    public int getVideoPlayRetryPolicy() {
        return this.videoPlayRetryPolicy;
    }

    /**
     * Set once the user agrees to play videos over mobile data; kept for this run of the app only.
     */
    public void setAllowMobileTraffic(boolean allow) {
        this.allowMobileTraffic = allow;
    }

    public boolean isMobilePlayAllowed() {
        return this.allowMobileTraffic;
    }

    /**
     * One download at a time, and none when no URL is configured. Messages 106 and 107 reset
     * fetchingWhiteListFile.
     */
    private void requestWhiteListFile() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13127).isSupported && !this.fetchingWhiteListFile && !StringUtils.isEmpty(this.downloadWhiteListFileUrl)) {
            this.fetchingWhiteListFile = true;
            new WhiteListFileTask(this.context, this.webHandler, this.downloadWhiteListFileUrl).start();
        }
    }

    /**
     * Replaces whiteListFromFile only when the text parses as a non-empty JSON array. Empty text,
     * an empty array or bad JSON keep the previous entries.
     */
    private void parseWhiteListFile() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 13128).isSupported && !StringUtils.isEmpty(this.downloadWhiteListFileStr)) {
            try {
                JSONArray array = new JSONArray(this.downloadWhiteListFileStr);
                if (array.length() > 0) {
                    this.whiteListFromFile.clear();
                    addJsonStrings(array, this.whiteListFromFile);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads each field with the same default that the constructor sets. List strings are parsed
     * into their lists, and a parse failure leaves the list empty because it was cleared first.
     */
    public void loadPreferences(SharedPreferences pref) {
        if (!PatchProxy.proxy(new Object[]{pref}, this, patchRedirect, false, 13129).isSupported) {
            this.defaultSettingLoaded = pref.getBoolean("default_setting_loaded", false);
            this.keepNotifyCount = pref.getInt("keep_notify_count", 0);
            this.maxNotifyCount = pref.getInt("max_notify_count", 0);
            this.notifyFreshPeriod = pref.getInt("notify_fresh_period", 0);
            this.interceptUrls = pref.getString("intercept_urls", "");
            if (this.interceptUrls == null) {
                this.interceptUrls = "";
            }
            try {
                this.interceptUrlList.clear();
                if (this.interceptUrls.length() > 0) {
                    addJsonStrings(new JSONArray(this.interceptUrls), this.interceptUrlList);
                }
            } catch (Exception e) {
            }
            this.downloadWhiteListStr = pref.getString("download_white_list", "");
            if (this.downloadWhiteListStr == null) {
                this.downloadWhiteListStr = "";
            }
            try {
                this.downloadWhiteList.clear();
                if (this.downloadWhiteListStr.length() > 0) {
                    addJsonStrings(new JSONArray(this.downloadWhiteListStr), this.downloadWhiteList);
                }
            } catch (Exception e) {
            }
            this.forceJsPermission = pref.getInt("force_js_permission", -1);
            this.allowHtmlVideo = pref.getBoolean("allow_html_video", true);
            this.forceNoHwAcceleration = pref.getInt("force_no_hw_acceleration", 0);
            this.tweakWebviewBug = pref.getInt("tweak_webview_bug", -1);
            this.tweakWebviewDevicemotion = pref.getInt("tweak_webview_devicemotion", -1);
            this.tweakWebviewDrawingCache = pref.getInt("tweak_webview_drawing_cache", -1);
            this.unifyApiUseragent = pref.getInt("unify_api_useragent", -1);
            this.clearCacheTime = pref.getLong("clear_cache_time", this.clearCacheTime);
            this.slideHintShowed = pref.getBoolean("slide_hint_showed", false);
            // slideHintDone starts equal to the stored flag on every load.
            this.slideHintDone = this.slideHintShowed;
            this.lastHintVersion = pref.getInt("last_hint_version", 0);
            this.hintVersionDelayDays = pref.getInt("hint_version_delay_days", 1);
            // Clamps the delay to 1..16 days. For example, a stored 0 becomes 1 and a stored 30
            // becomes 16.
            if (this.hintVersionDelayDays < 1) {
                this.hintVersionDelayDays = 1;
            } else if (this.hintVersionDelayDays > 16) {
                this.hintVersionDelayDays = 16;
            }
            this.lastHintTime = pref.getLong("last_hint_time", 0);
            this.lastVersionCode = pref.getInt("last_version_code", 0);
            this.settingsLoaded = true;
            this.preDownloadVersion = pref.getInt("pre_download_version", 0);
            this.preDownloadStartTime = pref.getLong("pre_download_start_time", 0);
            this.preDownloadDelayDays = pref.getInt("pre_download_delay_days", 0);
            this.preDownloadDelaySecond = pref.getLong("pre_download_delay_second", -1);
            this.appShortcutShowed = pref.getBoolean("app_shortcut_showed", false);
            this.showRecommandTab = pref.getBoolean("show_recommand_tab", false);
            // The key includes a leading space. savePreferences and applyRemoteConfig use the same
            // spelling, so all three must change together.
            this.reportSendHtml = pref.getBoolean(" report_send_html", isReportSendHtmlDefault());
            this.lastSignTime = pref.getLong("last_sign_time", 0);
            this.closeActivePushAlert = pref.getBoolean("close_active_push_alert", true);
            this.sendInstallAppsInterval = pref.getLong("send_install_apps_interval", 0);
            this.sendRecentAppsInterval = pref.getLong("send_recent_apps_interval", 0);
            this.sendBrowserInfoInterval = pref.getLong("send_browser_info_interval", 10000);
            this.lastSendBrowserInfoTime = pref.getLong("last_send_browser_info_Time", 0);
            this.lastSendBrowserInfoSuccess = pref.getBoolean("last_send_browser_info_success", false);
            this.lastSendBrowserInfoMd5 = pref.getString("last_send_browser_info_md5", "");
            this.allowBrowserInfo = pref.getInt("allow_browser_info", 0);
            this.hasAgreeProtocol = pref.getBoolean("has_agree_protocol", false);
            this.allowUmsocial = pref.getInt("allow_umsocial", 1);
            this.allowInsideDownloadManager = pref.getInt("allow_inside_download_manager", 1);
            this.allowLauncherAds = pref.getInt("allow_launcher_ads", 1);
            this.fixImmMemoryLeak = pref.getInt("fix_imm_memory_leak", -1);
            this.notifyMessageIds.loadIds(pref.getString("notify_message_ids", ""));
            this.taobaoSdkTags = pref.getString("taobao_sdk_tags", "");
            this.taobaoSdkRefreshInterval = pref.getLong("taobao_sdk_refresh_interval", 21600);
            this.wapLoadTimeLimitWifi = pref.getLong("wap_load_time_limit_wifi", -1);
            this.wapLoadTimeLimitMobile = pref.getLong("wap_load_time_limit_mobile", -1);
            this.firstLocalActivateTime = pref.getLong("first_local_activate_time", -1);
            long now = System.currentTimeMillis();
            // A missing value (-1) or a time in the future is replaced with the current time, and
            // pendingSettingsSave makes onActivityShown write it out.
            if (this.firstLocalActivateTime < 0 || this.firstLocalActivateTime > now) {
                this.firstLocalActivateTime = now;
                this.pendingSettingsSave = true;
            }
            this.useWeiboSdk = pref.getInt("use_weibo_sdk", 1);
            this.hasSetGetuiAlias = pref.getBoolean("has_set_getui_alias", false);
            this.videoStatisticsFlag = pref.getInt("video_statistics_flag", 0);
            this.videoDiagnosisFlag = pref.getInt("video_diagnosis_flag", 1);
            this.videoPlayRetryInterval = pref.getInt("video_play_retry_interval", 15);
            this.videoPlayRetryPolicy = pref.getInt("video_play_retry_policy", 1);
            this.showVideoSeekbar = pref.getInt("show_video_seekbar", 1);
            this.downloadWhiteListFileUrl = pref.getString("download_white_list_file_url", "");
            this.downloadWhiteListFileMd5 = pref.getString("download_white_list_file_md5", "");
            this.downloadWhiteListFileStr = pref.getString("download_white_list_file_str", "");
            this.downloadWhiteListFileTime = pref.getLong("download_white_list_file_time", 0);
            this.lastLoginMobile = pref.getString("last_login_mobile", "");
            this.mobileRegexAndroid = pref.getString("mobile_regex_android", "[['^(\\\\+86)?(1\\\\d{10})$', '$2']]");
            this.notifyPlatformExpiredPeriod = pref.getInt("notify_platform_expired_period", 5);
            this.adTrackUrlList = pref.getString("ad_track_url_list", "");
            // Registered PrefsPersistable implementations load their own keys from the same
            // preferences.
            PrefsPersistable proxy = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(PrefsPersistable.class);
            if (proxy != null) {
                proxy.loadFrom(pref);
            }
            // Parses after downloadWhiteListFileStr has been loaded above.
            parseWhiteListFile();
        }
    }

    /**
     * Writes fields into the given editor without saving it. saveSettings handles that.
     * last_version_code comes from the current appConfig.f(), not from the loaded field.
     */
    public void savePreferences(SharedPreferences.Editor e) {
        if (!PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 13130).isSupported) {
            e.putBoolean("default_setting_loaded", this.defaultSettingLoaded);
            e.putInt("keep_notify_count", this.keepNotifyCount);
            e.putInt("max_notify_count", this.maxNotifyCount);
            e.putInt("notify_fresh_period", this.notifyFreshPeriod);
            e.putString("intercept_urls", this.interceptUrls);
            e.putString("download_white_list", this.downloadWhiteListStr);
            e.putInt("force_js_permission", this.forceJsPermission);
            e.putBoolean("allow_html_video", this.allowHtmlVideo);
            e.putInt("force_no_hw_acceleration", this.forceNoHwAcceleration);
            e.putInt("tweak_webview_bug", this.tweakWebviewBug);
            e.putInt("tweak_webview_devicemotion", this.tweakWebviewDevicemotion);
            e.putInt("tweak_webview_drawing_cache", this.tweakWebviewDrawingCache);
            e.putInt("unify_api_useragent", this.unifyApiUseragent);
            e.putLong("clear_cache_time", this.clearCacheTime);
            e.putInt("last_version_code", this.appConfig.f());
            e.putBoolean("app_shortcut_showed", this.appShortcutShowed);
            e.putBoolean(" report_send_html", this.reportSendHtml);
            e.putBoolean("close_active_push_alert", this.closeActivePushAlert);
            e.putLong("send_install_apps_interval", this.sendInstallAppsInterval);
            e.putLong("send_recent_apps_interval", this.sendRecentAppsInterval);
            e.putLong("send_browser_info_interval", this.sendBrowserInfoInterval);
            e.putLong("last_send_browser_info_Time", this.lastSendBrowserInfoTime);
            e.putBoolean("last_send_browser_info_success", this.lastSendBrowserInfoSuccess);
            e.putString("last_send_browser_info_md5", this.lastSendBrowserInfoMd5);
            e.putInt("allow_browser_info", this.allowBrowserInfo);
            e.putInt("allow_inside_download_manager", this.allowInsideDownloadManager);
            e.putInt("allow_launcher_ads", this.allowLauncherAds);
            e.putInt("fix_imm_memory_leak", this.fixImmMemoryLeak);
            e.putBoolean("has_agree_protocol", this.hasAgreeProtocol);
            e.putInt("allow_umsocial", this.allowUmsocial);
            e.putString("notify_message_ids", this.notifyMessageIds.saveIds());
            e.putString("taobao_sdk_tags", this.taobaoSdkTags);
            e.putLong("taobao_sdk_refresh_interval", this.taobaoSdkRefreshInterval);
            e.putLong("wap_load_time_limit_wifi", this.wapLoadTimeLimitWifi);
            e.putLong("wap_load_time_limit_mobile", this.wapLoadTimeLimitMobile);
            e.putLong("first_local_activate_time", this.firstLocalActivateTime);
            e.putInt("use_weibo_sdk", this.useWeiboSdk);
            e.putBoolean("has_set_getui_alias", this.hasSetGetuiAlias);
            e.putInt("video_statistics_flag", this.videoStatisticsFlag);
            e.putInt("video_diagnosis_flag", this.videoDiagnosisFlag);
            e.putInt("video_play_retry_interval", this.videoPlayRetryInterval);
            e.putInt("video_play_retry_policy", this.videoPlayRetryPolicy);
            e.putInt("show_video_seekbar", this.showVideoSeekbar);
            e.putString("download_white_list_file_url", this.downloadWhiteListFileUrl);
            // The md5 is stored only once file content exists. If applyRemoteConfig changed the
            // md5 but no download has arrived, the old md5 stays stored and the fetch can repeat
            // after a restart.
            if (!StringUtils.isEmpty(this.downloadWhiteListFileStr)) {
                e.putString("download_white_list_file_md5", this.downloadWhiteListFileMd5);
            }
            e.putString("download_white_list_file_str", this.downloadWhiteListFileStr);
            e.putLong("download_white_list_file_time", this.downloadWhiteListFileTime);
            e.putString("last_login_mobile", this.lastLoginMobile);
            e.putString("mobile_regex_android", this.mobileRegexAndroid);
            e.putInt("notify_platform_expired_period", this.notifyPlatformExpiredPeriod);
            e.putString("ad_track_url_list", this.adTrackUrlList);
            PrefsPersistable proxy = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(PrefsPersistable.class);
            if (proxy != null) {
                proxy.saveTo(e);
            }
        }
    }

    /**
     * Merges one remote settings object into the fields and returns true when anything changed.
     * Each key has its own guard: some accept values >= 0, some only values > 0, and some take any
     * value, so a missing key (-1) resets them.
     */
    public boolean applyRemoteConfig(JSONObject json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, patchRedirect, false, 13131);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        boolean changed = false;
        int umsocial = getJsonInt(json, "allow_umsocial");
        if (umsocial >= 0 && umsocial != this.allowUmsocial) {
            this.allowUmsocial = umsocial;
            changed = true;
        }
        int umsocialAgain = getJsonInt(json, "allow_umsocial");
        if (umsocialAgain >= 0 && umsocialAgain != this.allowUmsocial) {
            this.allowUmsocial = umsocialAgain;
            changed = true;
        }
        int insideDownloadManager = getJsonInt(json, "allow_inside_download_manager");
        if (insideDownloadManager > 0 && insideDownloadManager != this.allowInsideDownloadManager) {
            this.allowInsideDownloadManager = insideDownloadManager;
            changed = true;
        }
        int launcherAds = getJsonInt(json, "allow_launcher_ads");
        if (launcherAds > 0 && launcherAds != this.allowLauncherAds) {
            this.allowLauncherAds = launcherAds;
            changed = true;
        }
        // No guard here, so a missing key sets the field to -1.
        int fixImmLeak = getJsonInt(json, "fix_imm_memory_leak");
        if (fixImmLeak != this.fixImmMemoryLeak) {
            this.fixImmMemoryLeak = fixImmLeak;
            changed = true;
        }
        int newMaxNotifyCount = getJsonInt(json, "max_notify_count");
        if (newMaxNotifyCount > 0 && newMaxNotifyCount != this.maxNotifyCount) {
            this.maxNotifyCount = newMaxNotifyCount;
            changed = true;
        }
        int newNotifyFreshPeriod = getJsonInt(json, "notify_fresh_period");
        if (newNotifyFreshPeriod > 0 && newNotifyFreshPeriod != this.notifyFreshPeriod) {
            this.notifyFreshPeriod = newNotifyFreshPeriod;
            changed = true;
        }
        // Uses the same leading-space key as the preferences. A missing key (-1) leaves the
        // boolean alone, 0 makes it false, and any positive value makes it true.
        int reportSendHtmlValue = getJsonInt(json, " report_send_html");
        boolean sendHtml = reportSendHtmlValue > 0;
        if (reportSendHtmlValue >= 0 && sendHtml != this.reportSendHtml) {
            this.reportSendHtml = sendHtml;
            changed = true;
        }
        boolean closePushAlert = false;
        int closePushAlertValue = getJsonInt(json, "close_active_push_alert");
        if (closePushAlertValue > 0) {
            closePushAlert = true;
        }
        if (closePushAlertValue >= 0 && closePushAlert != this.closeActivePushAlert) {
            this.closeActivePushAlert = closePushAlert;
            changed = true;
        }
        long installAppsInterval = getJsonLong(json, "send_install_apps_interval");
        if (installAppsInterval >= 0 && installAppsInterval != this.sendInstallAppsInterval) {
            this.sendInstallAppsInterval = installAppsInterval;
            changed = true;
        }
        long recentAppsInterval = getJsonLong(json, "send_recent_apps_interval");
        if (recentAppsInterval >= 0 && recentAppsInterval != this.sendRecentAppsInterval) {
            this.sendRecentAppsInterval = recentAppsInterval;
            changed = true;
        }
        int weiboSdk = getJsonInt(json, "use_weibo_sdk");
        if (weiboSdk != this.useWeiboSdk && weiboSdk >= 0) {
            this.useWeiboSdk = weiboSdk;
            changed = true;
        }
        // Values of 10000 or below, including a missing key (-1), are raised to 10000. For
        // example, 5000 stores 10000 and 15000 stores 15000.
        long browserInfoInterval = getJsonLong(json, "send_browser_info_interval");
        if (browserInfoInterval != this.sendBrowserInfoInterval) {
            long interval;
            if (browserInfoInterval > 10000) {
                interval = browserInfoInterval;
            } else {
                interval = 10000;
            }
            this.sendBrowserInfoInterval = interval;
            changed = true;
        }
        try {
            // Compares the array's JSON text with the stored text. A missing array yields "",
            // which clears the list.
            JSONArray array = json.optJSONArray("intercept_urls");
            String urls = array != null ? array.toString() : "";
            if (!urls.equals(this.interceptUrls)) {
                try {
                    this.interceptUrlList.clear();
                    this.interceptUrls = urls;
                    addJsonStrings(array, this.interceptUrlList);
                } catch (Exception e) {
                }
                changed = true;
            }
        } catch (Exception e) {
        }
        try {
            JSONArray whiteListArray = json.optJSONArray("download_white_list");
            String whiteListJson = whiteListArray != null ? whiteListArray.toString() : "";
            if (!whiteListJson.equals(this.downloadWhiteListStr)) {
                try {
                    this.downloadWhiteList.clear();
                    this.downloadWhiteListStr = whiteListJson;
                    addJsonStrings(whiteListArray, this.downloadWhiteList);
                } catch (Exception e) {
                }
                changed = true;
            }
        } catch (Exception e) {
        }
        int forceJs = getJsonInt(json, "force_js_permission");
        if (forceJs != this.forceJsPermission) {
            this.forceJsPermission = forceJs;
            changed = true;
        }
        // A missing key gives -1, which is not 0, so html video stays allowed unless the server
        // sends 0.
        boolean htmlVideoAllowed = getJsonInt(json, "allow_html_video") != 0;
        if (htmlVideoAllowed != this.allowHtmlVideo) {
            this.allowHtmlVideo = htmlVideoAllowed;
            changed = true;
        }
        // Uses optInt's default of 0 instead of getJsonInt, so a missing key means 0 here.
        int forceH5 = json.optInt("force_no_hw_acceleration");
        if (forceH5 != this.forceNoHwAcceleration) {
            this.forceNoHwAcceleration = forceH5;
            changed = true;
        }
        int tweakBug = getJsonInt(json, "tweak_webview_bug");
        if (tweakBug != this.tweakWebviewBug) {
            this.tweakWebviewBug = tweakBug;
            changed = true;
        }
        int tweakDeviceMotion = getJsonInt(json, "tweak_webview_devicemotion");
        if (tweakDeviceMotion != this.tweakWebviewDevicemotion) {
            this.tweakWebviewDevicemotion = tweakDeviceMotion;
            changed = true;
        }
        int tweakDrawingCacheInTop = getJsonInt(json, "tweak_webview_drawing_cache");
        if (tweakDrawingCacheInTop != this.tweakWebviewDrawingCache) {
            this.tweakWebviewDrawingCache = tweakDrawingCacheInTop;
            changed = true;
        }
        int newVideoStatisticsFlag = getJsonInt(json, "video_statistics_flag");
        if (newVideoStatisticsFlag != this.videoStatisticsFlag) {
            this.videoStatisticsFlag = newVideoStatisticsFlag;
            changed = true;
        }
        int newVideoDiagnosisFlag = getJsonInt(json, "video_diagnosis_flag");
        if (newVideoDiagnosisFlag > -1 && newVideoDiagnosisFlag != this.videoDiagnosisFlag) {
            this.videoDiagnosisFlag = newVideoDiagnosisFlag;
            changed = true;
        }
        int newVideoPlayRetryInterval = getJsonInt(json, "video_play_retry_interval");
        if (newVideoPlayRetryInterval != this.videoPlayRetryInterval) {
            this.videoPlayRetryInterval = newVideoPlayRetryInterval;
            changed = true;
        }
        int newVideoPlayRetryPolicy = getJsonInt(json, "video_play_retry_policy");
        if (newVideoPlayRetryPolicy != this.videoPlayRetryPolicy) {
            this.videoPlayRetryPolicy = newVideoPlayRetryPolicy;
            changed = true;
        }
        int newShowVideoSeekbar = getJsonInt(json, "show_video_seekbar");
        if (newShowVideoSeekbar != this.showVideoSeekbar) {
            this.showVideoSeekbar = newShowVideoSeekbar;
            changed = true;
        }
        String whiteListUrl = getJsonString(json, "download_white_list_file_url");
        if (!StringUtils.equal(whiteListUrl, this.downloadWhiteListFileUrl)) {
            this.downloadWhiteListFileUrl = whiteListUrl;
            changed = true;
        }
        String whiteListMD5 = getJsonString(json, "download_white_list_file_md5");
        long now = System.currentTimeMillis();
        // Acts on a new md5 only when more than 86400000 ms have passed since the last download.
        // The md5 is stored and a fetch starts together.
        if (!StringUtils.equal(whiteListMD5, this.downloadWhiteListFileMd5) && now - this.downloadWhiteListFileTime > 86400000) {
            this.downloadWhiteListFileMd5 = whiteListMD5;
            requestWhiteListFile();
            changed = true;
        }
        // Missing taobao keys fall back to 0, "" and 0 through the opt defaults, not -1.
        int taoBaoSdkDisable = json.optInt("taobao_sdk_disable");
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoSdkDisable = " + taoBaoSdkDisable);
        }
        if (taoBaoSdkDisable != this.taobaoSdkDisable) {
            this.taobaoSdkDisable = taoBaoSdkDisable;
            changed = true;
        }
        String newTaoBaoSdkTags = json.optString("taobao_sdk_tags", "");
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoSdkTags = " + newTaoBaoSdkTags);
        }
        if (!(newTaoBaoSdkTags == null || newTaoBaoSdkTags.equals(this.taobaoSdkTags))) {
            this.taobaoSdkTags = newTaoBaoSdkTags;
            changed = true;
        }
        long taoBaoRefreshInterval = json.optLong("taobao_sdk_refresh_interval");
        if (Logger.debug()) {
            Logger.d("TaoBao", "get mTaoBaoRefreshInterval = " + taoBaoRefreshInterval);
        }
        if (taoBaoRefreshInterval != this.taobaoSdkRefreshInterval) {
            this.taobaoSdkRefreshInterval = taoBaoRefreshInterval;
            changed = true;
        }
        long newWapLoadTimeLimitWifi = getJsonLong(json, "wap_load_time_limit_wifi");
        if (newWapLoadTimeLimitWifi != this.wapLoadTimeLimitWifi) {
            this.wapLoadTimeLimitWifi = newWapLoadTimeLimitWifi;
            changed = true;
        }
        long newWapLoadTimeLimitMobile = getJsonLong(json, "wap_load_time_limit_mobile");
        if (newWapLoadTimeLimitMobile != this.wapLoadTimeLimitMobile) {
            this.wapLoadTimeLimitMobile = newWapLoadTimeLimitMobile;
            changed = true;
        }
        String newMobileRegexAndroid = getJsonString(json, "mobile_regex_android");
        // An empty regex is ignored, so the previous pattern or the built-in default stays in use.
        if (!StringUtils.equal(newMobileRegexAndroid, this.mobileRegexAndroid) && !StringUtils.isEmpty(newMobileRegexAndroid)) {
            this.mobileRegexAndroid = newMobileRegexAndroid;
            changed = true;
        }
        int newNotifyPlatformExpiredPeriod = getJsonInt(json, "notify_platform_expired_period");
        if (newNotifyPlatformExpiredPeriod > -1 && newNotifyPlatformExpiredPeriod != this.notifyPlatformExpiredPeriod) {
            this.notifyPlatformExpiredPeriod = newNotifyPlatformExpiredPeriod;
            changed = true;
        }
        // Every registered PrefsPersistable listener reads the same JSON, and any one of them
        // reporting a change makes the result true.
        for (Iterator iterator = com.bytedance.frameworks.observer.ListenerRegistry.getListeners(PrefsPersistable.class).iterator(); iterator.hasNext();) {
            PrefsPersistable api = (PrefsPersistable) iterator.next();
            if (api.readJson(json)) {
                changed = true;
            }
        }
        // The listener receives -1 when the key is absent.
        notifyStatus(getJsonIntOrDefault(json, "android_hotfix_switch", -1));
        return changed;
    }

    /**
     * Runs on the main looper and handles replies from the background tasks and from
     * onConfigUpdate. Each case resets the matching in-flight flag before using msg.obj, so a
     * reply with an unexpected payload still lets the next request start.
     */
    @Override
    public void handleMsg(Message msg) {
        if (!PatchProxy.proxy(new Object[]{msg}, this, patchRedirect, false, 13132).isSupported) {
            switch (msg.what) {
                // Posted by onConfigUpdate. When both the client id and the server device id
                // exist, AppLog SSIDs are saved off the main thread. The PrefsPersistable proxy is
                // cleared in either case.
                case 102:
                    if (!StringUtils.isEmpty(AppLog.getClientId()) && !StringUtils.isEmpty(AppLog.getServerDeviceId())) {
                        com.bytedance.common.utility.b.a.a(new AsyncTask<Void, Void, Void>() {
                            public static ChangeQuickRedirect patchRedirect;

                            @Override
                            @SuppressLint({"CI_StaticFieldLeak"})
                            public Void doInBackground(Void... params) {
                                // Delegates so the patch redirect check in saveSsidsInBackground
                                // applies to the background work too.
                                return saveSsidsInBackground(params);
                            }

                            @SuppressLint({"CI_StaticFieldLeak"})
                            public Void saveSsidsInBackground(Void... _params) {
                                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{_params}, this, patchRedirect, false, 13134);
                                if (proxy.isSupported) {
                                    return (Void) proxy.result;
                                }
                                HashMap<String, String> paramsMap = new HashMap<>();
                                AppLog.getSSIDs(paramsMap);
                                PushDataStore.saveSsids(MediaAppData.this.context, paramsMap);
                                return null;
                            }
                        }, new Void[0]);
                    }
                    PrefsPersistable proxy = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(PrefsPersistable.class);
                    if (proxy != null) {
                        proxy.clear();
                        return;
                    }
                    return;
                // Download finished. The text is parsed, stamped and written with commit, which
                // blocks until the two keys are on disk.
                case 106:
                    this.fetchingWhiteListFile = false;
                    if (msg.obj instanceof String) {
                        this.downloadWhiteListFileStr = (String) msg.obj;
                        parseWhiteListFile();
                        this.downloadWhiteListFileTime = System.currentTimeMillis();
                        Editor e = getSettingsPrefs(this.context).edit();
                        e.putString("download_white_list_file_str", this.downloadWhiteListFileStr);
                        e.putLong("download_white_list_file_time", this.downloadWhiteListFileTime);
                        e.commit();
                        return;
                    }
                    return;
                // Download failed; only the flag is cleared, so the next md5 change can retry.
                case 107:
                    this.fetchingWhiteListFile = false;
                    return;
                // Upload succeeded: the success flag and time are stored, which feed
                // checkUserSettingsSend.
                case 10005:
                    saveUserSettingsResult(true);
                    saveLastSendUserSettingsTime(System.currentTimeMillis());
                    this.sendingSettings = false;
                    return;
                case 10006:
                    this.sendingSettings = false;
                    return;
                // Settings result arrived. The payload is applied and onAppReady runs, then the
                // PrefsPersistable proxy is committed even if the payload was missing.
                case 10008:
                    this.locationRequesting = false;
                    if (msg.obj instanceof AppSettingsTask.Result) {
                        this.pendingResult = (AppSettingsTask.Result) msg.obj;
                        handlePendingResult(this.pendingResult);
                        onAppReady();
                    }
                    PrefsPersistable persistableProxy = com.bytedance.frameworks.observer.ListenerRegistry.createProxy(PrefsPersistable.class);
                    if (persistableProxy != null) {
                        persistableProxy.commit();
                        return;
                    }
                    return;
                // Settings request failed. Clearing the flag lets requestLocationRefresh try again
                // after its two-minute gap.
                case 10009:
                    this.locationRequesting = false;
                    return;
                // A message id is stored, and settings are saved, only when arg1 is 1; other
                // values drop the entry.
                case 10010:
                    boolean isReceive = false;
                    if (msg.obj instanceof IdCache.IdEntry) {
                        int receiveType = msg.arg1;
                        IdCache.IdEntry entry = (IdCache.IdEntry) msg.obj;
                        if (Logger.debug()) {
                            Logger.d("PushService", "save MessageId = " + entry.toString());
                        }
                        if (receiveType == 1) {
                            isReceive = true;
                        }
                        if (isReceive) {
                            addNotifyMessage(entry);
                            saveSettings(this.context);
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Does nothing when no listener has been set.
     */
    private void notifyStatus(int status) {
        if (!PatchProxy.proxy(new Object[]{new Integer(status)}, this, patchRedirect, false, 13133).isSupported && statusListener != null) {
            statusListener.onEvent(status);
        }
    }

    /**
     * Default for " report_send_html" when the preference is missing.
     */
    private boolean isReportSendHtmlDefault() {
        return true;
    }

    /**
     * Returns false, so activity results are never consumed here.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Override point for tryRefreshLocation2; returning false would stop the resume-time location
     * request.
     */
    public boolean shouldRefreshOnResume(Activity activity) {
        return true;
    }
}
