package com.ss.android.ex.business.teacher.detail

import com.ss.android.ex.base.model.bean.TeacherInfo

/**
 * 记录老师信息及其所在位置
 */
class TeacherWithPosition(val teacherInfo: TeacherInfo, val position: String)
