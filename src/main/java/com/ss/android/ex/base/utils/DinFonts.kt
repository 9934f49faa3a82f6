/*
 * Hands out the DIN Alternate Bold and DIN Condensed Bold typefaces by delegating to ExUtils, with
 * PatchProxy able to replace either result. The object keeps no state of its own, so any loading
 * or caching happens in ExUtils.
 */
package com.ss.android.ex.base.utils

import android.graphics.Typeface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object DinFonts {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Each getter uses its own PatchProxy method id, so a patch can replace one font without
     * touching the other.
     */
    fun getDinAlternateBoldFont(): Typeface {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14698)
        if (result.isSupported) {
            return result.result as Typeface
        }
        return ExUtils.getDinAlternateBoldFont()
    }

    fun getDinCondensedBoldFont(): Typeface {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14699)
        if (result.isSupported) {
            return result.result as Typeface
        }
        return ExUtils.getDinCondensedBoldFont()
    }
}
