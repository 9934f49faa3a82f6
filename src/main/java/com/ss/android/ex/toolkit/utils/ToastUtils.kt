package com.ss.android.ex.toolkit.utils

import android.content.Context
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object ToastUtils {

    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null

    /**
     * show the toast instantly
     *
     * @param context  the context to show the toast
     * @param text     the content to show
     * @param duration the duration to show
     */
    @JvmStatic
    fun showToast(context: Context, text: String, duration: Int) {
        // Passes null rather than this as the target, as the other @JvmStatic methods here do.
        if (PatchProxy.proxy(arrayOf(context, text, Integer.valueOf(duration)), null, changeRedirect, true, 25929).isSupported) {
            return
        }
        me.drakeet.support.toast.ToastCompat.makeText(context, text, duration).show()
    }

}
