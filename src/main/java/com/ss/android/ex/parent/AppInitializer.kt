/*
 * Runs the application's startup sequence. initialize first does work for every process: version
 * info, logging, the session factory, network parameters and settings. It then returns early
 * outside the main process, and in the main process goes on to the web bridge, monitoring, crash,
 * update, patch and activity lifecycle setup. The private nested objects are the callbacks and
 * providers handed to those libraries along the way, and most of them read their answers back from
 * the AppContextImpl singleton or AccountManager when asked. The last step starts a named
 * background thread that installs the HTTP response cache through setupHttpCache.
 */
package com.ss.android.ex.parent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.net.http.HttpResponseCache
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.common.utility.NetworkClient
import com.bytedance.common.utility.concurrent.NamedThread
import com.bytedance.frameworks.baselib.log.LogSettings
import com.bytedance.frameworks.observer.ListenerRegistry
import com.bytedance.module.container.Config
import com.bytedance.module.container.ModuleManager
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.e
import com.ss.android.business.debug.DebugCrashHandler
import com.ss.android.common.applog.UrlConfig
import com.ss.android.common.params.CommonParams
import com.ss.android.common.util.CommonUtils
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.AppSettings
import com.ss.android.ex.base.configuration.AppNetworkInitializer
import com.ss.android.ex.base.configuration.LogConfigurator
import com.ss.android.ex.base.session.ExSessionFactory
import com.ss.android.ex.base.session.SessionHolder
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.NetCallbackSession
import com.ss.android.ex.base.legacy.PrefsPersistable
import com.ss.android.ex.base.legacy.SettingsHolder
import com.ss.android.ex.base.legacy.session.AppSessionTracker
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings
import com.ss.android.ex.base.legacy.newmedia.ValueHolder
import com.ss.android.ex.base.legacy.newmedia.MediaUtils
import com.ss.android.ex.base.legacy.newmedia.cache.AppCacheManager
import com.ss.android.ex.base.legacy.common.utils.DeviceUtils
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.song.ISong
import com.ss.android.ex.base.network.ExCallbackAdapter
import com.ss.android.ex.base.utils.AppProperties
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.HiddenApiBypass
import com.ss.android.ex.applog.AppLogInitializer
import com.ss.android.ex.business.account.AccountManager
import com.ss.android.ex.business.index.IndexSharedPreference
import com.ss.android.ex.business.push.PushInitializer
import com.ss.android.ex.component.update.UpdateManager
import com.ss.android.ex.component.wallet.ApplicationHolder
import com.ss.android.ex.component.web.bridge.JsBridgeHandler
import com.ss.android.ex.component.web.bridge.WebBridgeRegistrar
import com.ss.android.ex.component.web.offline.GeckoManager
import com.ss.android.ex.context.AppInfo as AppContextImpl
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.context.AppInfo2
import com.ss.android.ex.framework.storage.opcache.CacheInitializer
import com.ss.android.ex.monitor.MonitorManager
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.network.ApiHttpClient
import com.ss.android.ex.network.NetworkDebug
import com.ss.android.ex.network.NetworkManager
import com.ss.android.ex.network.tracking.NetExtraParams
import com.ss.android.ex.network.tracking.ParamsProvider
import com.ss.android.ex.parent.configuration.app.AppConfigurator
import com.ss.android.ex.parent.configuration.classroom.ClassroomConfigurator
import com.ss.android.ex.parent.configuration.crash.CrashConfigurator
import com.ss.android.ex.parent.configuration.patch.PatchInitializer
import com.ss.android.ex.parent.configuration.router.RouterConfigurator
import com.ss.android.ex.parent.configuration.tea.TeaConfigRegistrar
import com.ss.android.ex.parent.host.HostBridge
import com.ss.android.ex.passport.ExTTAccount
import com.ss.android.ex.passport.UserSessionStore as SpipeData
import com.ss.android.ex.passport.secsdk.SecSdkConfig
import com.ss.android.ex.toolkit.activity.ActivityTracker
import com.ss.android.image.ImageManager
import org.json.JSONObject
import java.io.File
import java.io.IOException

