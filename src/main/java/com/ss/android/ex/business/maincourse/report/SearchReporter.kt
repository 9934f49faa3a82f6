/*
 * Turns teacher-search, booking-result and filter-submit actions into analytics events. Each
 * method maps FilterDayTimeBean flags to string labels for follow status, gender and time of day.
 * It reads the student id from MineModelImpl when a student is present, then feeds everything
 * through a fluent EventTracker builder that ends with enterTab. reportSearch also serializes the
 * shown teachers with buildTeacherList. No state is kept between calls.
 */
package com.ss.android.ex.business.maincourse.report

import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.utils.CollectionUtils

object SearchReporter {
    fun reportSearch(bean: FilterDayTimeBean?, pos: Int, list: List<TeacherDetailsStruct>?,
                     teacherIdList: String?, searchName: String, pageFragment: ExPageFragment) {
        // With a null or empty teacher list, no event is sent at all.
        if (list.isNullOrEmpty()) {
            return
        }

        var morning = "不限"
        val userId: String
        val lessonId: String
        val tabType: String
        var followStatus = "unlimited"
        var gender = "unlimited"
        var searchTimeCnt = 0
        val mineModel = MineModelImpl.getInstance()
        // Without student info, both userId and the app id sent as lessonId are empty strings.
        if (mineModel.studentInfo != null) {
            userId = MineModelImpl.getInstance().studentInfo.mId.toString()
            lessonId = AppEnvironment.getInstance().appInfo.getAppId().toString()
        } else {
            userId = ""
            lessonId = ""
        }
        // Any page other than the all-teacher or recommended list is labeled "other".
        tabType = if (pageFragment == ExPageFragment.ALL_TEACHER_LIST) TrackingEvents.all else if (pageFragment == ExPageFragment.RECOMMEND_TEACHER_LIST) TrackingEvents.recommend else "other"

        val searchListStr = buildTeacherList(pos, list)

        if (bean != null) {
            // The combined case must be tested first; otherwise a bean with both flags set would
            // fall into the "follow" branch instead of "teacher_before_follow".
            followStatus = when {
                bean.isFollowingOnly && bean.isAttendBefore -> "teacher_before_follow"
                bean.isFollowingOnly -> "follow"
                bean.isAttendBefore -> "teacher_before"
                else -> "unlimited"
            }
            if (bean.isGenderSelected()) {
                // A selected gender of 1 maps to male, and any other value maps to female; with no
                // selection the label stays "unlimited".
                gender = if (bean.gender == 1) TrackingEvents.male else TrackingEvents.female
            }
            // Morning wins over afternoon, which wins over evening; with none selected the default
            // label is kept.
            morning = if (bean.isMorningSelected) TrackingEvents.morningText else if (bean.isAfternoonSelected) TrackingEvents.afternoonText else if (bean.isEveningSelected) TrackingEvents.eveningText else morning
            searchTimeCnt = bean.getSearchTimeListCount()
        }

        // A null teacherIdList is sent as an empty extra-info string.
        EventTracker.popupForeignTeacherCard()
                .name(searchName)
                .courseType(TrackingEvents.mainCourseLabel)
                .searchTimeCount(searchTimeCnt)
                .timeFilter(morning)
                .followFilter(followStatus)
                .genderFilter(gender)
                .pageName(tabType)
                .userId(userId)
                .teacherList(searchListStr)
                .extraInfo(teacherIdList?:"")
                .appId(lessonId)
                .enterTab()
    }

    // Serializes each teacher as "[uid,position,recommendFlag,skillTags,strategyTags,score]"
    private fun buildTeacherList(pos: Int, list: List<TeacherDetailsStruct>?): String {
        // Each unit is a plain string, and the whole list is JSON-encoded again, so the result is
        // a JSON array of strings. Position is pos plus the index: with pos 20, the third teacher
        // gets position 22.
        var searchListStr: String
        val searchList = ArrayList<String>()
        // A null list yields the encoding of an empty list; reportSearch never reaches this branch
        // because it returns earlier.
        if (list == null) {
            searchListStr = JsonUtils.toJson2(searchList)
            return searchListStr
        }
        for (index in list.indices) {
            val bean = list[index]
            val unit = "[" + bean.teacherUid + "," + (pos + index) + "," + (bean.algorithmRecommendFlag) +
                    "," + JsonUtils.toJson2(bean.skillTagList) +
                    "," + JsonUtils.toJson2(bean.strategyTagList) + "," + (bean.score) + "]"

            searchList.add(unit)
        }
        searchListStr = JsonUtils.toJson2(searchList)
        return searchListStr
    }

