/*
 * Acts both as a network interceptor and as an RPC callback. In intercept, it replaces each
 * request's URL with one built by e_2.a from three of the request's fields. When that throws, the
 * request goes on unchanged. The callbacks before and after a call return true, the error callback
 * does nothing, and the result callback turns the headers into a list. Each method first asks
 * PatchProxy, and a supported patch supplies the outcome.
 */
package com.ss.android.ex.network.rpc

import com.bytedance.frameworks.baselib.network.http.e_2
import com.bytedance.retrofit2.c.a
import com.bytedance.retrofit2.w
import com.bytedance.rpc.RpcException
import com.bytedance.rpc.a.b
import com.bytedance.rpc.b.f
import com.bytedance.rpc.b.i
import com.bytedance.rpc.b.j
import com.bytedance.rpc.l
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.lang.reflect.Method

/**
 * RPC 相关 Interceptor
 */
class RpcRequestInterceptor : a, b, j {

    @Throws(Exception::class)
    override fun intercept(chain: a.a_2): w<*> {
        val patch = PatchProxy.proxy(arrayOf(chain), this, changeQuickRedirect, false, 25393)
        return if (patch.isSupported) {
            patch.result as w<*>
        } else {
            var request = chain.a()
            try {
                // The three arguments are read from the original request, and only the URL is
                // replaced on the rebuilt request.
                val rpcUrl = e_2.a(request.b(), request.f(), request.d())
                request = request.i().a(rpcUrl).a()
            } catch (t: Throwable) {
                // Any throwable, not only exceptions, is logged and swallowed, so the chain always
                // proceeds.
                t.printStackTrace()
            }

            chain.a(request)
        }
    }

    /**
     * Returns true unless a patch supplies a different answer.
     */
    @Throws(Exception::class)
    override fun a(serviceClass: Class<*>, method: Method, parameters: Array<Any>, modifier: l, operationType: String): Boolean {
        val patch = PatchProxy.proxy(arrayOf(serviceClass, method, parameters, modifier, operationType), this, changeQuickRedirect, false, 25394)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            true
        }
    }

    /**
     * Like the callback above, this returns true unless a patch overrides it.
     */
    @Throws(Exception::class)
    override fun a(serviceClass: Class<*>, method: Method, result: Any, resultReset: ThreadLocal<*>, headers: Map<String, String>, operationType: String): Boolean {
        val patch = PatchProxy.proxy(arrayOf(serviceClass, method, result, resultReset, headers, operationType), this, changeQuickRedirect, false, 25395)
        return if (patch.isSupported) {
            patch.result as Boolean
        } else {
            true
        }
    }

    /**
     * Does nothing unless a patch is installed.
     */
    override fun a(serviceClass: Class<*>, method: Method, error: RpcException, operationType: String) {
        val patch = PatchProxy.proxy(arrayOf(serviceClass, method, error, operationType), this, changeQuickRedirect, false, 25396)
        if (patch.isSupported) {
            return
        }
    }

    override fun a(result: i, request: f) {
        val patch = PatchProxy.proxy(arrayOf(result, request), this, changeQuickRedirect, false, 25397)
        if (patch.isSupported) {
            return
        }
        // A result whose a() is null is left alone.
        if (result.a() == null) {
            return
        }
        result.b().toHeaderList()
    }

    /**
     * A null map gives an empty list, and otherwise there is one b per entry in the map's
     * iteration order.
     */
    private fun Map<String, String>?.toHeaderList(): MutableList<com.bytedance.retrofit2.a.b> {
        val patch = PatchProxy.proxy(arrayOf(this), this@RpcRequestInterceptor, changeQuickRedirect, false, 25398)
        return if (patch.isSupported) {
            patch.result as MutableList<com.bytedance.retrofit2.a.b>
        } else {
            mutableListOf<com.bytedance.retrofit2.a.b>().apply {
                this@toHeaderList?.forEach {
                    add(com.bytedance.retrofit2.a.b(it.key, it.value))
                }
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
