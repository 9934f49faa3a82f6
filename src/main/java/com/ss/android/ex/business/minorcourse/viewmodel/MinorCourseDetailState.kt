package com.ss.android.ex.business.minorcourse.viewmodel

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MvRxState
import com.airbnb.mvrx.Uninitialized
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1CourseSignUpCheckStruct
import com.ss.android.ex.base.model.bean.cls.CourseStruct

/**
 * Description of the file: 辅修课详情页数据状态容器
 */
data class MinorCourseDetailState(
    val classDetail: Async<CourseStruct> = Uninitialized,
    val signUpCheckRequest: Async<ParentClassV1CourseSignUpCheckStruct> = Uninitialized,
    val signUpRequest: Async<Any?> = Uninitialized,
    val updateClassDetail: Async<CourseStruct> = Uninitialized
): MvRxState
