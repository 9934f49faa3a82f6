/*
 * Turns a flat list of ClassInfo lessons into list rows grouped as this week, next week and
 * anything later, each group led by a typed title row. The constructor fixes the time window from
 * the current calendar and pre-fills day buckets from today up to rangeEnd, so days without
 * lessons still get a row. buildItems sorts the lessons into those buckets, then calls the
 * per-week builders, which drain the TreeMaps in key order. Because the maps end up empty, an
 * instance serves one buildItems call. Each method first asks PatchProxy whether a Robust patch
 * replaces it, and returns the patch result if so.
 */
package com.ss.android.ex.business.course.courseon

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.widgets.refreshlist.DataTypeBean
import com.ss.android.ex.base.widgets.refreshlist.IExRvDataBean
import com.ss.android.ex.business.course.bean.CourseOnTitleBean
import com.ss.android.ex.toolkit.TupleTwo

import java.util.Calendar
import java.util.TreeMap

/**
 * 在线课列表数据源构建器
 *
 * 将课程按本周、下周、下下周分组，构建模块化的数据结构，用于列表展示
 */
class CourseOnListBuilder {
    /**
     * Robust patch hook read by every PatchProxy.proxy call in this class.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Read once at construction, so all bounds below stay fixed for this instance's lifetime, even
     * across midnight.
     */
    private val now: Calendar = DateUtils2.getCurrentCalendar()
    /**
     * Midnight today is the first day key, so days of this week before today get no bucket.
     */
    private val dayStart: Calendar = DateUtils2.truncateToDay(now.timeInMillis) // 今天
    private val nextWeekStart: Calendar = DateUtils2.getStartOfNextWeek(now.timeInMillis) // 下周
    /**
     * Adding one day puts the argument inside next week, so this is the start of the following
     * week. Lessons at or after it go to afterNextWeekDays.
     */
    private val rangeEnd: Calendar = DateUtils2.getStartOfNextWeek(nextWeekStart.timeInMillis + 86400000L) // 下下周

    /**
     * Keys are midnight timestamps. The TreeMap keeps them ascending, so pollFirstEntry emits days
     * in date order.
     */
    private val thisWeekDays = TreeMap<Long, MutableList<ClassInfo>>() // 本周所有课程
    private val nextWeekDays = TreeMap<Long, MutableList<ClassInfo>>() // 下周所有课程
    /**
     * initDays does not pre-fill this map. It only holds days that have lessons, and buildItems
     * creates those buckets on demand.
     */
    private val afterNextWeekDays = TreeMap<Long, MutableList<ClassInfo>>() // 下下周所有课程

    init {
        initDays()
    }

