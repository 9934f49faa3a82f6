package com.ss.android.ex.component.appsettings

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.moduleapis.appsettings.IAppSettingService
import com.ss.android.ex.component.appsettings.settings.ExSettingUpdateJob

/**
 * A forced startUpdate bypasses the 10-minute limit; otherwise a fetch within 10 minutes of the
 * last applied one is skipped. A job that is already running prevents a new fetch either way.
 */
class ExAppSettingService : IAppSettingService {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun startUpdate(force: Boolean) {
        if (PatchProxy.proxy(
                arrayOf<Any>((if (force) 1 else 0).toByte()),
                this,
                changeQuickRedirect,
                false,
                23133
            ).isSupported
        ) {
            return
        }
        ExSettingUpdateJob.startJob(force)
    }
}
