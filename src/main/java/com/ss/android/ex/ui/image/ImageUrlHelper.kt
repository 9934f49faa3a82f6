/*
 * Appends a size suffix of the form "~WxH.image" to an image url, with 0 for the dimension left
 * free. Urls that already carry a size suffix, or a "~noop." marker, come back unchanged;
 * hasSizeSuffix makes that check for both public methods.
 */
package com.ss.android.ex.ui.image

import androidx.annotation.CheckResult
import androidx.annotation.DimenRes
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ImageUrlHelper {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        @CheckResult
        fun appendWidth(@DimenRes widthRes: Int, url: String): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(widthRes, url), this, patchRedirect, false, 26427)
            if (result.isSupported) {//方法支持
                return result.result as String
            } else {
                if (hasSizeSuffix(url)) {
                    return url
                }
                return "$url~${widthRes}x0.image"
            }
        }

        @CheckResult
        fun appendHeight(@DimenRes heightRes: Int, url: String): String {
            val result = PatchProxy.proxy(arrayOf<Any?>(heightRes, url), this, patchRedirect, false, 26428)
            if (result.isSupported) {//方法支持
                return result.result as String
            } else {
                if (hasSizeSuffix(url)) {
                    return url
                }
                return "${url}~0x${heightRes}.image"
            }
        }

        private fun hasSizeSuffix(url: String): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(url), this, patchRedirect, false, 26431)
            if (result.isSupported) {//方法支持
                return result.result as Boolean
            } else {
                // find() matches anywhere in the url, so "x~noop.jpg" and "x~200x300.webp" both
                // count as already sized.
                return "~((noop)|(\\d+x\\d+))\\..*".toPattern().matcher(url).find()
            }
        }
    }
}