    /**
     * 初始化空的数据
     */
    private fun initDays() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15926).isSupported) return
        // Steps one 86400000 ms day at a time from today's midnight. For example, with today three
        // days before nextWeekStart and rangeEnd seven days after it, thisWeekDays gets 3 empty
        // buckets and nextWeekDays gets 7.
        var dayTs = dayStart.timeInMillis
        while (dayTs < rangeEnd.timeInMillis) {
            if (dayTs < nextWeekStart.timeInMillis) { // 本周
                thisWeekDays.put(dayTs, mutableListOf<ClassInfo>())
            } else {
                nextWeekDays.put(dayTs, mutableListOf<ClassInfo>())
            }
            dayTs += 86400000L
        }
    }

    /**
     * Emits the 100 title row and then one default row per day bucket, empty days included. Each
     * row carries TupleTwo(day midnight, lessons).
     */
    private fun buildThisWeekItems(titleData: CourseOnTitleBean): List<IExRvDataBean> {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(titleData), this, changeQuickRedirect, false, 15927)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as MutableList<IExRvDataBean>
        }
        val list = mutableListOf<IExRvDataBean>()
        list.add(
            DataTypeBean.ofType(
                100, // 本周标题
                titleData
            )
        )
        // pollFirstEntry removes each entry as it reads it, so the map is empty afterwards and a
        // repeat call would emit only the title.
        while (!thisWeekDays.isEmpty()) {
            val entry = thisWeekDays.pollFirstEntry()
            list.add(DataTypeBean.ofDefault().set(TupleTwo(entry.key, entry.value)))
        }
        return list
    }

    /**
     * Used when next week has bucketed lessons but this week has none. Both rows get fresh title
     * beans on which addCount was never called.
     */
    private fun buildThisWeekPlaceholder(): List<IExRvDataBean> {
        val patchRedirect = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15928)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as MutableList<IExRvDataBean>
        }
        val list = mutableListOf<IExRvDataBean>()
        list.add(
            DataTypeBean.ofType(
                100,
                CourseOnTitleBean(100)
            )
        )
        list.add(
            DataTypeBean.ofType(
                101, // 本周无课
                CourseOnTitleBean(101)
            )
        )
        return list
    }

    /**
     * Same shape as buildThisWeekItems, but with the 201 title and nextWeekDays.
     */
    private fun buildNextWeekItems(titleData: CourseOnTitleBean): List<IExRvDataBean> {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(titleData), this, changeQuickRedirect, false, 15929)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as MutableList<IExRvDataBean>
        }
        val list = mutableListOf<IExRvDataBean>()
        list.add(
            DataTypeBean.ofType(
                201, // 下周标题
                titleData
            )
        )
        while (!nextWeekDays.isEmpty()) {
            val entry = nextWeekDays.pollFirstEntry()
            list.add(DataTypeBean.ofDefault().set(TupleTwo(entry.key, entry.value)))
        }
        return list
    }

    /**
     * Follows this week's rows when next week has no bucketed lessons.
     */
    private fun buildNextWeekPlaceholder(): List<IExRvDataBean> {
        val patchRedirect = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15930)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as MutableList<IExRvDataBean>
        }
        val list = mutableListOf<IExRvDataBean>()
        list.add(
            DataTypeBean.ofType(
                201,
                CourseOnTitleBean(201)
            )
        )
        list.add(
            DataTypeBean.ofType(
                202, // 下周无课
                CourseOnTitleBean(202)
            )
        )
        return list
    }

    /**
     * Replaces both week sections with a 301 title and a 302 row when neither week has bucketed
     * lessons.
     */
    private fun buildTwoWeeksPlaceholder(): List<IExRvDataBean> {
        val patchRedirect = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 15931)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as MutableList<IExRvDataBean>
        }
        val list = mutableListOf<IExRvDataBean>()
        list.add(
            DataTypeBean.ofType(
                301, // 两周无课标题
                CourseOnTitleBean(301)
            )
        )
        list.add(
            DataTypeBean.ofType(
                302, // 两周无课
                CourseOnTitleBean(302)
            )
        )
        return list
    }

    /**
     * Rows exist only for days that had lessons, because afterNextWeekDays is filled on demand.
     * With no such lessons this yields the 401 title alone.
     */
    private fun buildAfterNextWeekItems(titleData: CourseOnTitleBean): List<IExRvDataBean> {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(titleData), this, changeQuickRedirect, false, 15932)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as MutableList<IExRvDataBean>
        }
        val list = mutableListOf<IExRvDataBean>()
        list.add(
            DataTypeBean.ofType(
                401, // 下下周标题
                titleData
            )
        )
        while (!afterNextWeekDays.isEmpty()) {
            val entry = afterNextWeekDays.pollFirstEntry()
            list.add(DataTypeBean.ofDefault().set(TupleTwo(entry.key, entry.value)))
        }
        return list
    }

    /**
     * The order of respData does not matter, since buckets are keyed by day and sorted.
     */
    fun buildItems(respData: List<ClassInfo>): MutableList<IExRvDataBean> {
        val patchRedirect = PatchProxy.proxy(arrayOf<Any>(respData), this, changeQuickRedirect, false, 15933)
        if (patchRedirect.isSupported) {
            return patchRedirect.result as MutableList<IExRvDataBean>
        }
        // Each title bean receives addCount(courseType) for every lesson in its range, even
        // lessons that land in no day bucket.
        val thisWeekTitleData = CourseOnTitleBean(100) // 本周 title 数据
        val nextWeekTitleData = CourseOnTitleBean(201) // 下周 title 数据
        val afterNextWeekTitleData =
            CourseOnTitleBean(401)  // 下下周 title 数据

        var hasThisWeek = false // 本周是否有值
        var hasNextWeek = false // 下周是否有值
        var hasAfterNextWeek = false // 下下周是否有值
        // The branches compare the raw start time against the bounds, but bucket keys come from
        // truncateToDay. A lesson is bucketed only when its truncated day equals dayStart plus a
        // whole number of 86400000 ms steps.
        for (item in respData) {
            val startTime = item.mBeginTime
            val dayDate = DateUtils2.truncateToDay(startTime)
            val day = dayDate.timeInMillis
            // Lessons earlier than today also fall here, but their day has no key. They only raise
            // the title count and leave hasThisWeek false.
            if (startTime < nextWeekStart.timeInMillis) { // 本周
                thisWeekTitleData.addCount(item.courseType)
                if (thisWeekDays.containsKey(day)) {
                    thisWeekDays[day]!!.add(item)
                    hasThisWeek = true
                }
            } else if (startTime < rangeEnd.timeInMillis) { // 下周
                nextWeekTitleData.addCount(item.courseType)
                if (nextWeekDays.containsKey(day)) {
                    nextWeekDays[day]!!.add(item)
                    hasNextWeek = true
                }
            } else { // 下下周
                afterNextWeekTitleData.addCount(item.courseType)
                if (!afterNextWeekDays.containsKey(day)) {
                    afterNextWeekDays[day] = mutableListOf()
                }
                afterNextWeekDays[day]!!.add(item)
                hasAfterNextWeek = true
            }
        }
        // Resulting layouts: with this week, the 100 rows, then either the 201 rows or the 201/202
        // placeholder, then the 401 rows if any. With only next week, the 100/101 placeholder, the
        // 201 rows and optional 401 rows. With neither, 301/302 followed by the 401 title and any
        // later days.
        val result: MutableList<IExRvDataBean> = mutableListOf<IExRvDataBean>()
        if (hasThisWeek) { // 本周存在
            result.addAll(buildThisWeekItems(thisWeekTitleData))
            if (hasNextWeek) {
                result.addAll(buildNextWeekItems(nextWeekTitleData))
            } else {
                result.addAll(buildNextWeekPlaceholder())
            }
            if (hasAfterNextWeek) {
                result.addAll(buildAfterNextWeekItems(afterNextWeekTitleData))
            }
        } else {
            if (hasNextWeek) {
                result.addAll(buildThisWeekPlaceholder())
                result.addAll(buildNextWeekItems(nextWeekTitleData))
                if (hasAfterNextWeek) {
                    result.addAll(buildAfterNextWeekItems(afterNextWeekTitleData))
                }
            } else {
                // This runs even when hasAfterNextWeek is false, so an empty respData still yields
                // 301, 302 and a bare 401 title.
                result.addAll(buildTwoWeeksPlaceholder())
                result.addAll(buildAfterNextWeekItems(afterNextWeekTitleData))
            }
        }
        return result
    }
}
