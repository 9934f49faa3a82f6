/*
 * Holds a view and a global layout listener so the listener can be detached later. ActionSheet
 * calls removeLayoutListener while it finishes dismissing.
 */
package com.ss.android.ex.component.widget.actionsheet

import android.view.View
import android.view.ViewTreeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LayoutObserver {
    /**
     * Because this is lateinit, it must be checked with isInitialized first; reading it before it
     * is assigned throws.
     */
    private lateinit var view: View
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun removeLayoutListener() {

        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24069).isSupported) {
            return
        }
        // Nothing is registered until view has been assigned, so there is nothing to remove.
        if (!::view.isInitialized) {
            return
        }
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