object AppInitializer {
    /**
     * Checked at the start of initialize; when it is non-null, that listener is unregistered from
     * ListenerRegistry before a new AppLogCallback is registered.
     */
    private var appLogCallback: AppLogCallback? = null

    /**
     * Version info is loaded first because push, AppConfigurator, CommonParams and NetworkManager
     * all read the channel, version or appId from the same AppContextImpl instance. The
     * CommonParams values are set before NetworkManager.init is called.
     */
    fun initialize(appContext: Application, articleApplication: ArticleApplication) {
        val appInfo = AppContextImpl.getInstance()
        // isMainProcess is passed so version loading knows which process it runs in; the same
        // check gates push setup below and the whole second half of this method.
        appInfo.loadVersionInfo(CommonUtils.isMainProcess(appContext), AppProperties.getInstance().channel)
        if (CommonUtils.isMainProcess(appContext)) {
            PushInitializer.initPush(appContext, AppContextImpl.getInstance())
        }
        AppConfigurator.init(AppContextImpl.getInstance(), articleApplication.getAppData())
        AppLogInitializer.init(appContext, true, UrlConfig.CHINA, AppProperties.getInstance().channel)
        if (appLogCallback != null) {
            ListenerRegistry.unregister(appLogCallback!!)
        }
        // Registered under the PrefsPersistable type; its commit re-runs MonitorManager.init in
        // the main process.
        ListenerRegistry.register(PrefsPersistable::class.java, AppLogCallback(appContext))
        // elapsedRealtime is a monotonic clock counting time since boot, so the cold start time is
        // not affected by wall-clock changes.
        QualityStatReporter.coldStartTime = SystemClock.elapsedRealtime()
        IndexSharedPreference.init(appContext)
        CrashConfigurator.init(appContext)
        // The factory wraps each NetCallbackSession in an ExCallbackAdapter; see
        // NetworkCallFactory.
        SessionHolder.setFactory(NetworkCallFactory)
        ApplicationHolder.setApplication(appContext)
        CacheInitializer.init(appContext)
        AppEnvironment.obtainInstance().setAppInfo(AppInfoProvider)
        // Config.DEBUG is copied once here, after AppEnvironment has been given AppInfoProvider
        // and before ModuleManager is obtained, so later changes to the debug state are not
        // reflected.
        Config.DEBUG = AppEnvironment.isDebugEnabled()
        ModuleManager.getInstance(appContext)
        LogConfigurator.setupLogging(appContext)
        NetworkClient.setDefault(ApiHttpClient())
        CommonParams.setProvider(SettingsHolder())
        CommonParams.setChannel(AppContextImpl.getInstance().channel)
        CommonParams.setVersion(AppContextImpl.getInstance().versionName, AppContextImpl.getInstance().versionCode)
        AppNetworkInitializer.initCookies(appContext)
        NetworkManager.init(CustomHeaderProvider, appContext, AppContextImpl.getInstance(),
                AppSessionTracker.getInstance())
        ValueHolder.setValue(AppContextImpl.getInstance().appId)
        AppNetworkInitializer.scheduleDelayedInit()
        MediaUtils.setContext(appContext)
        // When the select checkbox setting is off, push is forced off, and nothing is written if
        // push is already off. For example, checkbox disabled and push enabled leads to
        // setPushEnabled(false), while checkbox enabled leaves push unchanged.
        if (!NotificationSettings.isSelectCheckboxEnabled(appContext)) {
            if (NotificationSettings.isPushEnabled(appContext)) {
                NotificationSettings.setPushEnabled(appContext, false)
            }
        }
        LogSettings.setDebugChecker(DebugLogChecker)
        AppSettings.init(appContext)
        ImageManager.getInstance().init(appContext)

        DimensionUtils.setUpdateCallback(EmptyUpdateCallback)

        ExConfig.onAppCreated()

        // ExConfig.onAppCreated runs just before this, and getBaseUrl supplies the base URL the
        // account instance is initialized with.
        ExTTAccount.getInstance().init(appContext, ExConfig.getBaseUrl())

        // everything below only runs in the main process
        if (!CommonUtils.isMainProcess(appContext)) {
            return;
        }
        AppUtils2.setContext(appContext)
        if (DeviceUtils.isRunningOnDevice()) {
            // Posted to the main looper with a 5000 ms delay, so DebugCrashHandler is installed
            // about five seconds after startup, and only when isRunningOnDevice returns true.
            Handler(Looper.getMainLooper()).postDelayed(DebugPanelInitTask(appContext), 5000)
        }
        WebBridgeRegistrar.enableDebug(AppEnvironment.isDebugEnabled())
        WebBridgeRegistrar.registerHandler(WebBridgeHandler())
        // The !! makes a null instance throw NullPointerException here, which stops the rest of
        // main-process startup.
        SecSdkConfig.getInstance()!!.initSdk()
        HiddenApiBypass.bypassHiddenApiRestrictions()
        RouterConfigurator.init(appContext)
        // The three MonitorManager calls run in this order: APM, then general init, then crash
        // monitoring with the app info singleton.
        MonitorManager.getInstance().initApm(appContext)
        MonitorManager.getInstance().init(appContext)
        MonitorManager.getInstance().initCrash(AppContextImpl.getInstance())
        ExAppSettings.getInstance().let {
            QualityStatReporter.startQualityStat(it.qualityStatSettings)
        }
        GeckoManager.getInstance();

        // user_id is added to the extra network params only when the user is logged in at startup;
        // a later login does not pass through this line.
        if (AccountManager.getInstance().isLoggedIn) {
            NetExtraParams.getInstance().addParam("user_id",
                    AccountManager.getInstance().userId.toString())
        }

        ClassroomConfigurator.init()
        // getService looks up the ISong implementation by its interface, and init is called on the
        // result directly.
        ServiceManager.getService(ISong::class.java).init(appContext)

        // CrashConfigurator.init ran early in every process, but start is only reached in the main
        // process.
        CrashConfigurator.start()
        UpdateManager.init()
        PatchInitializer.init(true, appContext)
        TeaConfigRegistrar.registerConfigListener()
        // Both callbacks are registered on the Application, so they see activities created from
        // this point on.
        appContext.registerActivityLifecycleCallbacks(ActivityTracker.LifecycleCallbacks())
        appContext.registerActivityLifecycleCallbacks(AppCacheManager.getInstance())

        // Started last, so cache installation can overlap whatever the caller does after
        // initialize returns.
        val lowPriorityInit = AsyncInitThread(appContext, "Application-AsyncInit")
        lowPriorityInit.start()
    }

