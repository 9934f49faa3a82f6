/*
 * Sets up cookie handling for the network stack and schedules a delayed handler patch. initCookies
 * does its work only when either of two checks on the application passes. It then creates the
 * WebView cookie sync manager, turns on cookie acceptance, and installs an OosCookieManager built
 * from the WebView CookieManager as the process-wide java.net CookieHandler default.
 * scheduleDelayedInit is independent of initCookies and defers SyncHandlerPatch.patchHandler.
 */
package com.ss.android.ex.base.configuration

import android.app.Application
import android.os.Process
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.bytedance.common.utility.Logger
import com.bytedance.frameworks.baselib.network.http.util.e
import com.ss.android.ex.base.legacy.common.app.SyncHandlerPatch
import com.ss.android.ex.base.legacy.newmedia.OosCookieManager
import com.ss.android.ex.context.AppEnvironment
import java.net.CookieHandler

object AppNetworkInitializer {

    @JvmStatic
    fun initCookies(app: Application) {
        if (e.b(app) || e.a(app)) {
            // The setup runs on a separately started thread, so initCookies returns before cookies
            // are ready; any failure is only printed.
            object : com.bytedance.common.utility.b.e("NetWork-AsyncInit") {
                override fun run() {
                    try {
                        CookieSyncManager.createInstance(AppEnvironment.getDefaultInstance())

                        val cookieManager = CookieManager.getInstance()
                        cookieManager.setAcceptCookie(true)
                        com.bytedance.frameworks.baselib.network.http.e_2.b(true)
                        CookieHandler.setDefault(OosCookieManager.getInstance(cookieManager))
                        if (Logger.debug()) {
                            Logger.d("Process", " CookieManager = "
                                    + cookieManager.toString()
                                    + " pid = "
                                    + Process.myPid().toString())
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            }.start()
        }
    }

    @JvmStatic
    @Synchronized
    fun scheduleDelayedInit() {
        try {
            // Posts the task to AppEnvironment's handler to run 800 ms later; an exception while
            // posting is swallowed.
            AppEnvironment.getHandler().postDelayed(DelayedInitTask, 800)
        } catch (throwable: Throwable) {
        }

    }

    /**
     * There is one shared instance, so every scheduling posts the same Runnable.
     */
    private object DelayedInitTask : Runnable {
        override fun run() {
            SyncHandlerPatch.patchHandler()
        }
    }
}
