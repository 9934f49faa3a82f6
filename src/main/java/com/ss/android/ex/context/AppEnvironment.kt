package com.ss.android.ex.context

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.ss.android.ex.toolkit.NotchUtils

class AppEnvironment private constructor() {
    private var appInfo : AppInfo2? = null
    /**
     * -1 means not set yet, so isTabIndexValid() is false until setTabIndex is called.
     */
    private var tabIndex : Int = -1

    /**
     * The fallback is not stored, so a later setAppInfo still takes effect.
     */
    fun getAppInfo() : AppInfo2 {
        // 未设置时使用默认信息，不写回字段
        return appInfo ?: AppInfo2.DEFAULT
    }

    /**
     * Returns this so calls can be chained; passing null goes back to AppInfo2.DEFAULT.
     */
    fun setAppInfo(info : AppInfo2?) : AppEnvironment {
        appInfo = info
        return this
    }

    fun setTabIndex(index : Int) {
         tabIndex = index;
    }

    fun isTabIndexValid() : Boolean {
        return HostFragmentTags.isValidIndex(tabIndex)
    }

    companion object {
        private var application : Application? = null
        private var mainHandler : Handler? = null
        private val INSTANCE = AppEnvironment()

        fun getDefaultInstance() : AppEnvironment {
            return INSTANCE
        }

        @JvmStatic
        fun getInstance() : AppEnvironment {
            return getDefaultInstance()
        }

        fun setApplication(app : Application?) {
            application = app
        }

        /**
         * setApplication must be called first; casting a null application throws.
         */
        @JvmStatic
        fun getAppContext() : Context {
            return application as Context
        }

        @JvmStatic
        @Synchronized fun getMainHandler() : Handler {
            if (mainHandler == null) {
                mainHandler = Handler(Looper.getMainLooper())
            }
            return mainHandler as Handler
        }

        fun isUnsupported() : Boolean {
           return false;
        }

        fun isDebugBuild() : Boolean {
            return getDefaultInstance().getAppInfo().isDebugBuild()
        }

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
    }
}