    /**
     * Installs a 10 MiB HTTP response cache (10 * 1024 * 1024 = 10,485,760 bytes) in the
     * ss-http-cache-v2 folder under the app cache directory. Any exception, including the
     * IOException from install, is caught and printed, so startup continues without a cache.
     */
    fun setupHttpCache(appContext: Application) {
        try {
            val httpCacheDir = File(CommonUtils.getCacheDirPath(appContext), "ss-http-cache-v2")
            val httpCacheSize = (10 * 1024 * 1024).toLong()
            HttpCacheInstaller.installCache(httpCacheDir, httpCacheSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    object HttpCacheInstaller {
        @Throws(IOException::class)
        fun installCache(dir: File, size: Long) {
            HttpResponseCache.install(dir, size)
        }
    }

    /**
     * A PrefsPersistable whose only work is in commit. Every load, save, JSON, enable and clear
     * method does nothing, and readJson always returns false.
     */
    private class AppLogCallback(private val appContext: Application)
        : PrefsPersistable {

        override fun saveTo(editor: SharedPreferences.Editor) {}

        override fun loadFrom(preferences: SharedPreferences) {}

        /**
         * Re-initializes MonitorManager in the main process each time commit is called; in any
         * other process it does nothing.
         */
        override fun commit() {
            if (CommonUtils.isMainProcess(appContext)) {
                MonitorManager.getInstance().init(appContext)
            }
        }

        override fun release() {

        }

        override fun loadFromJson(jsonObject: JSONObject) {}

        override fun readJson(jsonObject: JSONObject): Boolean {
            return false
        }

        override fun setEnabled(enabled: Boolean) {}

        override fun clear() {

        }
    }

    /**
     * Implements UpdateCallback with no body of its own, so nothing is overridden.
     */
    private object EmptyUpdateCallback : DimensionUtils.UpdateCallback

    /**
     * Log debug mode follows NetworkDebug.isEnabled; the context argument is ignored, so a null
     * context is accepted.
     */
    private object DebugLogChecker : LogSettings.DebugChecker {
        override fun isDebugEnabled(context: Context?): Boolean {
            return NetworkDebug.isEnabled()
        }
    }

    /**
     * Each answer is read at call time from AccountManager, the user session store or the
     * AppContextImpl singleton. The values therefore reflect the current login and version state
     * rather than a snapshot taken at startup.
     */
    private object AppInfoProvider : AppInfo2 {
        override fun isDebugBuild(): Boolean {
            return AccountManager.getInstance().isDebugAccount
        }

        override fun isTestEnvironment(): Boolean {
            return AccountManager.getInstance().isLoggedIn
        }

        override fun getBuildTime(): Long {
            val userSession = SpipeData.getInstance()
            return userSession.userId
        }

        override fun getPlatformId(): Int {
            return AppContextImpl.getInstance().versionCode
        }

        override fun getAppId(): Int {
            return AppContextImpl.getInstance().productId
        }

        override fun getAppKey(): String {
            return AppContextImpl.getInstance().channel
        }

        override fun getAppDisplayName(): String {
            return AppContextImpl.getInstance().appName
        }

        override fun getVersion(): String {
            return AppContextImpl.getInstance().versionName
        }

        override fun getServicePhone(): String {
            return "4001000762"
        }
    }

    private object NetworkCallFactory : ExSessionFactory {
        override fun createSession(session: NetCallbackSession): e<*> {
            // The adapter is the retrofit callback (e) that the session forwards responses to.
            return wrapCallback(session)
        }

        /**
         * The cast to IExCallback throws ClassCastException when the session does not implement
         * that interface.
         */
        private fun wrapCallback(session: NetCallbackSession): ExCallbackAdapter<*> {
            return ExCallbackAdapter(session as IExCallback<*>)
        }
    }

    /**
     * Returns ExConfig.getCustomHeaders on each call, so the network layer gets the current header
     * map rather than a copy made at startup.
     */
    private object CustomHeaderProvider : ParamsProvider {
        override fun getParams(): MutableMap<String, String> {
            return ExConfig.getCustomHeaders()
        }
    }

    /**
     * Installs DebugCrashHandler when run. The inner Runnable is run at once on the same thread,
     * which is the main thread when the task is posted from initialize.
     */
    private class DebugPanelInitTask internal constructor(private val application: Application) : Runnable {

        override fun run() {
            val initCallback = Runnable {
                DebugCrashHandler.install(application)
            }
            initCallback.run()
        }
    }

    /**
     * The thread body only calls setupHttpCache, which catches its own exceptions, so the thread
     * ends normally even when the cache cannot be installed.
     */
    private class AsyncInitThread(private val application: Application, name: String)
        : NamedThread(name) {
        override fun run() {
            setupHttpCache(application)
        }
    }

    /**
     * Forwards each bridge call, with its activity and full parameter object, to HostBridge.handle
     * and returns that boolean unchanged.
     */
    private class WebBridgeHandler : JsBridgeHandler {

        override fun handle(activity: Activity, allParams: JSONObject): Boolean {
            return HostBridge.handle(activity, allParams);
        }

    }
}
