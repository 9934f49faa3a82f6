/*
 * Defines the listener type for QQ SDK callbacks and keeps one instance of it in the companion.
 * getListener hands that same object to every caller, so all QQ share requests report to it. Its
 * onComplete and onError only consult PatchProxy, and onCancel has an empty body, so no outcome is
 * acted on.
 */
package com.ss.android.ex.share.base

import android.annotation.SuppressLint
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

@SuppressLint("CI_ByteDanceKotlinRules_Companion_To_Instead_AS_Object")
interface QqShareCallback : IUiListener {

    companion object QqShareCallbackHolder {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val listener = object : QqShareCallback {
            override fun onComplete(o: Any) {
                if (PatchProxy.proxy(arrayOf(o), this, changeQuickRedirect, false, 25790).isSupported) {
                    return
                }
            }

            override fun onCancel() {
            }

            override fun onError(uiError: UiError) {
                if (PatchProxy.proxy(arrayOf(uiError), this, changeQuickRedirect, false, 25791).isSupported) {
                    return
                }
            }
        }

        /**
         * Returns the same object on every call; it is created once with the companion.
         */
        fun getListener(): QqShareCallback {
            return listener
        }
    }

}
