/*
 * Runnable singleton queued by PushConfigManager.onConfigUpdate; running it calls
 * dispatchConfigPush, which restarts the push service, resets the badge and republishes the ids.
 */
package com.ss.android.ex.business.push

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ConfigUpdateTask : Runnable {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20998).isSupported) return
        PushConfigManager.dispatchConfigPush(PushConfigManager)
    }
}
