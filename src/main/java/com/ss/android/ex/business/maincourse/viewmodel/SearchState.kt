/*
 * Immutable MvRx state holding the async load of a teacher list, a separate async load of more
 * teachers, an end-of-list flag and a course-calendar log object.
 */
package com.ss.android.ex.business.maincourse.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog

/**
 * Both async fields start as Uninitialized before any request, and teacherCourseLog is never null
 * because it has a default value.
 */
data class SearchState(val teacherList: Async<List<TeacherInfo>> = Uninitialized,
                       val moreItems: Async<List<TeacherInfo>> = Uninitialized,
                       val noMore: Boolean = false,
                       val teacherCourseLog: TeacherCourseCalendarLog = TeacherCourseCalendarLog("", "", "")) : MvRxState
