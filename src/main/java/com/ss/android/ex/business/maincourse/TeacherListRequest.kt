/*
 * Callback for a teacher list request that keeps the search parameters the request was made with,
 * together with the call object, so that cancelRequest can act on it.
 */
package com.ss.android.ex.business.maincourse

import com.bytedance.retrofit2.b_2
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.ExTagBean
import com.ss.android.ex.base.model.bean.cls.ParentTeacherV1ListStruct
import com.ss.android.ex.base.model.bean.custom.ClassSearchTimePair
import kotlin.Pair

/**
 * 包含请求参数的SimpleCallback，用于取消老师列表的请求
 * */
open class TeacherListRequest(val finalPageNum: Int, val searchDateList: List<Long>, val timeList: List<ClassSearchTimePair>,
                         val gender: Int, val followOnly: Boolean, val attendBefore: Boolean,
                         val tagList: List<ExTagBean>, val mCancelReason: Pair<Long, String>): SimpleCallback<ParentTeacherV1ListStruct>() {

    var call: b_2<*>? = null
    var teacherId: Long = 0

    /**
     * Does nothing until call is assigned; after that, it calls e() only when f() returns false.
     */
    fun cancelRequest() {
        if (call != null) {
            if (!call!!.f()) {
                call!!.e()
            }
        }
    }

}
