/*
 * Implements the minor course module service by forwarding both launch variants, with their
 * arguments unchanged, to MinorCourseNavigator.
 */
package com.ss.android.ex.business.minorcourse

import android.content.Context
import com.ss.android.ex.base.moduleapis.minorcourse.IMinorCourseService

class ExMinorCourseService : IMinorCourseService {
    override fun startCoursePlanEditActivity(context: Context?, courseId: Long, position: String) {
        // context is force-unwrapped, so a null context throws before any navigation happens.
        MinorCourseNavigator.startCoursePlanEdit(context!!, courseId, position)
    }

    override fun startCoursePlanEditActivity(context: Context?, courseId: Long, createPlan: Boolean, showAllHistory: Boolean, planStartTime: Long, position: String) {
        MinorCourseNavigator.startCoursePlanEditDetailed(context!!, courseId, createPlan, showAllHistory, planStartTime, position)
    }
}
