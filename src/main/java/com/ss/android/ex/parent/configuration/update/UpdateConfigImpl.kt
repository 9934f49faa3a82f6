/*
 * Builds the UpdateConfig handed to the update SDK from a fresh UpdateAppCommonContext, the
 * UpdateListener callback, the app icon, a file provider authority and a non-silent update mode.
 * The UpdateStrategyInfo is created once per UpdateConfigImpl and reused, but its activity
 * reference is refreshed on each build.
 */
package com.ss.android.ex.parent.configuration.update

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.parent.R
import com.ss.android.ex.toolkit.activity.ActivityTracker
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateCallback
import com.ss.android.update.UpdateConfig
import com.ss.android.update.UpdateStrategyInfo
import java.lang.ref.WeakReference

class UpdateConfigImpl : IUpdateConfig {

    override fun getUpdateConfig(): UpdateConfig {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 25570)
        if (result.isSupported) {
            return result.result as UpdateConfig
        }
        // The authority is the package name plus a fixed suffix, so package a.b yields
        // a.b.fileprovider.
        val fileProvider = AppEnvironment.getDefaultInstance().packageName + ".fileprovider"
        if (updateStrategyInfo == null) {
            updateStrategyInfo = UpdateStrategyInfo()
        }
        // A WeakReference keeps the stored strategy info from pinning the current top activity in
        // memory between builds.
        updateStrategyInfo?.activityReference = WeakReference(ActivityTracker.getTopActivity())
        return UpdateConfig.Builder()
                .setAppCommonContext(UpdateAppCommonContext())
                .setUpdateCallback(UpdateListener)
                .setIcon(R.drawable.gogokid_desktop)
                .setFileProvider(fileProvider)
                .setUpdateStrategyInfo(updateStrategyInfo)
                .setSilentUpdate(false)
                .build()

    }

    object UpdateListener : UpdateCallback {
        /**
         * Hot patch redirect
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Unless a hot patch takes over, preparation needs no work here.
         */
        override fun onPrepare(context: Context) {
            if (PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 25571).isSupported) {
                return
            }

        }
    }


    /**
     * Null until the first getUpdateConfig call creates it.
     */
    private var updateStrategyInfo: UpdateStrategyInfo? = null

    companion object {
        /**
         * Hot patch redirect
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
