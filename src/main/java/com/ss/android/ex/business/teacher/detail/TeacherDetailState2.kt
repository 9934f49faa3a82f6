/*
 * Carries the index of the first comment and of the teacher info item, the comment count, and an
 * optional teacher record.
 */
package com.ss.android.ex.business.teacher.detail

import com.ss.android.ex.base.model.bean.TeacherInfo

class TeacherDetailState2(val firstCommentIdx: Int = 0 // 第一个评论的下标
                                   , val teacherInfoIdx: Int = 0  // teacherInfo的下标
                                   , val commentCount: Int = 0      // 评论数量
                                   ) {
    var teacherInfo: TeacherInfo? = null
}
