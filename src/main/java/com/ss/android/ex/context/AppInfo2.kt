package com.ss.android.ex.context

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.moduleapis.account.IAccountService

/**
 * Callers reach this through AppEnvironment.getAppInfo(), which returns DEFAULT until an
 * implementation is set.
 */
interface AppInfo2 {
    /**
     * App name
     *
     * @return app name
     */
    fun getAppKey() : String

    /**
     * App version
     *
     * @return version
     */
    fun getVersion() : String

    /**
     * App platform id
     *
     * @return platform id
     */
    fun getPlatformId() : Int

    /**
     * 用于展示的 App 名称
     *
     * @return App 名称
     */
    fun getAppDisplayName() : String

    /**
     * App id
     *
     * @return app id
     */
    fun getAppId() : Int

    /**
     * Debug build?
     *
     * @return true if debug build
     */
    fun isDebugBuild() : Boolean

    /**
     * Test enviroment?
     *
     * @return true if in test
     */
    fun isTestEnvironment() : Boolean

    /**
     * Build timestamp
     *
     * @return timestamp
     */
    fun getBuildTime() : Long

    /**
     * 客服电话
     *
     * @return 客服电话
     */
    fun getServicePhone() : String


    /*
     * The members below have defaults, so AppInfo2 implementations need not supply them. Version,
     * channel and name come from the installed AppInfo when there is one; login, membership and
     * parent id from the account services.
     */

    fun getAppName(): String = getAppDisplayName()

    fun getAid(): Int = getAppId()

    fun getVersionName(): String = AppInfo.getInstance()?.versionName ?: getVersion()

    fun getVersionCode(): Int = AppInfo.getInstance()?.versionCode ?: 0

    fun getChannel(): String = AppInfo.getInstance()?.channel ?: "local"

    fun isLoggedIn(): Boolean = AppEnvironment.isLoggedIn()

    fun isLogin(): Boolean = isLoggedIn()

    /**
     * Paying member (has bought lessons), as the account service reports it.
     */
    fun isPaidUser(): Boolean =
        ServiceManager.getService(IAccountService::class.java)?.isMember() ?: false

    /**
     * Id of the signed-in parent, 0 when signed out.
     */
    val parentId: Long
        get() = ServiceManager.getService(IAccountService::class.java)?.userId ?: 0L

    /**
     * Whether the app runs for users outside the mainland service region.
     */
    val isOverseas: Boolean
        get() = false

    companion object {
        /**
         * Exposed to Java as a static field, AppInfo2.DEFAULT.
         */
        @JvmField
        val DEFAULT: AppInfo2 = DefaultAppInfo()
    }
}
