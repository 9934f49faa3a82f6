/*
 * Sends a GET to a full URL given by the caller and delivers the body as a String to the callback.
 * get obtains StringHttpApi from m.a on every call and forwards all three arguments.
 */
package com.ss.android.ex.classroom.slide

import com.bytedance.rpc.a.a
import com.bytedance.rpc.annotation.f
import com.bytedance.rpc.annotation.i
import com.bytedance.rpc.m

object StringHttpService {

    fun get(url: String, data: Any?, callback: a<String>) {
        m.a(StringHttpApi::class.java).get(url, data, callback)
    }

    private interface StringHttpApi {
        @f(a = "\$GET {url}")
        fun get(@i(a = "url") url: String, data: Any?, callback: a<String>)
    }
}
