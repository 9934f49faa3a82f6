/*
 * Shows one week of a schedule plan: a vertical list with one row per planned class, up to three
 * recommended-teacher cards, and an optional row that links to editing the plan. setData is the
 * single entry point and must be called again to refresh. It stores the week items for the
 * adapter, rebuilds the edit row, then fills the teacher cards in order and attaches their click
 * handlers. Clicking a card routes to the teacher detail page, and clicking an available book
 * button posts an event on ExEventBus, so the booking itself is done elsewhere. Each click also
 * sends a tracking event tagged with the plan id.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanWeekRecTeacher
import com.ss.android.ex.base.model.bean.autobook.v2.AdditionalClassStatus
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1SchedulePlanCurWeekItem
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.model.bean.enums.TimeScheduleStatus
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.base.moduleapis.teacher.TeacherDetailLog
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.ExAvatarView
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.toolkit.utils.DensityUtils
import java.io.Serializable

/**
 * 某个时间段内候选的列表
 */
class PlanDetailThisWeekViewList : FrameLayout {

    // 这周的候选
    private var curWeekItems: List<ParentClassV1SchedulePlanCurWeekItem> = ArrayList()
    // 推荐的教师列表
    private val teacherViews = ArrayList<View>()

    /**
     * Returns the live list of the three card views from initView, not a copy, so callers see the
     * visibility changes setData makes.
     */
    fun getTeacherViewList(): List<View> {
        return this.teacherViews
    }

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    /**
     * Called from each constructor body. In Kotlin that body runs after the property initializers,
     * so mAdapter already exists when it is attached to the list below.
     */
    fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Attaching to this layout makes the inflated views children of this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(ctx).inflate(R.layout.ex_plan_detail_activity_this_week_course, this, true)
        // The list order sets the display order: recommended teacher at index i is bound to card i
        // in setData.
        teacherViews.add(findViewById<View>(R.id.vThisWeekCourseTeacherRecommend1))
        teacherViews.add(findViewById<View>(R.id.vThisWeekCourseTeacherRecommend2))
        teacherViews.add(findViewById<View>(R.id.vThisWeekCourseTeacherRecommend3))
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = manager
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(PaddingItemDecoration())
        // Nested scrolling is off and the size is fixed, so the list is meant to scroll inside an
        // outer container instead of scrolling on its own.
        findViewById<RecyclerView>(R.id.rvList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
    }

