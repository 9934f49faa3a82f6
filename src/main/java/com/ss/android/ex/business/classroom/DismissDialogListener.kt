/*
 * Click handler that reports the click to ClickAgent and then only closes the given dialog.
 * ExClassroomService uses it for the button of the unsupported-classroom alert.
 */
package com.ss.android.ex.business.classroom

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.widgets.ExDialog

class DismissDialogListener(private val dialog: ExDialog) : View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 15581).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        dialog.dismiss()
    }
}
