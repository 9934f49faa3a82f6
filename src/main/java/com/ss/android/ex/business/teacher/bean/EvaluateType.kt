/*
 * Kinds of evaluation target; UNKNOWN is the default EvaluateInfo starts with.
 */
package com.ss.android.ex.business.teacher.bean

enum class EvaluateType {

    /**
     * 老师评价
     */
    TEACHER,
    /**
     * 课件测评
     */
    COURSE_WARE,
    /**
     * 课程视频
     */
    VIDEO,

    MAX, UNKNOWN
}
