/*
 * Renders one day row of a timetable list: a date column, a horizontal strip of that day's
 * courses, an optional countdown for today's first course, and a bottom divider. Each bound bean
 * carries a pair of a day timestamp and a course list. bindItem fills the date views, copies the
 * courses into the inner adapter and then picks the divider color from the next row's data type.
 * The adapter's cells show time, course type and teacher, and open course details on tap. The blur
 * overlay is shown for multi-course days and is then driven by a scroll listener that is
 * reattached on each bind.
 */
package com.ss.android.ex.business.course.viewholder

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.Lesson
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.widgets.ExHorizontalRecyclerView
import com.ss.android.ex.base.widgets.refreshlist.ExRvNormalViewHolder
import com.ss.android.ex.base.widgets.refreshlist.IExRvDataBean
import com.ss.android.ex.business.course.R
import com.ss.android.ex.component.widget.ExAvatarView
import com.ss.android.ex.toolkit.TupleTwo
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

class CourseOnCalenderViewHolder(context: Context, view: View) : ExRvNormalViewHolder<IExRvDataBean>(context, view) {
    private var dateLayout: LinearLayout? = null
    private var weekdayView: TextView? = null
    private var monthView: TextView? = null
    private var monthDayView: TextView? = null
    private var rightLayout: LinearLayout? = null
    private var noCourseView: TextView? = null
    private var courseListLayout: RelativeLayout? = null
    /**
     * Readable from outside but assigned only in initViews; bindItem and RecycleViewListener show
     * or hide it as the course strip changes or scrolls.
     */
    var blurView: View? = null
        private set
    private var courseListView: ExHorizontalRecyclerView? = null
    private var dividerView: View? = null
    private var adapter: RecyclerViewAdapter? = null
    private var countDownLayout: LinearLayout? = null
    private var countDownView: TextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        dateLayout = findView(R.id.ll_date)
        weekdayView = findView(R.id.tv_weekday)
        monthView = findView(R.id.tv_month)
        monthDayView = findView(R.id.tv_month_day)
        rightLayout = findView(R.id.ll_right)
        noCourseView = findView(R.id.tv_no_course)
        courseListLayout = findView(R.id.ll_course_list)
        blurView = findView(R.id.v_blur)
        courseListView = findView(R.id.rv_course_list)
        dividerView = findView(R.id.v_divider)
        countDownLayout = findView(R.id.ll_count_down)
        countDownView = findView(R.id.tv_count_down)
        // Horizontal and not reversed. Nested scrolling is turned off, and fixed size tells
        // RecyclerView that content changes do not alter the strip's own size.
        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        courseListView?.layoutManager = layoutManager
        courseListView?.setNestedScrollingEnabled(false)
        courseListView?.setHasFixedSize(true)
        courseListView?.addItemDecoration(PaddingItemDecoration())
        // The adapter starts empty and keeps the same list object for the holder's lifetime;
        // bindItem clears and refills that list in place.
        adapter = RecyclerViewAdapter(ArrayList<ClassInfo>())
        courseListView?.setAdapter(adapter)
    }

    /**
     * Passes the adapter position as bindItem's type argument and dataPosition as its position, so
     * all list lookups in bindItem use dataPosition.
     */
    override fun bindData(position: Int, dataPosition: Int, bean: IExRvDataBean, list: List<IExRvDataBean>) {
        bindItem(position, dataPosition, bean, list)
    }

    /**
     * Precondition: bean.get() must be a TupleTwo of a day timestamp and a course list, or the
     * cast fails; a null timestamp falls back to 0. Every bind resets the countdown, month label,
     * blur and divider, because holders are reused across days.
     */
    fun bindItem(type: Int, position: Int, bean: IExRvDataBean, list: List<IExRvDataBean>) {
        var showLine = true
        hide(countDownLayout)
        val tuple = bean.get() as TupleTwo<Long, List<ClassInfo>>
        val dayTimestamp = tuple.mValue1
        val courseList = tuple.mValue2
        val date = ExDateTime(dayTimestamp ?: 0L)
        // Today comes from ExDateTimeUtils.getChinaNow; isToday then selects the today label, the
        // highlighted first cell and the countdown.
        val today = ExDateTime(ExDateTimeUtils.getChinaNow().timeInMillis)
        val isToday = ExDateTimeUtils.isSameDay(date.timeCalendar, today.timeCalendar)
        if (isToday) {
            weekdayView!!.text = "今天"
        } else {
            weekdayView!!.text = date.showWeekDay
        }
        monthDayView!!.text = date.showDayOfMonthZeroPrefix
        monthDayView!!.typeface = DinFonts.getDinCondensedBoldFont()
        hide(monthView)
        // The month label appears only where the month changes. The first row shows it unless its
        // month is the current one, so a first row in March viewed in February shows the March
        // label.
        if (position == 0) {
            if (!date.isSameMonth(today)) {
                show2(monthView)
                monthView!!.text = date.showMonth + "月"
            }
        } else {
            // look back for the nearest default item to compare months with
            var lastIndex = position - 1
            while (lastIndex >= 0 && !list[lastIndex].isDefault) {
                lastIndex--
            }
            // If no default row precedes this one, lastIndex ends at -1 and the label stays
            // hidden. The found row's timestamp must be non-null, or the !! throws.
            if (lastIndex >= 0) {
                val lastTuple = list[lastIndex].get() as TupleTwo<Long, List<ClassInfo>>
                if (!date.isSameMonth(ExDateTime(lastTuple.mValue1!!))) {
                    show2(monthView)
                    monthView!!.text = date.showMonth + "月"
                }
            }
        }
        // Scroll listeners from an earlier bind are cleared on every path, so at most one is
        // attached and none turns the blur back on for a single course or an empty day.
        courseListView!!.clearOnScrollListeners()
        if (CollectionUtils.isNotEmpty(courseList)) {
            show2(courseListLayout)
            hide(noCourseView)
            adapter!!.setToday(isToday)
            // Setting isToday before the full notifyDataSetChanged lets the rebind give the first
            // cell the today background.
            val dataList = adapter!!.dataList
            dataList!!.clear()
            dataList.addAll(courseList!!)
            adapter!!.notifyDataSetChanged()
            dateLayout!!.gravity = Gravity.TOP
            // With two or more courses the blur starts visible. The listener then hides it when
            // the strip is back at offset 0 and shows it once the strip has scrolled. A single
            // course never shows it.
            if (CollectionUtils.sizeOf(courseList) > 1) {
                show2(blurView)
                courseListView!!.addOnScrollListener(RecycleViewListener())
            } else {
                hide(blurView)
            }
            // Only today's first course drives the countdown. Once its begin time has passed, the
            // label depends on isClassing, then isWillStart, and is hidden if neither holds.
            if (isToday) {
                val firstCourse = courseList[0]
                val nowTime = today.timeStamp
                if (nowTime >= firstCourse!!.mBeginTime) {
                    if (firstCourse!!.isClassing) {
                        countDownView!!.text = "正在上课"
                        show2(countDownLayout)
                    } else if (firstCourse!!.isWillStart) {
                        countDownView!!.text = "教室已开放"
                        show2(countDownLayout)
                    } else {
                        hide(countDownLayout)
                    }
                } else {
                    if (firstCourse!!.mBeginTime > today.timeStamp) {
                        // Takes whole hours, then whole minutes of the remainder, and drops the
                        // seconds. For example, a start 3 hours, 25 minutes and 40 seconds away
                        // gives hour 3 and minute 25.
                        var duration = firstCourse!!.mBeginTime - today.timeStamp
                        val hour = duration / ExDateTimeUtils.HOUR_MILLIS
                        duration -= hour * ExDateTimeUtils.HOUR_MILLIS
                        val minute = duration / ExDateTimeUtils.MINUTE_MILLIS
                        countDownView!!.text = hour.toString() + "小时" + minute + "分钟后上课"
                        show2(countDownLayout)
                    } else {
                        hide(countDownLayout)
                    }
                }
            } else {
                hide(countDownLayout)
            }
        } else {
            hide(blurView)
            hide(countDownLayout)
            hide(courseListLayout)
            show2(noCourseView)
            dateLayout!!.gravity = Gravity.CENTER_VERTICAL
        }
        // transparent divider on the last item, or before one of these types when this day has courses
        if (position != list.size - 1) {
            // Reading position + 1 stays in range because the last row is excluded above. Next
            // types 100, 201, 301 and 401 keep showLine true only while this day has courses.
            val nextDataType = list[position + 1].dataType
            if (nextDataType != 100 && nextDataType != 201 && nextDataType != 301 && nextDataType != 401
                    || !CollectionUtils.isNotEmpty(courseList)) {
                showLine = false
            }
        }
        // When showLine is true the background is transparent, so the divider color is visible
        // only when showLine was cleared above.
        if (showLine) {
            dividerView!!.setBackgroundResource(R.color.transparent)
        } else {
            dividerView!!.setBackgroundResource(R.color.ex_default_divider_color)
        }
    }

    /**
     * Holds one day's courses. dataList is shared with bindItem, which mutates it directly and
     * then notifies.
     */
    private inner class RecyclerViewAdapter(val dataList: MutableList<ClassInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var isToday = false
        override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createCell(group, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindCell(holder as ExCourseOnCalenderItemCourseCell, position)
        }

        fun setToday(isToday: Boolean) {
            this.isToday = isToday
        }

        /**
         * Every cell is inflated from one layout with the outer holder's context; viewType is not
         * used.
         */
        fun createCell(group: ViewGroup, viewType: Int): ExCourseOnCalenderItemCourseCell {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.ex_course_on_calender_item_course_cell, group, false)
            return ExCourseOnCalenderItemCourseCell(context, view)
        }

        fun bindCell(cell: ExCourseOnCalenderItemCourseCell, position: Int) {
            cell.bindCourse(dataList!![position])
            // Only the first cell on today's row gets the today background. Every other cell gets
            // the plain one, which is set on each bind because cells are recycled.
            if (isToday && position == 0) {
                cell.itemView.setBackgroundResource(R.drawable.ex_course_on_calender_course_background_today)
            } else {
                cell.itemView.setBackgroundResource(R.drawable.ex_course_on_calender_course_background)
            }
        }

        override fun getItemCount(): Int {
            return dataList!!.size
        }

    }

    /**
     * Puts 12dp to the right of every cell and nothing to the left, which spaces the cells apart
     * along the strip.
     */
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        private var rightPadding = DensityUtils.dpToPx(context, 12f)
        private var leftPadding = DensityUtils.dpToPx(context, 16f)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = 0
            outRect.right = rightPadding
        }
    }

    private inner class RecycleViewListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The horizontal offset is 0 only at the start of the strip, so the blur hides there
            // and shows again as soon as the strip is scrolled.
            if (recyclerView.computeHorizontalScrollOffset() > 0) {
                show2(blurView)
            } else {
                hide(blurView)
            }
        }
    }

    private inner class ExCourseOnCalenderItemCourseCell(context: Context?, view: View?) : ExBaseRecyclerViewHolder(context, view) {
        private var timeView: TextView? = null
        private var courseTypeView: TextView? = null
        private var avatarView: ExAvatarView? = null
        private var nameView: TextView? = null

        init {
            initViews()
        }

        private fun initViews() {
            timeView = findView(R.id.tv_time)
            courseTypeView = findView(R.id.tv_course_type)
            avatarView = findView(R.id.v_avatar)
            nameView = findView(R.id.tv_name)
        }

        /**
         * Shows the start time from mBeginTime and the lesson's course type, or an empty string
         * when there is no lesson. It also shows the teacher's avatar and name, so mTeacherInfo
         * must be non-null.
         */
        fun bindCourse(info: ClassInfo) {
            val beginTime = info.mBeginTime
            val timeDateTime = ExDateTime(beginTime)
            timeView!!.text = timeDateTime.showTime
            timeView!!.typeface = DinFonts.getDinCondensedBoldFont()
            if (info.mLesson != null) {
                val lesson: Lesson = info.mLesson
                courseTypeView!!.text = lesson.courseTypeToStr3
            } else {
                courseTypeView!!.text = ""
            }
            val teacherInfo: TeacherInfo = info.mTeacherInfo
            avatarView!!.setImageURI(teacherInfo.avatarUrl)
            nameView!!.text = info.mTeacherInfo.mName
            // The listener is replaced on each bind and captures this info. A tap therefore opens
            // the detail page for the course now shown, with source timetable_list and a calendar
            // tracking type.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    ServiceManager.getService(ICourseService::class.java).startCourseDetailActivity(context, info, "timetable_list",
                            CollectionUtils.singletonMap(TrackingEvents.typeKey, TrackingEvents.calendar))
                }
            })
        }

    }
}
