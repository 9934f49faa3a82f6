/*
 * Fixed fallback AppInfo2 whose getters all return constants. AppEnvironment hands it out while no
 * app info is stored, so its debug and test checks read false.
 */
package com.ss.android.ex.context

class DefaultAppInfo : AppInfo2 {
    override fun getAppKey(): String {
        return "_"
    }

    override fun getVersion(): String {
        return "0"
    }

    override fun getPlatformId(): Int {
        return 0
    }

    override fun getAppDisplayName(): String {
        return "ExampleApp"
    }

    override fun getAppId(): Int {
        return 0
    }

    override fun isDebugBuild(): Boolean {
        return false
    }

    override fun isTestEnvironment(): Boolean {
        return false
    }

    override fun getBuildTime(): Long {
        return 0
    }

    override fun getServicePhone(): String {
        return "4001234567"
    }

}
