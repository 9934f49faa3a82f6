/*
 * Groups red-badge calls. showRedBadge and hideRedBadge go through b_2.a(context). resetRedBadge
 * passes true, and then the empty JSON object "{}", to objects obtained from a.a for the app
 * context. tryConfigPush calls initRedBadge and then resetRedBadge.
 */
package com.ss.android.ex.business.push

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.context.AppContextImpl
import com.ss.android.newmedia.redbadge.b.a
import com.ss.android.newmedia.redbadge.b_2

object RedBadgeManager {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    fun initRedBadge() {

    }

    fun showRedBadge(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 21007).isSupported) return
        b_2.a(context).a()
    }

    fun hideRedBadge(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 21008).isSupported) return
        b_2.a(context).b()
    }

    fun resetRedBadge() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 21009).isSupported) return
        // Both objects use the global AppContextImpl context, so callers pass no context.
        val notifiFlag = a.a(AppContextImpl.getInstance().getContext())
        notifiFlag.a(true)
        val resetRedBadgeObj = a.a(AppContextImpl.getInstance().getContext())
        resetRedBadgeObj.a("{}")
    }

}
