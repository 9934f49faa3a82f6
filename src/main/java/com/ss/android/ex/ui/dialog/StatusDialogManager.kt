/*
 * Keeps at most one status dialog on screen through a lazily created singleton. Each show call
 * first dismisses the current dialog, then builds a new one for the given activity; error dialogs
 * also schedule their own dismissal.
 */
package com.ss.android.ex.ui.dialog

import android.app.Activity
import android.os.Handler
import java.lang.ref.WeakReference

/**
 * 状态弹窗管理类
 */
class StatusDialogManager private constructor() {
    private var dialog: ExStatusDialog? = null

    fun showLoading(activity: Activity, s: String?) {
        val w = WeakReference<Activity>(activity)
        dismissDialog()
        w.get()?.let {
            dialog = ExStatusDialog(it, customText = s)
            dialog?.show()
        }
    }


    fun showError(activity: Activity, s: String?) {
        val w = WeakReference<Activity>(activity)

        dismissDialog()
        w.get()?.let {
            dialog = ExStatusDialog(it, dialogType = ExStatusDialog.DialogType.SHOW_TYPE_ERROR, customText = s)
            dialog?.show()
            // Handler() uses the calling thread's Looper. After 2000 ms this dismisses the
            // error dialog only if it is still the current one.
            val errorDialog = dialog
            Handler().postDelayed({ if (dialog === errorDialog) dismissDialog() }, 2000)
        }
    }


    /**
     * With no dialog open, every step does nothing. Clearing the field makes a pending delayed
     * error dismissal see a mismatch and skip.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog?.mContext = null
        dialog = null
    }

    companion object {
        @Volatile
        private var instance: StatusDialogManager? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see an instance
         * that another thread published.
         */
        fun getInstance(): StatusDialogManager {
            if (instance == null) {
                synchronized(StatusDialogManager::class) {
                    if (instance == null) {
                        instance = StatusDialogManager()
                    }
                }
            }
            return instance!!
        }
    }
}
