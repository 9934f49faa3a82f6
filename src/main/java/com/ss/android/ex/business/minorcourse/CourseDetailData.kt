/*
 * Pairs a course's CourseStruct with the list of its class details, so both travel as one value.
 */
package com.ss.android.ex.business.minorcourse

import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct
import com.ss.android.ex.base.model.bean.cls.CourseStruct

class CourseDetailData(val courseMinorDetailsStruct: CourseStruct, val classList: List<ClassDetailsStruct>)
