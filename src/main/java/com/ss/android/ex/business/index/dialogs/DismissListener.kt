package com.ss.android.ex.business.index.dialogs

/**
 * Called by IndexCommonDialog.close after it hides itself.
 */
interface DismissListener {
    /**
     * When a dialog is closed
     */
    fun onDismiss()
}
