package com.ss.android.ex.context

import android.os.Handler
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.moduleapis.host.IHostService

/**
 * What screens ask of the running app: the host screen, the main-thread handler and which red
 * dots of the "mine" page are in use.
 */
object ExContext {

    /** The unpaid-order count on the "my orders" row is in use. */
    @JvmStatic
    fun isOrderRedDotEnabled(): Boolean = true

    /** The dot on the settings entry is in use. */
    @JvmStatic
    fun isSettingRedDotEnabled(): Boolean = true

    @JvmStatic
    fun getHost(): IHostService = ServiceManager.getService(IHostService::class.java)

    @JvmStatic
    fun getMainHandler(): Handler = AppEnvironment.getMainHandler()
}
