package com.ss.android.ex.component.widget.actionsheet

import android.view.View
import android.view.ViewTreeObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class LayoutObserver {
    private lateinit var view: View
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun removeLayoutListener() {

        if (PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 24069).isSupported) {
            return
        }
        // view must be assigned before this call, or accessing the lateinit property throws
        // UninitializedPropertyAccessException.
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
