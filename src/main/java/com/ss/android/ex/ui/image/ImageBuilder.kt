/*
 * Wraps a view and a url into a ResizedImageRequest and never passes a null url on.
 */
package com.ss.android.ex.ui.image

import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ImageBuilder(private val view: View) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }


    fun withUrl(url: String?): ResizedImageRequest {
        val result = PatchProxy.proxy(arrayOf<Any?>(url), this, patchRedirect, false, 26420)
        if (result.isSupported) {//方法支持
            return result.result as ResizedImageRequest
        } else {
            // Null and empty both become "", and any other url passes through unchanged.
            val newUrl = if (url.isNullOrEmpty()) null else url
            return if (newUrl != null) {
                ResizedImageRequest(view, newUrl)
            } else ResizedImageRequest(view, "")
        }
    }
}
