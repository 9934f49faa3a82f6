package com.ss.android.ex.business.maincourse.autobook

import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan

/**
 * 约班信息：候选时间列表、老师列表及约班选项
 * */
data class PlanInfo(
    val timeList: MutableList<MutableList<ExDateTimeSpan>> = mutableListOf(),
    val teacherList: MutableList<TeacherInfo> = mutableListOf(),
    var isFollowed: Boolean = true,
    var isAttended: Boolean = true,
    var isRecommend: Boolean = true,
    var additionalPlanId: String = "",
    var planId: String = "",
    var maxTimeCnt: Long = 1
)
