/*
 * Implements IMainCourseService by opening the teacher course page and the booking center. The two
 * shorter startTeacherCourseActivity overloads forward to the full one with a timestamp of 0 and
 * no filter. The card-based overload first converts its inputs into TeacherInfo objects. The full
 * overload reports a timetable event and caches simplified copies of the teacher list in
 * ExMemCache. It then routes with the teacher, position, timestamp and JSON-encoded log as extras,
 * and sends a filter bean to ExMemCache rather than into the route.
 */
package com.ss.android.ex.business.maincourse

import android.content.Context

import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.index.TeacherTypeCardsStruct
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.toolkit.utils.CollectionUtils

class ExMainCourseService : IMainCourseService {

    override fun startTeacherCourseActivity(
            context: Context?,
            teacherInfo: TeacherInfo?,
            teacherInfoList: List<TeacherInfo>?,
            position: String?,
            log: TeacherCourseCalendarLog
    ) {
        // Forwarding with 0L and null means no first date and no filter bean is cached.
        startTeacherCourseActivity(
                context, teacherInfo, teacherInfoList, position, 0L, null, log
        )
    }

    override fun startTeacherCourseActivity(
            context: Context?,
            teacherInfo: TeacherTypeCardsStruct?,
            teacherInfoList: List<TeacherTypeCardsStruct>?,
            position: String?,
            log: TeacherCourseCalendarLog
    ) {
        // Throws if teacherInfo or its teacherUid is null. The same holds for each list item. Only
        // id, name and avatar are copied. The given log is passed through.
        val teacher = TeacherInfo()
        // The chosen teacher gets only its id, with no name or avatar.
        teacher.mId = teacherInfo?.teacherUid!!.toLong()
        val teacherList = mutableListOf<TeacherInfo>()
        // A null list yields an empty list, not null, for the full overload.
        teacherInfoList?.forEach {
            val info = TeacherInfo()
            info.mId = it?.teacherUid!!.toLong()
            info.mName = it.teacherName
            info.mAvatarUrl = it.avatarUrl
            teacherList.add(info)
        }
        startTeacherCourseActivity(
                context,
                teacher,
                teacherList,
                position,
                0L,
                null,
                log
        )
    }

    override fun startTeacherCourseActivity(
            context: Context?,
            teacherInfo: TeacherInfo?,
            teacherInfoList: List<TeacherInfo>?,
            position: String?,
            firstDateTimeStamp: Long,
            filterBean: FilterDayTimeBean?,
            log: TeacherCourseCalendarLog
    ) {
        // A null or invalid teacher returns before any event, caching or navigation.
        if (teacherInfo == null || !teacherInfo.isValid) return
        EventTracker.checkTeacherTimetable()
                .setTeacherId(teacherInfo.mId)
                .setPosition(position)
                .report()
        val simpleTeachers = ArrayList<TeacherInfo>()
        for (i in 0 until CollectionUtils.sizeOf(teacherInfoList)) {
            val simpleTeacher = teacherInfoList?.get(i)?.newSimpleTeacher()
            // Null list items, and items for which newSimpleTeacher returns null, are dropped, so
            // the cached list can be shorter than the input.
            if (simpleTeacher != null) {
                simpleTeachers.add(simpleTeacher)
            }
        }
        // The teacher list travels through the memory cache, not the route extras.
        ExMemCache.getInstance().cacheTeacherInfo(simpleTeachers)
        PageRouter.buildRoute(
                context,
                "//major/teacher_course"
        ).a(
                "extra_teacher_info", teacherInfo
        ).a(
                "extra_position_from", position
        ).a(
                "extra_first_date_timestamp", firstDateTimeStamp
        ).a(
                "EXTRA_TEACHER_COURSE_LOG", JsonUtils.toJsonOrEmpty(log)
        ).apply {
            // This runs inside apply before the final a() call, so a non-null filter is cached
            // first; a null filter caches nothing.
            filterBean?.run {
                ExMemCache.getInstance().cacheFilterBean(this)
            }
        }.a()
    }

    override fun startBookingCenterActivity(
            context: Context?,
            showRecommendList: Boolean,
            position: String?
    ) {
        // A null context throws here before anything starts.
        BookingCenterActivity.start(context!!, showRecommendList, position)
    }

}
