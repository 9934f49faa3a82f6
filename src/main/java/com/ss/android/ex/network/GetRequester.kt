/*
 * Sends a GET request through NetworkGet, after turning an optional string map into a list of b
 * entries. The extension on Context builds a GetRequester and calls it with no extra parameters.
 * Both methods first ask PatchProxy, and a supported patch supplies the result in place of the
 * body.
 */
package com.ss.android.ex.network

import android.content.Context
import com.bytedance.retrofit2.a.b
import com.bytedance.retrofit2.w
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.api.NetworkGet
import java.io.IOException
import java.util.LinkedList

class GetRequester {
    @Throws(IOException::class, Exception::class)
    fun executeGet(url: String, needCommonParams: Boolean, httpType: Int, params: Map<String, String>? = null): w<String> {
        val patch = PatchProxy.proxy(arrayOf(url, needCommonParams, httpType, params), this, patchRedirect, false, 25293)
        if (patch.isSupported) {
            return patch.result as w<String>
        }
        // With null params the list stays empty, so the request carries no extra parameters.
        val list = LinkedList<b>()
        if (null != params) {
            appendParams(list, params)
        }
        // httpType and needCommonParams go to NetworkGet unchanged, and exceptions from it reach
        // the caller.
        return NetworkGet.get(httpType,url, list, needCommonParams)
    }

    private fun appendParams(list: LinkedList<b>, params: Map<String, String>) {
        val patch = PatchProxy.proxy(arrayOf(list, params), this, patchRedirect, false, 25299)
        if (patch.isSupported) {
            return
        }
        // Entries are added in the map's iteration order, one b per key and value.
        val iterator = params.keys.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next()
            list.add(b(key, params[key]))
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


}

/**
 * GET of a full url for callers that hold a context; the same request as GetRequester.executeGet.
 */
@Throws(IOException::class, Exception::class)
fun Context.executeGet(url: String, needCommonParams: Boolean, httpType: Int): w<String> {
    // The receiver Context is not used, and params is left null.
    return GetRequester().executeGet(url, needCommonParams, httpType)
}
