/*
 * Fixed identity constants exposed through static getters. The app id and product id hold the same
 * number, one as a String and one as an Int.
 */
package com.ss.android.ex.parent.config

/**
 * 应用身份信息：app id、key、名称与产品 id，启动时交给 AppInfo 与 AppData。
 */
object ExSongManager {
    private const val APP_ID = "1277"
    private const val APP_KEY = "ex_parent_android"
    private const val APP_NAME = "ex_parent"
    private const val PRODUCT_ID = 1277

    @JvmStatic
    fun getAppId(): String = APP_ID

    @JvmStatic
    fun getAppKey(): String = APP_KEY

    @JvmStatic
    fun getAppName(): String = APP_NAME

    @JvmStatic
    fun getProductId(): Int = PRODUCT_ID
}
