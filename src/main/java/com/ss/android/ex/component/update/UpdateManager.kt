/*
 * Hooks a custom update dialog and a custom what's-new dialog into the UpdateService and decides
 * when each one appears. init registers CustomDialogHandler and CustomDialogCallback with the
 * service, and setActivity stores a weak activity reference and starts an update check. When the
 * service asks the handler to show, pendingShow is raised and showDialogIfNeeded builds an
 * UpdateDialog, unless setSuppressed(true) holds it back until suppression is cleared. The state
 * lives in fields of this one object and is shared by every activity passed in, while release
 * drops the activity and detaches the status listener.
 */
package com.ss.android.ex.component.update

import android.app.Activity
import android.content.DialogInterface
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.legacy.common.dialog.MaterialAlertDialog
import com.ss.android.ex.base.legacy.theme.DialogHelper
import com.ss.android.update.IUpdateConfig
import com.ss.android.update.UpdateService
import com.ss.android.update.b
import com.ss.android.update.e
import com.ss.android.update.g
import com.ss.android.update.m
import com.ss.android.update.n
import com.ss.android.update.UpdateStrategyInfo
import java.lang.ref.WeakReference

object UpdateManager {
    private var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * This is a weak reference, so the object never keeps a finished activity alive, and release
     * sets it to null.
     */
    var activityRef: WeakReference<Activity>? = null
        private set
    private var updateService: UpdateService? = null
    private var updateListener: g? = null
    private var updateDialog: UpdateDialog? = null
    private var dialog: MaterialAlertDialog? = null
    /**
     * While this is true, showDialogIfNeeded does nothing and leaves pendingShow set.
     */
    private var suppressed = false
    /**
     * Raised by CustomDialogHandler.b and cleared only after a dialog has actually been shown.
     */
    private var pendingShow = false
    /**
     * The value is copied into each new UpdateDialog, and the service changes it through
     * CustomDialogHandler.a(Boolean).
     */
    private var autoUpdate = true
    private val dialogHandler = CustomDialogHandler()
    private val dialogCallback = CustomDialogCallback()

