/*
 * Sets up and starts the push SDK. initPush copies AppContext values into a config, builds an
 * instance from it with a PushNotificationHandler, a PushEventCallback and an f, and registers the
 * result with b_2.a(). startPushService later hands the current AppLog ids to that same b_2.a()
 * and is called from tryConfigPush after each config update.
 */
package com.ss.android.ex.business.push

import android.app.Application
import com.bytedance.push.a_2
import com.bytedance.push.b_2
import com.bytedance.push.c_2
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.applog.AppLog
import com.ss.android.ex.base.log.ExLog
import com.ss.android.newmedia.redbadge.f

object PushInitializer {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    fun startPushService() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21000).isSupported) return
        ExLog.logTagInfo("BDPush", "BDPush.getPushService().start  start")
        // The ids are read at call time, so each config update passes the newest values under the
        // clientudid, device_id and install_id keys.
        val deviceId = AppLog.getServerDeviceId()
        val installId = AppLog.getInstallId()
        val clientUdid = AppLog.getClientId()
        val params = HashMap<String, String>()
        params["clientudid"] = clientUdid
        params["device_id"] = deviceId
        params["install_id"] = installId
        b_2.a().a(params, true)
        ExLog.logTagInfo("BDPush", "BDPush.getPushService().start  end")
    }

    fun initPush(application: Application, appContext: com.ss.android.common.AppContext) {
        if (PatchProxy.proxy(arrayOf(application, appContext), this, changeQuickRedirect, false, 21001).isSupported) return
        ExLog.logTagInfo("BDPush", "PushInitializer.init")
        val pushConfig = a_2()
        pushConfig.a(appContext.j())
        pushConfig.c(appContext.b())
        pushConfig.b(appContext.e())
        pushConfig.c(appContext.h())
        pushConfig.b(appContext.f())
        pushConfig.a(appContext.c())
        val notificationHandler = PushNotificationHandler()
        val builder = c_2.a(application, pushConfig, "www.app-domain.example")
        // Chained builder: each a(...) call attaches one collaborator, and the final a() produces
        // the object registered below.
        val instances = builder.a(false)
            .b(false)
            .a(com.ss.android.common.util.f.c(application))
            .a(notificationHandler)
            .a(PushEventCallback())
            .a(f())
            .a()
        b_2.a().a(instances)
    }

}
