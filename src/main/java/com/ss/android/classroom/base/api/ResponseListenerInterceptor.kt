/*
 * Wraps a ResponseListener so that it sees a single response.
 */
package com.ss.android.classroom.base.api

import com.bytedance.retrofit2.c.a
import com.bytedance.retrofit2.w
import com.bytedance.rpc.ttnet.b

class ResponseListenerInterceptor(private val listener: ResponseListener) : a {

    override fun intercept(chain: a.a_2): w<*>? {
        try {
            val response = chain.a(chain.a())
            // If the listener throws, the exception propagates and the finally clause still runs.
            listener.onResponse(response)
            return response
        } finally {
            // one-shot: unregister after the first response
            b.b(this)
        }
    }
}
