/*
 * Holds the MvRx state for the teacher detail screen: async loads of teacher info, the first
 * comment page and further comment pages, plus a no-more-comments flag.
 */
package com.ss.android.ex.business.teacher.detail

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.business.teacher.bean.CommentInfo

data class TeacherDetailState(
    val teacherInfo: Async<TeacherInfo> = Uninitialized,
    val commentInfo: Async<CommentInfo> = Uninitialized,
    val commentInfoMore: Async<CommentInfo> = Uninitialized,
    val noMore: Boolean = false
) : MvRxState
