/*
 * Singleton entry that registers this app's account configuration with c_2 and sets up token
 * handling. init passes an AccountConfig built from the application and base URL, followed by
 * AccountInfoProvider. initTokenStart builds a token configuration that includes a listener
 * ignoring every event. tryUpdate uses the appLaunch flag so its token call is made only on the
 * first invocation.
 */
package com.ss.android.ex.passport

import android.app.Application
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.account.c_2
import com.ss.android.account.token.g
import org.json.JSONObject

enum class ExTTAccount {
    INSTANCE;

    /**
     * Becomes true after the first tryUpdate and is never reset. It is volatile so other threads
     * see the write.
     */
    @Volatile
    private var appLaunch = false

    object AccountInfoProvider : com.ss.android.account.a.a.a {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Delegates to create, so every call returns a new object unless a patch supplies one.
         */
        override fun a(): com.bytedance.sdk.account.h.a {
            return create()
        }

        fun create(): com.ss.android.account.b_2.a {
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25619)
            if (result.isSupported) {
                return result.result as com.ss.android.account.b_2.a
            }
            return com.ss.android.account.b_2.a()
        }
    }

    fun init(app: Application, baseUrl: String) {
        // A supported patch replaces the whole method, and then neither registration happens.
        if (PatchProxy.proxy(arrayOf<Any>(app, baseUrl), this, changeQuickRedirect, false, 25613).isSupported) {
            return
        }
        c_2.a(AccountConfig(app, baseUrl))
        c_2.a(AccountInfoProvider)
    }

    fun initTokenStart(application: Application) {
        if (PatchProxy.proxy(arrayOf<Any>(application), this, changeQuickRedirect, false, 25614).isSupported) {
            return
        }

        // The value 1000 * 60 * 10L equals 600000 milliseconds, which is ten minutes.
        val tokenConfig = com.ss.android.account.token.b()
                .a(true)
                .a(1000 * 60 * 10L)
                .a("learning.example")
                .a(mutableListOf("platform.example", "corp.example", "learning.example"))
                .a(NoOpTokenListener)

        com.ss.android.account.token.a.a(application, tokenConfig)
    }

    fun tryUpdate() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25615).isSupported) {
            return
        }
        // Only the first call reaches the token call. Later calls see appLaunch set and do
        // nothing.
        if (!this.appLaunch) {
            com.ss.android.account.token.a.a()
            this.appLaunch = true
            return
        }
    }

    /**
     * Every token event is discarded, so token updates reach no app code through this listener.
     */
    object NoOpTokenListener : g {
        override fun a(name: String?, data: JSONObject?, extra: JSONObject?) {
            // Token events are ignored
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmStatic
        fun getInstance(): ExTTAccount {
            // Static accessor for Java callers. It returns the single enum constant unless a patch
            // supplies a result.
            val result = PatchProxy.proxy(arrayOfNulls<Any>(0), null, changeQuickRedirect, true, 25618)
            if (result.isSupported) {
                return result.result as ExTTAccount
            }
            return INSTANCE
        }
    }
}
