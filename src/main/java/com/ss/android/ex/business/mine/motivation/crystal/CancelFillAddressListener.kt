/*
 * Closes the ExDialog it is built with; OrderListFragment uses it as the cancel button of the
 * missing-address dialog, so the address editor is not opened.
 */
package com.ss.android.ex.business.mine.motivation.crystal

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.widgets.ExDialog

class CancelFillAddressListener : View.OnClickListener {
    private var dialog: ExDialog

    constructor(dialog: ExDialog) {
        this.dialog = dialog
    }

    override fun onClick(v: View) {
        // A Robust patch that reports this call as supported replaces the body entirely.
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 18692).isSupported) {
            return
        }
        ClickAgent.onClick(v)
        dialog.dismiss()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
