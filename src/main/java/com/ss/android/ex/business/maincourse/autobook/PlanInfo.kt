package com.ss.android.ex.business.maincourse.autobook

import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan

/**
 * 约班信息：候选时间列表、老师列表及约班选项
 * */
data class PlanInfo(
    val timeList: List<List<ExDateTimeSpan>> = mutableListOf(),
    val teacherList: List<TeacherInfo> = mutableListOf(),
    var followed: Boolean = true,
    var attended: Boolean = true,
    var recommend: Boolean = true,
    var additionalPlanId: String = "",
    var planId: String = "",
    var maxTimeCnt: Long = 1
)
