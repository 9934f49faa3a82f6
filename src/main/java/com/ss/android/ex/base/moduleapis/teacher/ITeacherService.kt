/*
 * Service contract for opening teacher detail screens, either from one TeacherAboutBundle or
 * through overloads taking separate arguments. The overloads grow step by step: id and position,
 * then closeOnBooking, then autoBooking, default teacher data, the teacher id list and the page
 * source.
 */
package com.ss.android.ex.base.moduleapis.teacher

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.ExPageFragment

/**
 * 关于老师服务的对外接口
 */
interface ITeacherService : IService {
    /**
     * Takes every option packed in one TeacherAboutBundle instead of separate arguments.
     */
    fun openTeacherDetail(activity: Context?, bundle: TeacherAboutBundle)

    /**
     * Shortest overload: only the teacher id and a nullable position.
     */
    fun startTeacherDetailActivity(context: Context?,
                                   id: Long,
                                   position: String?)

    /**
     * Adds closeOnBooking to the id-and-position overload.
     */
    fun startTeacherDetailActivity(context: Context?,
                                   id: Long,
                                   position: String?,
                                   closeOnBooking: Boolean)

    /**
     * 进入老师详情页面
     *
     * @param context
     * @param id    老师id
     * @param position 页面位置
     * @param closeOnBooking 选中老师预约之后，是否关闭上级页面
     * @param autoBooking    是否自动预约老师
     * @param teacherInfo  详情页面默认老师数据
     * @param teacherList  老师id列表
     * @param pageFragment 页面来源
     */
    fun startTeacherDetailActivity(context: Context?,
                                   id: Long,
                                   position: String?,
                                   closeOnBooking: Boolean,
                                   autoBooking: Boolean,
                                   teacherInfo: TeacherInfo,
                                   teacherList: LongArray,
                                   pageFragment: ExPageFragment)

}