    /**
     * Null or empty weekItems hides the whole view and leaves every earlier binding in place.
     * Otherwise it rebinds the list, the edit row and the teacher cards, and resets the cards
     * first so a shorter teacher list leaves no stale cards visible.
     */
    fun setData(
        weekItems: List<ParentClassV1SchedulePlanCurWeekItem>?,
        recommendTeachers: List<ParentClassV1AutoSchedulePlanWeekRecTeacher>?,
        planId: String?,
        additionalPlanId: String?,
        tip: String?,
        showEditAgain: Boolean
    ) {
        if (weekItems == null || weekItems.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The right-hand text of the section title opens the host course center and logs a
        // schedule action for this plan. The listener is set again on each call, so it always uses
        // the latest planId.
        findViewById<PlanSectionTitleView>(R.id.vThisWeekCourseTitle)
            .findViewById<TextView>(R.id.tvRight)
            .setOnClickListener {
                ClickAgent.onClick(it)
                ServiceManager.getService(IHostService::class.java).startHostActivity(
                    context,
                    HostFragmentTags.TAG_COURSE_CENTER
                )

                EventTracker.clickReservePlanDetailButton().setPlanId(planId)
                    .setEntry(
                        TrackingEvents.open
                    ).setAction(TrackingEvents.schedule).send()
            }
        curWeekItems = weekItems
        // The adapter reads curWeekItems directly, so the field must be set before this full
        // refresh.
        mAdapter.notifyDataSetChanged()
        updateEditAgainRow(showEditAgain, planId, additionalPlanId, tip)
        // The container and all cards start hidden. A card and the container become visible again
        // only when a teacher is bound to it, so a null or empty teacher list leaves the whole
        // section hidden.
        val container = findViewById<LinearLayout>(R.id.llTeacherContainer)
        container.visibility = View.GONE
        teacherViews.forEach {
            it.visibility = View.GONE
        }
        // A null list skips the loop, so every card and the container stay hidden.
        recommendTeachers?.forEachIndexed { index, t ->
            // 超出可展示的老师视图数量时结束
            if (index >= teacherViews.size) {
                // forEachIndexed is inline, so this return leaves setData itself, not just the
                // lambda. With five teachers and three cards, index 3 returns and indices 3 and 4
                // are never bound.
                return
            }
            val view = teacherViews[index]
            view.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llTeacherContainer).visibility = View.VISIBLE
            var ciTeacher = view.findViewById<ExAvatarView>(R.id.ivAvatar)
            ciTeacher.setUrl(t.teacherAvatar.midImageUrl)
            val tvName = view.findViewById<TextView>(R.id.tvName)
            tvName.text = t.teacherName
            val divider = view.findViewById<View>(R.id.v_divider)
            // The divider hides under the last teacher shown. With two teachers, index 0
            // shows it and index 1 does not. INVISIBLE still keeps the space.
            divider.visibility =
                if (index < minOf(recommendTeachers.size, teacherViews.size) - 1) VISIBLE else View.INVISIBLE

            // The listener captures this teacher and planId. Because a fresh one is set on each
            // call, an old listener does not stay on a reused card.
            val clickListener =
                TeacherClickListener(
                    t,
                    this,
                    recommendTeachers,
                    planId
                )
            view.setOnClickListener(clickListener)
            // The label joins the month and day, the weekday relative to this week, and the time
            // of beginTime, separated by single spaces.
            var startDate = ExDateTime(t.beginTime)
            val tvCourseTime = view.findViewById<TextView>(R.id.tvCourseTime)
            tvCourseTime.text = "${startDate.showMonthDayChinese}"
            view.findViewById<TextView>(R.id.tvCourseTime).append(" ${startDate.showWeekDayRelativeToThisWeek}")
            view.findViewById<TextView>(R.id.tvCourseTime).append(" ${startDate.showTime}")
            // Only AVAILABLE builds a booking listener. The other statuses show a greyed button
            // and have any earlier listener cleared.
            var bookClickListener: BookClickListener? = null
            // Each status sets the button label and style. Only AVAILABLE uses the enabled style;
            // TIMEOUT, FULLLED and SCHEDULED get the grey one.
            if (t.schedule_status == TimeScheduleStatus.TIMEOUT) {
                view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook)
                    .text = "结束"
                setBookButtonState(
                    view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook),
                    false
                )
            } else if (t.schedule_status == TimeScheduleStatus.AVAILABLE) {
                view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook)
                    .text = "可预约"
                setBookButtonState(
                    view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook),
                    true
                )
                bookClickListener =
                    BookClickListener(
                        t,
                        this,
                        recommendTeachers,
                        planId
                    )
            } else if (t.schedule_status == TimeScheduleStatus.FULLLED) {
                view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook)
                    .text = "约满"
                setBookButtonState(
                    view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook),
                    false
                )
            } else if (t.schedule_status == TimeScheduleStatus.SCHEDULED) {
                view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook)
                    .text = "已预约"
                setBookButtonState(
                    view.findViewById<LinearLayout>(R.id.llBook).findViewById<TextView>(R.id.tvBook),
                    false
                )
            }
            // bookClickListener stays null for every status except AVAILABLE, so this call clears
            // any earlier listener on a reused card.
            view.findViewById<LinearLayout>(R.id.llBook).setOnClickListener(bookClickListener)
        }
    }

    /**
     * Opens the detail page for one recommended teacher in auto-book mode and logs both the click
     * and the page entry. recommendTeachers is stored but not read in onClick.
     */
    class TeacherClickListener(
        private val teacher: ParentClassV1AutoSchedulePlanWeekRecTeacher,
        private val list: PlanDetailThisWeekViewList,
        private val recommendTeachers: List<ParentClassV1AutoSchedulePlanWeekRecTeacher>,
        private val planId: String?
    ) : OnClickListener {
        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            EventTracker.clickReservePlanDetailButton().setPlanId(planId)
                .setEntry(
                    TrackingEvents.open
                ).setAction(TrackingEvents.recommend).send()
            // The entry log is sent along with the route as a Serializable extra, together with
            // the whole teacher object, so the detail page receives the booking info without
            // loading it again.
            val log = TeacherDetailLog(teacher.teacherId, "other", false)
            var routerBuilder = PageRouter.buildRoute(list.context, "//teacher/teacher_details")
                .a(
                    "EXTRA_TEACHER_AUTO_BOOK",
                    true
                ).a(
                    "extra_teacher_id",
                    teacher.teacherId
                )
                .a(
                    "EXTRA_TEACHER_BOOKING_COURSE_INFO",
                    teacher as Serializable
                ).a(
                    "EXTRA_TEACHER_DETAIL_ENTER_LOG",
                    log as Serializable
                )
            // The no-argument call on the route builder ends the chain after all extras are set;
            // the route starts only from this call.
            routerBuilder.a()

            // The status field is one when this teacher's slot is already SCHEDULED and zero for
            // every other status.
            EventTracker.enterReservePlanRecommendTeacherDetail()
                .setTime(teacher.beginTime.toString()).setPlanId(planId)
                .setStatus(if (teacher.schedule_status == TimeScheduleStatus.SCHEDULED) TrackingEvents.one else TrackingEvents.zero)
                .setTeacherId(teacher.teacherId.toString()).send()
        }
    }

    /**
     * 预约老师课
     */
    class BookClickListener(
        private val teacher: ParentClassV1AutoSchedulePlanWeekRecTeacher,
        private val list: PlanDetailThisWeekViewList,
        private val recommendTeachers: List<ParentClassV1AutoSchedulePlanWeekRecTeacher>,
        private val planId: String?
    ) : OnClickListener {

        /**
         * Only posts OnPlanDetailBookCourse with the teacher; whatever subscribes to ExEventBus
         * does the booking. The tracking event is sent right after the post, whatever the outcome.
         */
        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            ExEventBus.post(EventManager.OnPlanDetailBookCourse(teacher))

            // 点击预约指定老师课程的埋点
            EventTracker.clickReservePlanDetailButton().setPlanId(planId)
                .setEntry(
                    TrackingEvents.open
                ).setAction(TrackingEvents.order).send()
        }
    }

    /**
     * The adapter keeps no data of its own and reads curWeekItems from the outer view. Each row is
     * a new PlanDetailThisWeekView that fills the width and wraps its height.
     */
    private val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var candidateView = PlanDetailThisWeekView(parent.context)
            candidateView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return SliderViewHolder(
                candidateView
            )
        }

        // The cast holds because onCreateViewHolder only ever creates SliderViewHolder.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val sliderViewHolder = holder as SliderViewHolder
            sliderViewHolder.bindItem(curWeekItems[position], position)
        }

        override fun getItemCount(): Int {
            return curWeekItems.size
        }

    }

    /**
     * Switches between the enabled style (primary border, red text) and the grey style (e8 border,
     * grey15 text). Only drawables and colors change; clickability depends on the listener set in
     * setData.
     */
    private fun setBookButtonState(view: TextView, enabled: Boolean) {
        if (enabled) {
            view.background = resources.getDrawable(R.drawable.ex_default_button_border_color_primary)
            view.setTextColor(resources.getColor(R.color.ex_red_text_color))
        } else {
            view.background =
                resources.getDrawable(
                    R.drawable.ex_plan_boder_background_e8
                )
            view.setTextColor(resources.getColor(R.color.grey15))
        }
    }

    /**
     * Shows the row only when showEditAgain is true, but the tip text and click handler are set
     * either way.
     */
    private fun updateEditAgainRow(
        showEditAgain: Boolean,
        planId: String?,
        additionalPlanId: String?,
        tip: String?
    ) {
        val vEditAgainRow = findViewById<LinearLayout>(R.id.vEditAgainRow)
        vEditAgainRow.visibility = if (showEditAgain) View.VISIBLE else View.GONE
        // A null or empty tip falls back to the built-in message, so the row never shows blank
        // text.
        if (tip != null && !tip.isEmpty()) {
            findViewById<TextView>(R.id.tvGoEditTip).text = tip
        } else {
            findViewById<TextView>(R.id.tvGoEditTip).text =
                "预期上课时间临时有变化，去修改计划"
        }
        findViewById<ImageView>(R.id.ivGoEditAgain).setOnClickListener {
            ClickAgent.onClick(it)
            // A null planId or additionalPlanId is sent as an empty string, so the edit page
            // always gets both extras.
            PageRouter.buildRoute(
                context,
                "//major/plan_edit_again"
            ).a(
                "PLAN_ID",
                planId ?: ""
            )
                .a(
                    "EXTRA_ADDITIONAL_PLAN_ID",
                    additionalPlanId ?: ""
                )
                .a()
        }
    }

    /**
     * An inner class so bindItem can use the outer view's resources for colors.
     */
    inner class SliderViewHolder(customView: PlanDetailThisWeekView) :
        RecyclerView.ViewHolder(customView) {
        private val planView = customView

        /**
         * The status picks one of three layouts: booked OK, scheduling, or anything else. Every
         * branch sets the date text, colors, icon and candidate scroller, because a reused row can
         * still hold another status's values.
         */
        fun bindItem(item: ParentClassV1SchedulePlanCurWeekItem, position: Int) {
            // The description is made visible first because the failure branch may have hidden it
            // on this recycled row. Only that branch hides it again.
            planView.visibility = View.VISIBLE
            planView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
            var beginTime: ExDateTime
            var endTime: ExDateTime
            // Only a booked item shows the real begin and end times, for example "month day
            // weekday" plus " 10:00-10:25". The other branches show beginEndTimePlanedShow
            // instead.
            if (item.timeSetStatus.classStatus.isOk) {
                beginTime = ExDateTime(item.beginTime)
                endTime = ExDateTime(item.endTime)

                planView.findViewById<TextView>(R.id.tvMonthDayWeekday).text =
                    beginTime.showMonthDayChinese + " " + beginTime.showWeekDayRelativeToThisWeek
                planView.findViewById<TextView>(R.id.tvMonthDayWeekdayTime).text =
                    " " + beginTime.showHourMinuteTime + "-" + endTime.showHourMinuteTime
                planView.findViewById<TextView>(R.id.tvMonthDayWeekday).setTextColor(
                    resources.getColor(R.color.black)
                )
                planView.findViewById<TextView>(R.id.tvMonthDayWeekdayTime).setTextColor(
                    resources.getColor(R.color.black)
                )
                planView.findViewById<TextView>(R.id.tvDesc).text =
                    "已成功预约 " + item.teacherName + " 老师 "
                planView.findViewById<ImageView>(R.id.ivStatus)
                    .setImageResource(R.drawable.ex_this_week_book_ok)
                planView.findViewById<HorizontalScrollView>(R.id.hsvDateCandidate).visibility =
                    View.GONE
            } else if (item.timeSetStatus.classStatus == AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SCHEDULING) {
                planView.findViewById<ImageView>(R.id.ivStatus)
                    .setImageResource(R.drawable.ex_this_week_book_on)
                planView.findViewById<TextView>(R.id.tvMonthDayWeekday).text =
                    item.beginEndTimePlanedShow
                planView.findViewById<TextView>(R.id.tvMonthDayWeekdayTime).text =
                    "   预约中"
                planView.findViewById<TextView>(R.id.tvMonthDayWeekday).setTextColor(
                    resources.getColor(R.color.black)
                )
                planView.findViewById<TextView>(R.id.tvMonthDayWeekdayTime).setTextColor(
                    resources.getColor(R.color.black)
                )
                planView.findViewById<TextView>(R.id.tvDesc).text =
                    "系统正在持续为您抢课至本周五24:00"
                planView.findViewById<HorizontalScrollView>(R.id.hsvDateCandidate).setVisibility(View.VISIBLE)
                // While scheduling, the candidate time slots are passed to the row and the
                // scroller is shown, the same as on failure. Only a booked item hides them.
                planView.setViews(
                    item.timeSetStatus.timeSlot
                )
            } else {
                planView.findViewById<TextView>(R.id.tvMonthDayWeekday).text =
                    item.beginEndTimePlanedShow
                planView.findViewById<TextView>(R.id.tvMonthDayWeekdayTime).text =
                    "   预约失败"
                planView.findViewById<TextView>(R.id.tvMonthDayWeekday).setTextColor(
                    resources.getColor(R.color.ex_red_text_color_ff4d4d)
                )
                planView.findViewById<TextView>(R.id.tvMonthDayWeekdayTime).setTextColor(
                    resources.getColor(R.color.ex_red_text_color_ff4d4d)
                )
                // A pending failure says that turning the plan on will keep trying to book. Any
                // other failure hides the description completely.
                if (item.timeSetStatus.classStatus.isPend) {
                    planView.findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE
                    planView.findViewById<TextView>(R.id.tvDesc).text =
                        "开启计划后系统将持续为您抢课至本周五24:00"
                } else {
                    planView.findViewById<TextView>(R.id.tvDesc).visibility = View.GONE
                }
                planView.findViewById<ImageView>(R.id.ivStatus)
                    .setImageResource(R.drawable.ex_this_week_book_fail)
                planView.findViewById<HorizontalScrollView>(R.id.hsvDateCandidate).visibility =
                    View.VISIBLE
                planView.setViews(
                    item.timeSetStatus.timeSlot
                )
            }
        }
    }

    /**
     * Adds a fixed 12dp gap above every row, the first one included, and no other padding.
     */
    private class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // dpToPx turns the 12dp into pixels for this view's display density.
            outRect.top = DensityUtils.dpToPx(view.context, 12.0f)
        }
    }
}