    /**
     * Uses the same filter-to-label mapping as reportSearch but has no early return. pos is sent
     * as a string, algoLabel goes into both algoLabel and extraInfo, and isSuccess becomes "done"
     * or "fail".
     */
    fun reportClass(classId: Long, isAlgoRecommend: String, pos: Int,
                    bean: FilterDayTimeBean?, isSuccess: Boolean, clsId: String,
                    algoLabel: String, teacherName: String, pageName: String) {
        val mineModel = MineModelImpl.getInstance()
        val userId: String
        if (mineModel.studentInfo != null) {
            userId = MineModelImpl.getInstance().studentInfo.mId.toString()
        } else {
            userId = ""
        }
        var morning = "不限"
        var followStatus = "unlimited"
        var gender = "unlimited"
        var searchTimeCnt = 0
        if (bean != null) {
            followStatus = when {
                bean.isFollowingOnly && bean.isAttendBefore -> "teacher_before_follow"
                bean.isFollowingOnly -> "follow"
                bean.isAttendBefore -> "teacher_before"
                else -> "unlimited"
            }
            if (bean.isGenderSelected()) {
                gender = if (bean.gender == 1) TrackingEvents.male else TrackingEvents.female
            }
            morning = if (bean.isMorningSelected) TrackingEvents.morningText else if (bean.isAfternoonSelected) TrackingEvents.afternoonText else if (bean.isEveningSelected) TrackingEvents.eveningText else morning
            searchTimeCnt = bean.getSearchTimeListCount()
        }
        EventTracker.reserveCourseResult()
                .name(teacherName)
                .classId(classId)
                .index(pos.toString())
                .courseType(TrackingEvents.mainCourseLabel)
                .searchTimeCount(searchTimeCnt)
                .timeFilter(morning)
                .followFilter(followStatus)
                .genderFilter(gender)
                .pageName(pageName)
                .algoRecommend(isAlgoRecommend)
                .algoLabel(algoLabel)
                .extraInfo(algoLabel)
                .userId(userId)
                .clsId(clsId)
                .result(if (isSuccess) "done" else "fail")
                .enterTab()
    }

    fun reportFilter(filter: FilterDayTimeBean?, source: String?, hasTeachers: Boolean) {
        // A null filter sends nothing.
        if (filter == null) {
            return
        }
        val result: String = if (hasTeachers) TrackingEvents.done else TrackingEvents.no_teacher
        // Follow comes before teach-before, and the two are joined with a single space.
        val list: MutableList<String> = ArrayList()
        if (filter.isFollowingOnly) {
            list.add(TrackingEvents.follow)
        }
        if (filter.isAttendBefore) {
            list.add(TrackingEvents.teach_before)
        }
        val filterTags = CollectionUtils.joinList(list, " ")
        // An unselected gender is sent as an empty string here, not as "unlimited" as in the other
        // two methods.
        val gender = if (filter.isGenderSelected()) { if (filter.gender == 1) TrackingEvents.male else TrackingEvents.female } else ""
        var timeSlot: String
        timeSlot = ""
        // This uses the plain morning/afternoon/evening constants rather than the text variants
        // used in the other reports, with the same morning-first precedence.
        if (filter.isMorningSelected) {
            timeSlot = TrackingEvents.morning
        } else if (filter.isAfternoonSelected) {
            timeSlot = TrackingEvents.afternoon
        } else if (filter.isEveningSelected) {
            timeSlot = TrackingEvents.evening
        }
        // The source is sent as the index, and the date and time counts both come from the filter.
        EventTracker.selectSubmit().filterTags(filterTags).gender(gender).dateCount(filter.getSearchDateListCount()).timeSlot(timeSlot).timeListCount(filter.getSearchTimeListCount()).index(source).result(result).enterTab()
    }
}
