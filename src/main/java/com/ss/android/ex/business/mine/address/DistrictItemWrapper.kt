/*
 * Adapts a possibly null DistrictItem to TextProvider, so picker widgets can show its name.
 */
package com.ss.android.ex.business.mine.address

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.motivation.DistrictItem
import com.ss.android.ex.component.widget.keepjava.TextProvider

class DistrictItemWrapper(val data: DistrictItem?) : TextProvider {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun getText(): String {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18057)
            if (result.isSupported) return result.result as String
            // A null item shows as an empty string instead of failing.
            return if (data == null) "" else data.name
        }
}
