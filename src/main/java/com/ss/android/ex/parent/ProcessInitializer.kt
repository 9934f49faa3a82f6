/*
 * Runs per-process startup for ArticleApplication. It stops for processes that ProcessUtils
 * rejects, swaps the base context in ":ad" processes, and runs AppInitHelper. It then sets the
 * application's app data as the BaseAppData instance and registers ActivityHub listeners. init
 * needs the application's appData already created.
 */
package com.ss.android.ex.parent

import android.app.Application
import android.os.Process

import com.bytedance.common.utility.StringUtils
import com.bytedance.common.utility.reflect.Reflect
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.util.ProcessUtils
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings as BaseAppData
import com.ss.android.ex.base.legacy.newmedia.MediaAppData
import com.ss.android.ex.base.legacy.newmedia.dialog.AdContextWrapper
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.toolkit.activity.ActivityHub

object ProcessInitializer {

    fun init(application: ArticleApplication) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, patchRedirect, false, 25449).isSupported) {
            return
        }
        if (!ProcessUtils.shouldInitProcess(application)) {
            return
        }
        val app: Application = application
        hookBaseContextIfAdProcess(app)
        AppInitHelper.initOnApplication(app)

        // Throws ClassCastException unless the app data is a MediaAppData; AppDataImpl qualifies
        // only if AppData extends it.
        BaseAppData.setInstance(application.getAppData() as MediaAppData)

        ActivityHub.setContextListener(application)
        ActivityHub.setActivityListener(BaseAppData.requestWhiteListFile())
        ActivityHub.setResultListener(BaseAppData.requestWhiteListFile())
        ActivityHub.setForegroundListener(BaseAppData.requestWhiteListFile())
    }

    private fun hookBaseContextIfAdProcess(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, patchRedirect, false, 25450).isSupported) {
            return
        }

        val processName = ProcessUtils.getCurProcessName(application)
        ExLog.log("process_name:$processName")

        if (!StringUtils.isEmpty(processName)) {
            // A plain substring test: both "pkg:ad" and "pkg:adx" match.
            if (processName.contains(":ad")) {
                // 广告进程中替换 mBase，失败则结束进程
                try {
                    // Uses reflection to replace the mBase field with an AdContextWrapper around
                    // the current base context.
                    Reflect.on(application).set("mBase", AdContextWrapper(application.baseContext))
                } catch (tr: Throwable) {
                    // If the replacement throws, this process ends itself instead of running with
                    // the old context.
                    Process.killProcess(Process.myPid())
                }

            }
        }
    }

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
}
