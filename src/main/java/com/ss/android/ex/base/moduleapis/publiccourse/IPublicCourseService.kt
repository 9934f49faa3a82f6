/*
 * Service contract for opening the public course list and a public course detail screen.
 */
package com.ss.android.ex.base.moduleapis.publiccourse

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.model.bean.ClassInfo

interface IPublicCourseService : IService {

    /**
     * 进入观摩列表页
     */
    fun startPublicCourseListActivity(context: Context?, position: String?)

    /**
     * analysisMap is a nullable map of string pairs given along with the detail request.
     */
    fun startPublicCourseDetailActivity(context: Context?, data: ClassInfo?, position: String?,
                                        analysisMap: Map<String, String>?)
}
