package com.ss.android.ex.context

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.moduleapis.passport.IPassportService
import com.ss.android.ex.toolkit.NotchUtils

/**
 * The app's environment: app info, host tab state and the application itself. It is also a
 * Context wrapping the application, so getDefaultInstance() can be handed to anything that needs
 * a Context once setApplication has run.
 */
class AppEnvironment private constructor(base: Context?) : ContextWrapper(base) {
    private var storedAppInfo : AppInfo2? = null
    /**
     * -1 means not set yet, so isTabIndexValid() is false until setTabIndex is called.
     */
    private var tabIndex : Int = -1

    /**
     * The fallback is not stored, so a later setAppInfo still takes effect.
     */
    fun getAppInfo() : AppInfo2 {
        // 未设置时使用默认信息，不写回字段
        return storedAppInfo ?: AppInfo2.DEFAULT
    }

    val appInfo: AppInfo2
        @JvmName("appInfoValue") get() = getAppInfo()

    /**
     * Returns this so calls can be chained; passing null goes back to AppInfo2.DEFAULT.
     */
    fun setAppInfo(info : AppInfo2?) : AppEnvironment {
        storedAppInfo = info
        return this
    }

    fun setTabIndex(index : Int) {
         tabIndex = index;
    }

    fun isTabIndexValid() : Boolean {
        return HostFragmentTags.isValidIndex(tabIndex)
    }

    /**
     * Property form of isTabIndexValid(): true while the host activity shows a tab.
     */
    val isTabIndexValid: Boolean
        @JvmName("tabIndexValid") get() = isTabIndexValid()

    /**
     * The host (main) activity is alive exactly while it has set a valid tab index.
     */
    fun isMainActivityAlive(): Boolean = isTabIndexValid()

    val isMyTabOpen: Boolean
        get() = isTabIndexValid()

    fun isLogin(): Boolean = isLoggedIn()

    fun appConfig(): AppConfig = AppConfig

    /**
     * Build-dependent switches of the app.
     */
    object AppConfig {
        fun isOverScrollEnabled(): Boolean = true

        fun environmentType(): EnvironmentType =
            if (isTestEnvironment()) EnvironmentType.TEST else EnvironmentType.RELEASE
    }

    enum class EnvironmentType {
        RELEASE, TEST
    }

    companion object {
        private var application : Application? = null
        private var mainHandlerRef : Handler? = null
        private var INSTANCE = AppEnvironment(null)

        fun getDefaultInstance() : AppEnvironment {
            return INSTANCE
        }

        fun obtainInstance() : AppEnvironment = getDefaultInstance()

        @JvmStatic
        fun getInstance() : AppEnvironment {
            return getDefaultInstance()
        }

        val instance: AppEnvironment
            @JvmName("instanceValue") get() = getDefaultInstance()

        fun instance(): AppEnvironment = getDefaultInstance()

        /**
         * A new application (a new process, or a test's new app) gets a fresh wrapper around it;
         * app info and tab index carry over.
         */
        fun setApplication(app : Application?) {
            application = app
            if (app != null && INSTANCE.baseContext !== app) {
                val old = INSTANCE
                INSTANCE = AppEnvironment(app).also {
                    it.storedAppInfo = old.storedAppInfo
                    it.tabIndex = old.tabIndex
                }
            }
        }

        /**
         * setApplication must be called first; casting a null application throws.
         */
        @JvmStatic
        fun getAppContext() : Context {
            return application as Context
        }

        val appContext: Context
            @JvmName("appContextValue") get() = getAppContext()

        fun getApplication(): Application = application as Application

        fun getApplicationContext(): Context = getAppContext()

        @JvmStatic
        @Synchronized fun getMainHandler() : Handler {
            if (mainHandlerRef == null) {
                mainHandlerRef = Handler(Looper.getMainLooper())
            }
            return mainHandlerRef as Handler
        }

        val mainHandler: Handler
            @JvmName("mainHandlerValue") get() = getMainHandler()

        fun mainHandler(): Handler = getMainHandler()

        fun getHandler(): Handler = getMainHandler()

        val handler: Handler
            @JvmName("handlerValue") get() = getMainHandler()

        fun getAppInfo(): AppInfo2 = getDefaultInstance().getAppInfo()

        /**
         * Holder view of the app info, for callers that read it as appInfoProvider.appInfo.
         */
        val appInfoProvider: AppEnvironment
            get() = getDefaultInstance()

        fun isUnsupported() : Boolean {
           return false;
        }

        fun isDebugBuild() : Boolean {
            return getDefaultInstance().getAppInfo().isDebugBuild()
        }

        fun isDebugEnabled(): Boolean = isDebugBuild()

        fun isReleaseBuild(): Boolean = !isDebugBuild()

        fun isTestEnvironment() : Boolean {
            return getDefaultInstance().getAppInfo().isTestEnvironment()
        }

        fun getServicePhone(): String {
            return getDefaultInstance().getAppInfo().getServicePhone()
        }

        fun isMonkeyRunner(): Boolean {
            return ActivityManager.isUserAMonkey()
        }

        /**
         * 是否为平板设备
         */
        fun isTabletDevice(): Boolean {
            return NotchUtils.isNotchEnabled(application)
        }

        /**
         * Whether the screen has a notch (fringe) the layout must leave room for.
         */
        fun isFringeScreen(): Boolean = NotchUtils.isNotchEnabled(application)

        /**
         * Signed in, as the passport service reports it; false while no service is found.
         */
        fun isLoggedIn(): Boolean =
            ServiceManager.getService(IPassportService::class.java)?.isLoggedIn ?: false

        fun isLogin(): Boolean = isLoggedIn()

        val isUserLogin: Boolean
            get() = isLoggedIn()

        /**
         * Login state as a log tag: "1" signed in, "0" not.
         */
        fun loginTag(): String = if (isLoggedIn()) "1" else "0"

        /**
         * A signed-in user confirmed the personal-info guide before signing in, so the app may
         * initialise without asking again.
         */
        fun isSkipCheckEnabled(): Boolean = true

        /**
         * This is the parents' app, never the teachers' one.
         */
        fun isTeacherApp(): Boolean = false

        private var freeTrialHidden = false
        private var tagHidden = false

        fun isFreeTrialHidden(): Boolean = freeTrialHidden

        fun setFreeTrialHidden(hidden: Boolean) {
            freeTrialHidden = hidden
        }

        fun isTagHidden(): Boolean = tagHidden

        fun setTagHidden(hidden: Boolean) {
            tagHidden = hidden
        }

        /**
         * Short screens (height at most 16:9 of the width) get the compact home banner.
         */
        fun useCompactBanner(): Boolean {
            val dm = application?.resources?.displayMetrics ?: return false
            val width = Math.min(dm.widthPixels, dm.heightPixels)
            val height = Math.max(dm.widthPixels, dm.heightPixels)
            return width > 0 && height / width.toFloat() <= 16 / 9f
        }

        /**
         * The network speed-up service needs the VPN service API (Android 5.0 and later).
         */
        val isSpeedupSupported: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}
