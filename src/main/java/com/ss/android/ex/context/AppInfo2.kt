package com.ss.android.ex.context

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


    companion object {
        /**
         * Exposed to Java as a static field, AppInfo2.DEFAULT.
         */
        @JvmField
        val DEFAULT: AppInfo2 = DefaultAppInfo()
    }
}
