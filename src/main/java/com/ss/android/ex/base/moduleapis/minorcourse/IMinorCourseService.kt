/*
 * Service contract for opening the course plan edit screen of a small-class course, by course id
 * and entry position.
 */
package com.ss.android.ex.base.moduleapis.minorcourse

import android.content.Context
import com.bytedance.news.common.service.manager.IService

/**
 * 小班课的接口
 */
interface IMinorCourseService : IService {

    fun startCoursePlanEditActivity(context: Context?,
                                    courseId: Long,
                                    position: String)

    /**
     * Fuller overload: the caller also chooses whether to create a plan, whether to show all
     * history, and the plan start time.
     */
    fun startCoursePlanEditActivity(context: Context?,
                                    courseId: Long,
                                    createPlan: Boolean,
                                    showAllHistory: Boolean,
                                    planStartTime: Long,
                                    position: String)
}
