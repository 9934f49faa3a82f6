/*
 * Runnable queued by PushConfigManager.onRemoteConfigUpdate; it takes the same dispatchConfigPush
 * path as ConfigUpdateTask, whatever the success flag.
 */
package com.ss.android.ex.business.push

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object RemoteConfigUpdateTask : Runnable {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun run() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 20999).isSupported) return
        PushConfigManager.dispatchConfigPush(PushConfigManager)
    }
}
