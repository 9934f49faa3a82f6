/*
 * Serializable cancellation record: a ClassInfo, a position string and a list of cancel reasons.
 * Both custom setters ask Robust's PatchProxy first and drop the write when it reports the call as
 * supported, while classInfo is a plain property with no such check.
 */
package com.ss.android.ex.base.model.bean.other

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonStruct
import java.io.Serializable

class CancelCourseInfo : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val serialVersionUID = 1L

    var classInfo: ClassInfo? = null

    var mPosition: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this,
                            changeQuickRedirect, false, 14048).isSupported) {
                return
            }
            field = value
        }

    /**
     * Calling add() on the list goes through the getter, so only replacing the whole list reaches
     * the PatchProxy check.
     */
    var reasons: MutableList<ClassCancelReasonStruct> = ArrayList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this,
                            changeQuickRedirect, false, 14049).isSupported) {
                return
            }
            field = value
        }
}
