/*
 * Click listener set on the cancel dialog's body. Because it makes the body clickable, taps inside
 * the card are consumed there instead of reaching the root view's listener.
 */
package com.ss.android.ex.business.course

import android.view.View

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

internal object CancelBodyClickListener : View.OnClickListener{
    override fun onClick(v: View?) {
        // If PatchProxy reports the call as supported, a patch has handled it and the normal body
        // is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 13765).isSupported) {
            return
        }
        ClickAgent.onClick(v)
    }

    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
}
