/*
 * Runs the shared application setup: it turns off kill-on-exit, sets the BaseAppData flags, then
 * passes the Application to ExFinanceApplication before calling its initialize.
 */
package com.ss.android.ex.parent

import android.app.Application

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.legacy.newmedia.NotificationSettings as BaseAppData
import com.ss.android.ex.base.legacy.newmedia.exit.ActivityExitHelper
import com.ss.android.ex.business.order.finance.ExFinanceApplication

object AppInitHelper {

    fun initOnApplication(application: Application) {
        // If PatchProxy reports this call as supported through patchRedirect, none of the setup
        // runs.
        if (PatchProxy.proxy(arrayOf<Any>(application), this, patchRedirect, false, 25447).isSupported) {
            return
        }

        // 不需要自动杀后台
        ActivityExitHelper.setKillOnExit(false)
        BaseAppData.setFlags(false, false, false, false, false, false, true)

        ExFinanceApplication.setApplication(application)
        ExFinanceApplication.initialize()
    }

    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null
}
