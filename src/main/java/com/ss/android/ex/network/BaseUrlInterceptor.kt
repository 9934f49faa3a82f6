/*
 * Redirects matching requests to another host by rewriting only the URL's authority and leaving
 * the scheme, path and query as they were. Subclasses supply the path fragments to match and the
 * release and BOE hosts. For each request, intercept checks the filter list and, on a match, asks
 * getHost which host applies at that moment. It then lets processMatchPathRequest change the
 * builder before the new URL is set.
 */
package com.ss.android.ex.network

import android.net.Uri
import com.bytedance.retrofit2.a.c
import com.bytedance.retrofit2.c.a
import com.bytedance.retrofit2.w
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.api.ApiEnvironment
import com.ss.android.classroom.base.log.Logger

/**
 * 对路径命中过滤列表的请求进行拦截，并将其 host 修正为 BOE 或线上 host
 */
abstract class BaseUrlInterceptor : a {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each entry is matched as a plain substring of fullUrl, and the first entry in list order
     * that matches wins.
     */
    abstract fun getFilterPath(): List<String>

    abstract fun getReleaseHost(): String

    abstract fun getBeoHost(): String

    /**
     * Read on every matching request, so a change to ApiEnvironment.isBoeEnabled applies to the
     * next request. While NetworkDebug has a debug host, that host is used instead.
     */
    private fun getHost(): String {
        val patch = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 25266)
        // Order of precedence is a patched result, then the authority of the NetworkDebug host,
        // then the BOE host, then the release host; the !! throws if the debug host has no
        // authority.
        return if (patch.isSupported) {
            patch.result as String
        } else if (NetworkDebug.isEnabled()) Uri.parse(NetworkDebug.getDebugHost()).encodedAuthority!!
        else if (ApiEnvironment.isBoeEnabled) getBeoHost() else getReleaseHost()
    }

    /**
     * Hook that does nothing by default; overrides can change the builder, but any URL they set is
     * replaced by newUrl afterwards.
     */
    open fun processMatchPathRequest(originRequest: c, requestBuilder: c.a) {
        val patch = PatchProxy.proxy(arrayOf<Any>(originRequest, requestBuilder), this, changeQuickRedirect, false, 25268)
        if (patch.isSupported) {
            return
        }
    }

    override fun intercept(chain: a.a_2): w<*> {
        val patch = PatchProxy.proxy(arrayOf<Any>(chain), this, changeQuickRedirect, false, 25267)
        return if (patch.isSupported) {
            patch.result as w<*>
        } else {
            var originRequest = chain.a()
            val fullUrl = originRequest.j()
            val matchPathFilters = getFilterPath().firstOrNull { fullUrl.contains(it) }
            if (matchPathFilters != null) {
                val uri = Uri.parse(originRequest.b())
                val newUrl = uri
                        .buildUpon()
                        //use boe or release host
                        .encodedAuthority(getHost())
                        .toString()
                Logger.log("BaseUrlInterceptor", "get path: $fullUrl matchPath: $matchPathFilters oldUrl: ${originRequest.b()}"
                        + " newUrl $newUrl")
                // The hook runs on the builder before the URL is applied, which lets the rewritten
                // host take precedence.
                originRequest = originRequest.i().let {
                    processMatchPathRequest(originRequest, it)
                    it.a(newUrl).a()
                }
            }

            // Requests that match no filter go on unchanged.
            return chain.a(originRequest)
        }
    }
}
