/*
 * Passes push SDK event reports on to the app's logging. The two-argument form forwards the label
 * and JSON params unchanged, and the seven-argument form hands every field to AppLog.onEvent.
 */
package com.ss.android.ex.business.push

import android.content.Context
import com.bytedance.push.d.e
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.common.applog.AppLog
import org.json.JSONObject

class PushEventCallback : e {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(label: String?, params: JSONObject?) {
        if (PatchProxy.proxy(arrayOf(label, params), this, changeQuickRedirect, false, 21003).isSupported) return
        // Label and params are forwarded as-is, including nulls.
        com.ss.android.common.b.a.a(label, params)
    }

    override fun a(context: Context?, category: String?, tag: String?, label: String?, value: Long, extValue: Long, extJson: JSONObject?) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, category, tag, label, value, extValue, extJson), this, changeQuickRedirect, false, 21004).isSupported) return
        // The context, numeric values and extra JSON reach AppLog unchanged.
        AppLog.onEvent(context, category, tag, label, value, extValue, extJson)
    }
}
