/*
 * Serializable bag of statistics fields: two named strings plus an insertion-ordered map for any
 * other keys. Each setter asks PatchProxy first and skips the write when it reports the call as
 * supported.
 */
package com.ss.android.ex.base.moduleapis.beans

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

class CommonStatistics : Serializable {
    var native_enter_from_no_log = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this,
                            changeQuickRedirect, false, 14342).isSupported) {
                return
            }
            field = value
        }

    var push_template_id = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this,
                            changeQuickRedirect, false, 14343).isSupported) {
                return
            }
            field = value
        }


    /**
     * LinkedHashMap keeps keys in insertion order. Putting entries through the getter never
     * reaches this setter's PatchProxy check.
     */
    var others: MutableMap<String, String> = LinkedHashMap()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this,
                            changeQuickRedirect, false, 14344).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Returns the patched instance when PatchProxy supports the call. Otherwise it returns a
         * fresh object with empty strings and an empty map.
         */
        fun create(): CommonStatistics {
            val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14345)
            if (result.isSupported) {
                  return result.result as CommonStatistics
            }
            return CommonStatistics()
        }
    }
}
