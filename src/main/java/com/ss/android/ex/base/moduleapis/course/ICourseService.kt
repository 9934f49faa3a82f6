package com.ss.android.ex.base.moduleapis.course

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.mvp.presenter.BasePresenter

/**
 * Both fragment properties are nullable, so callers must handle a missing fragment. The two
 * startCourseDetailActivity overloads differ: one takes a nullable classId with course type and
 * homework status, the other a full ClassInfo with an analysisMap.
 */
interface ICourseService : IService {


    /**
     * 学习中Fragment
     */
    val learningFragment: ExTabFragment<BasePresenter<Any>>?

    /**
     * 课程中心Fragment
     */
    val courseCenterFragment: ExTabFragment<BasePresenter<Any>>?

    /**
     * 约课引导Fragment
     */
    val bookingGuideFragment: ExTabFragment<BasePresenter<Any>>?

    /**
     * 进入课程详情页
     * @param context
     * @param classId
     * @param courseType
     * @param homeworkStatus
     */
    fun startCourseDetailActivity(context: Context?, classId: String?, courseType: Int, homeworkStatus: Int)


    /**
     * 进入课程详情页
     * @param context
     * @param classInfo
     * @param position
     * @param analysisMap
     */
    fun startCourseDetailActivity(context: Context?, classInfo: ClassInfo?, position: String?,
                                  analysisMap: Map<String, String>?)


    /**
     * 进入课程报告
     * @param context
     * @param url
     * @param normalClass
     */
    fun startCourseReportActivity(context: Context?, url: String?, normalClass: Boolean)


}
