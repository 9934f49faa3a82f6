package com.ss.android.ex.base.moduleapis.maincourse

import android.content.Context
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.index.TeacherTypeCardsStruct
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog

/**
 * There are three startTeacherCourseActivity overloads. Only the TeacherTypeCardsStruct overload
 * accepts a null teacher list. The third takes the same TeacherInfo arguments plus
 * firstDateTimeStamp and filterBean, which set the starting time shown. Every overload requires a
 * TeacherCourseCalendarLog.
 */
interface IMainCourseService : IService {

    /**
     * 启动约课页面
     */
    fun startBookingCenterActivity(context: Context?, showRecommendList: Boolean, position: String?)


    /**
     * 启动老师个人课表
     * @param context 上下文
     * @param teacherInfo 教师信息
     * @param teacherInfoList 教师集合信息
     * @param position 记录入口
     */
    fun startTeacherCourseActivity(context: Context?,
                                   teacherInfo: TeacherInfo?,
                                   teacherInfoList: List<TeacherInfo>?,
                                   position: String?,
                                   log: TeacherCourseCalendarLog)

    /**
     * 启动老师个人课表
     * @param context 上下文
     * @param teacherInfo 教师信息
     * @param teacherInfoList 教师集合信息
     * @param position 记录入口
     */
    fun startTeacherCourseActivity(context: Context?,
                                   teacherInfo: TeacherTypeCardsStruct?,
                                   teacherInfoList: List<TeacherTypeCardsStruct>?,
                                   position: String?,
                                   log: TeacherCourseCalendarLog)

    /**
     * 启动老师个人课表
     * @param context 上下文
     * @param teacherInfo 教师信息
     * @param teacherInfoList 教师集合信息
     * @param position 记录入口
     * @param firstDateTimeStamp 已过滤的老师第一次出现时间
     * @param filterBean 根据老师信息查询指定老师信息起始时间
     */
    fun startTeacherCourseActivity(context: Context?,
                                   teacherInfo: TeacherInfo?,
                                   teacherInfoList: List<TeacherInfo>?,
                                   position: String?,
                                   firstDateTimeStamp: Long,
                                   filterBean: FilterDayTimeBean?,
                                   log: TeacherCourseCalendarLog)

}
