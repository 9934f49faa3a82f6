/*
 * Click listener on the cancel dialog's root view that only records the tap through ClickAgent,
 * unless a patch handles it first; it never closes the dialog.
 */
package com.ss.android.ex.business.course

import android.view.View

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object RootClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 13764).isSupported) {
            return
        }
        ClickAgent.onClick(v)
    }

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}
