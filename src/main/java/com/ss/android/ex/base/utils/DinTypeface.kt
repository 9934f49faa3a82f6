/*
 * Loads the DIN Alternate font from the app's assets on the first call and returns that same
 * Typeface on every later call.
 */
package com.ss.android.ex.base.utils

import android.graphics.Typeface
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.context.AppEnvironment

object DinTypeface {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Filled lazily by getDinAlternateTypeface and then reused for the life of the process.
     */
    private var cachedTypeface: Typeface? = null

    @JvmStatic
    fun getDinAlternateTypeface(): Typeface? {
        val result = PatchProxy.proxy(arrayOf<Any>(), null, changeQuickRedirect, true, 14825)
        if (result.isSupported) {
            return result.result as Typeface?
        }
        // The path is relative to the assets of the default AppEnvironment; if createFromAsset
        // throws, the cache stays null and the next call tries again.
        if (cachedTypeface == null) {
            cachedTypeface = Typeface.createFromAsset(
                AppEnvironment.getDefaultInstance().assets,
                "fonts/DIN_Alternate.ttf")
        }
        return cachedTypeface
    }
}
