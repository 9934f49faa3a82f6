/*
 * Supplies the account SDK with the base URL, the application Context and a network adapter. The
 * adapter, AccountNetwork, sends GET and form-POST calls through NetworkMonitor and turns thrown
 * exceptions into integer codes. Each non-trivial method first asks PatchProxy and returns a
 * patched result when one is supported.
 */
package com.ss.android.ex.passport

import android.app.Application
import android.content.Context
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.b
import com.ss.android.ex.network.NetworkMonitor
import com.ss.android.ex.network.third.NameValuePair

class AccountConfig(private val mApp: Application, private val mBaseUrl: String) : b {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    class AccountNetwork : com.bytedance.sdk.account.b_2 {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        @Throws(Exception::class)
        override fun a(maxLength: Int, url: String): String {
            // If a patch is supported, its result is returned unchanged and NetworkMonitor is not
            // called.
            val result = PatchProxy.proxy(arrayOf<Any?>(maxLength, url), this,
                    changeQuickRedirect, false, 25641)
            if (result.isSupported) {
                return result.result as String
            }
            return NetworkMonitor.doGet(maxLength, url)
        }

        @Throws(Exception::class)
        override fun a(maxLength: Int, url: String, postParams: Map<String, String>): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(maxLength, url, postParams), this,
                    changeQuickRedirect, false, 25642)
            if (result.isSupported) {
                return result.result as String
            }
            // Each map entry becomes one NameValuePair, in the map's iteration order. An empty map
            // posts a form with no fields.
            val params = mutableListOf<NameValuePair>().apply {
                postParams.entries.forEach { entry ->
                    this.add(NameValuePair(entry.key, entry.value))
                }
            }

            return NetworkMonitor.postForm(maxLength, url, params)
        }

        override fun a(context: Context, e: Throwable): Int {
            val result = PatchProxy.proxy(arrayOf<Any?>(context, e), this,
                    changeQuickRedirect, false, 25643)
            if (result.isSupported) {
                return result.result as Int
            }
            // An HTTP response error maps to -19 for status 503 and to -16 for any other status,
            // so a 404 gives -16. Every other throwable maps to 0.
            when (e) {
                is HttpResponseException -> {
                    return if (e.statusCode == 503) {
                        -19
                    } else {
                        -16
                    }
                }
                else -> return 0
            }
        }
    }

    /**
     * Returns the base URL given to the constructor, unchanged.
     */
    override fun a(): String = mBaseUrl

    override fun b(): Context = mApp

    override fun c(): com.bytedance.sdk.account.b_2 {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25637)
        if (result.isSupported) {
            return result.result as com.bytedance.sdk.account.b_2
        }

        // A new AccountNetwork is built on every call. It has no fields, so separate instances
        // behave the same.
        return AccountNetwork()
    }

    override fun d(): Boolean = true

    override fun e(): Boolean = true
}