    fun init() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, UpdateManager.changeQuickRedirect, false, 23149).isSupported) {
        } else {
            // If the lookup yields null, the ?. calls here and in checkUpdate and release turn
            // into no-ops.
            updateService = ServiceManager.getService(UpdateService::class.java)
            updateService?.setCustomUpdateDialog(dialogHandler, dialogCallback)
        }
    }

    fun setActivity(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(activity), this, UpdateManager.changeQuickRedirect, false, 23150).isSupported) {
        } else {
            // Each call replaces the stored activity and starts a fresh check, so later prompts go
            // to the newest activity.
            activityRef = WeakReference(activity)
            checkUpdate()
        }
    }

    fun isDialogShowing(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, UpdateManager.changeQuickRedirect, false, 23151)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Only the UpdateDialog counts here; the what's-new dialog is tracked separately in
        // dialog.
        return updateDialog?.isShowing ?: false
    }

    private fun findCurrentActivity(): Activity? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, UpdateManager.changeQuickRedirect, false, 23152)
        if (result.isSupported) {
            return result.result as Activity?
        }
        // Null comes back at each missing link: no strategy info, no activity reference, a
        // collected activity, or an activity that is already finishing.
        val updateStrategyInfo: UpdateStrategyInfo = ServiceManager.getService(IUpdateConfig::class.java).getUpdateConfig().updateStrategyInfo ?: return null
        val currentActivity = updateStrategyInfo.activityReference ?: return null
        val activity = currentActivity.get()
        return if (activity != null && !activity.isFinishing) activity else null
    }

    private fun checkUpdate() {
        // While the service reports an update in progress, no second check is started.
        if (PatchProxy.proxy(arrayOf<Any>(), this, UpdateManager.changeQuickRedirect, false, 23153).isSupported ||
                updateService?.isUpdating() == true) {
        } else {
            // The listener is created once and reused, so release removes the same instance that
            // was registered.
            if (updateListener == null) {
                updateListener = UpdateStatusListener()
            }
            updateService?.checkUpdate(-2, updateListener)
        }
    }

    fun setSuppressed(suppressed: Boolean) {
        this.suppressed = suppressed
        // A prompt held back while suppressed (pendingShow) is shown once suppression is lifted.
        val activity = activityRef?.get()
        if (!suppressed && activity != null) {
            showDialogIfNeeded(activity)
        }
    }

    /**
     * For example, b() sets pendingShow while suppressed is true, so nothing is shown; a later
     * setSuppressed(false) calls back here, creates the dialog with the current autoUpdate and
     * clears pendingShow.
     */
    private fun showDialogIfNeeded(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(activity), this, UpdateManager.changeQuickRedirect, false, 23154).isSupported) {
        } else if (suppressed) {
        } else if (pendingShow) {
            updateDialog = UpdateDialog(activity, autoUpdate)
            updateDialog?.show()
            pendingShow = false
        }
    }

    private fun showWhatsNewDialog(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any>(activity), this, UpdateManager.changeQuickRedirect, false, 23155).isSupported) {
        } else {
            val updateHelper = n.a()
            // Nothing is shown unless j() is true, and the click listener checks j() again when
            // pressed.
            if (!updateHelper.j()) {
                return
            }
            val content = updateHelper.a(updateHelper.g())
            val onClickListener = WhatsNewClickListener(updateHelper, activity)
            val builder = DialogHelper.createDialog(activity)
            builder.setTitle(R.string.update_info).setMessage(content).setPositiveButton(R.string.label_update, onClickListener).setNegativeButton(R.string.cancel, null)
            // The shown dialog is kept so that CustomDialogCallback.a() can report whether it is
            // visible.
            dialog = builder.show()
        }
    }

    fun release() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, UpdateManager.changeQuickRedirect, false, 23156).isSupported) {
        } else {
            // The listener is detached from the service but kept in updateListener, so a later
            // checkUpdate registers the same instance again.
            activityRef = null
            updateListener?.let { updateService?.removeUpdateStatusListener(it) }
            updateService?.exitUpdate()
        }
    }

    private class CustomDialogHandler : e() {
        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun b() {
            if (PatchProxy.proxy(arrayOf<Any>(), this, CustomDialogHandler.changeQuickRedirect, false, 23165).isSupported) {
                return
            }
            val activity: Activity?
            if (activityRef != null) {
                activity = activityRef!!.get()
            } else {
                activity = null
            }
            // Without a live activity, the show request is dropped and pendingShow stays
            // unchanged.
            if (activity != null) {
                pendingShow = true
                showDialogIfNeeded(activity)
            }
        }

        override fun a(): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, CustomDialogHandler.changeQuickRedirect, false, 23163)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return updateDialog?.isShowing ?: false
        }

        /**
         * The new value affects only dialogs created later, not one that is already showing.
         */
        override fun a(autoUpdate: Boolean) {
            if (!PatchProxy.proxy(arrayOf<Any>(if (autoUpdate) 1.toByte() else 0.toByte()), this, CustomDialogHandler.changeQuickRedirect, false, 23164).isSupported) {
                UpdateManager.autoUpdate = autoUpdate
            }
        }
    }

    class UpdateStatusListener : g {
        companion object {
            private var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun a(from: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(from)), this, UpdateManager.UpdateStatusListener.Companion.changeQuickRedirect, false, 23160).isSupported) {
                return
            }
            // Only the value 1 is acted on; all other callbacks of this listener have empty
            // bodies.
            if (from == 1) {
                if (activityRef != null) {
                    var activity = activityRef!!.get()
                    // The type check also filters out a reference whose activity has been
                    // collected.
                    if (activity is Activity) {
                        UpdateStatusHandler.handle(activity)
                    }
                }
            }
        }

        override fun a(z: Boolean, z2: Boolean) {}

        override fun a(z: Boolean) {
        }

        override fun a(from: Int, message: String?, removeCallback: Boolean) {}

        override fun a(from: Int, current: Int, removeCallback: Boolean) {}

    }

    private class CustomDialogCallback : b() {

        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun a(event: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(Integer.valueOf(event)), this, CustomDialogCallback.changeQuickRedirect, false, 23161).isSupported) {
                return
            }
            // The event value is not used, and the target activity comes from the update config
            // rather than from activityRef.
            val activity = findCurrentActivity()
            if (activity != null) {
                showWhatsNewDialog(activity)
            }
        }

        override fun a(): Boolean {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, CustomDialogCallback.changeQuickRedirect, false, 23162)
            if (result.isSupported) {
                return result.result as Boolean
            }
            return dialog?.isShowing ?: false
        }

    }

    class WhatsNewClickListener(private val helper: n, private val activity: Activity) : DialogInterface.OnClickListener {

        companion object {
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onClick(dialog: DialogInterface, id: Int) {
            if (PatchProxy.proxy(arrayOf<Any>(dialog, Integer.valueOf(id)), this, WhatsNewClickListener.changeQuickRedirect, false, 23166).isSupported) {
                return
            }
            // j() is checked again at click time because the state may have changed while the
            // dialog was open.
            if (!helper.j()) {
                return
            }
            // This is the same order as the UpdateDialog update click: after b(), an existing file
            // from w() is passed to m.a after c(), and otherwise D() is called.
            helper.b()
            val file = helper.w()
            if (file != null) {
                helper.c()
                m.a(activity, file)
            } else {
                helper.D()
            }
        }
    }
}
