/*
 * Creates a fresh EventBuilder for each named app event. Every public function consults the shared
 * Robust patch hook and, if the hook does not handle the call, passes a fixed "dev_" event name to
 * createEvent. createEvent consults the hook again before constructing the builder, so a patch can
 * intercept at either level. Each call returns a new builder with an empty parameter map, so
 * values set for one report never carry into the next. The last two functions are aliases that
 * reuse existing event names.
 */
package com.ss.android.ex.base.event.tracking

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

/**
 * A Kotlin object, so one instance serves every factory call. Its hook field is separate from
 * EventBuilder's own changeQuickRedirect.
 */
object EventFactory {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Private single point of construction that every named function routes through, so a change
     * here affects every event.
     */
    private fun createEvent(event: String): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(event), this,
            changeQuickRedirect, false, 12553
        )
        // The hook's result is cast with as, so anything other than an EventBuilder throws
        // ClassCastException here instead of returning.
        return if (result.isSupported) result.result as EventBuilder else EventBuilder(
            event
        )
    }

    // 冷启动事件打点
    fun bootColdStart(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12554
        )
        // The returned builder holds only the event name. Any parameters come from setters the
        // caller chains on it before report or send.
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_boot_cold_start")
    }

    fun listIndexShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12555
        )
        // The literal is passed unchanged as the AppLog event name, so editing it changes the name
        // under which every report of this event is sent.
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_index_show")
    }

    fun listAllRequest(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12556
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_all_request")
    }

    // 正在上课显示
    fun listCourseOnShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12557
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_course_on_show")
    }

    /**
     * Each Show / ShowComplete pair creates two separate builders with distinct names, so each one
     * must be reported on its own.
     */
    fun listCourseOnShowComplete(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12558
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_course_on_show_complete")
    }

    // 历史课程显示
    fun listCourseHistoryShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12559
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_course_history_show")
    }

    fun listTeacherAllShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12560
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_teacher_all_show")
    }

    /**
     * The completion counterpart of listTeacherAllShow, with its own event name and its own
     * builder.
     */
    fun listTeacherAllShowComplete(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12561
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_teacher_all_show_complete")
    }

    fun listTeacherRecommendShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12562
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_teacher_recommend_show")
    }

    /**
     * teacherFollowed at the end returns this same event, so both names report as
     * dev_teacher_following_show.
     */
    fun teacherFollowingShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12563
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_teacher_following_show")
    }

    fun listOrderShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12564
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_order_show")
    }

    // 我的成长
    fun listGrowingShow(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12565
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_growing_show")
    }

    fun listPublicCourseOn(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12566
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_public_course_on")
    }

    // 历史公开课
    fun listPublicCourseHistory(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12567
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_list_public_cousre_history")
    }

    // 搜索老师
    fun teacherSearch(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12568
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_teacher_search")
    }

    // 筛选老师
    fun teacherFilter(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12569
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_teacher_filter")
    }

    // 通用webview加载
    fun webviewCommon(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12570
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_webview_common")
    }

    // webview 空白页
    fun webviewBlank(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12571
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_webview_blank")
    }

    /**
     * bookingMajorCalendar and bookingMinorCalendar differ only in the event name they pass to
     * createEvent.
     */
    fun bookingMajorCalendar(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12579
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_booking_major_calendar")
    }

    fun bookingMinorCalendar(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12580
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_booking_minor_calendar")
    }

    // 打开扫二维码页面
    fun scanQr(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12581
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_scan_qr")
    }

    /**
     * Shares the scan prefix with scanQr but creates a separate event with its own name.
     */
    fun scanAi(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12582
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_scan_ai")
    }

    // 公开课详情页
    fun detailPublicCourse(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12583
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_detail_public_course")
    }

    /**
     * minorCourseDetailLoad forwards here, so both functions produce dev_detail_minor_course.
     */
    fun detailMinorCourse(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12584
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_detail_minor_course")
    }

    // 老师介绍页
    fun detailTeacher(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12585
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_detail_teacher")
    }

    // 购买页
    fun ordersPay(): EventBuilder {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOfNulls<Any>(0), this, changeQuickRedirect, false,
            12586
        )
        return if (result.isSupported) result.result as EventBuilder else createEvent("dev_orders_pay")
    }

    // The names the screens' load timings use for the events above.
    fun teacherFollowed(): EventBuilder = teacherFollowingShow()

    /**
     * Produces the same event name as detailMinorCourse, through the same two hook checks.
     */
    fun minorCourseDetailLoad(): EventBuilder = detailMinorCourse()
}
