/*
 * A FrameLayout that lists plan lessons in a vertical RecyclerView, in one of two modes.
 * setNextWeek and setWeekly each replace the shared pairs list, set a section title and notify the
 * adapter. Each wraps every input item in a Pair with only one side filled, and a null or empty
 * input hides the whole view instead. The adapter creates SliderViewHolder rows, and bind chooses
 * how to format a row from which side of its Pair is non-null. Field initializers run before the
 * constructor bodies call init, so mAdapter already exists when init attaches it to the list.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.autobook.ParentClassV2AutoSchedulePlanNextWeekItem
import com.ss.android.ex.base.model.bean.autobook.TimeSetStruct
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.component.widget.DinAlternateBoldTextView
import com.ss.android.ex.toolkit.utils.DensityUtils

class PlanDetailNextWeekView : FrameLayout {
    /**
     * Each element has exactly one non-null side when set by setNextWeek or setWeekly. The list
     * starts empty, so no rows show until one of those setters is called.
     */
    private var pairs: List<Pair<TimeSetStruct?, ParentClassV2AutoSchedulePlanNextWeekItem?>> =
        arrayListOf()

    private val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 17294)
                if (result.isSupported) {
                    return result.result as RecyclerView.ViewHolder
                }

                // Rows are inflated from the outer view's context with attachToRoot false, because
                // RecyclerView attaches the row itself.
                return SliderViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.ex_plan_detail_activity_next_week_course_item,
                        parent, false
                    ) as ViewGroup
                )
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, 17295).isSupported) return
                (holder as SliderViewHolder).bind(pairs[position], position)
            }

            override fun getItemCount(): Int {
                val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 17296)
                if (result.isSupported) {
                    return result.result as Int
                }

                // Reads pairs at call time, so after a setter reassigns pairs, the following
                // notifyDataSetChanged picks up the new count.
                return pairs.size
            }
        }

    class SliderViewHolder(private val container: ViewGroup) :
        RecyclerView.ViewHolder(container) {
        /**
         * Orders slots by ascending day. It is used only for the day text of next-week rows.
         */
        class DayComparator : Comparator<TimeSlotStruct> {
            override fun compare(o: TimeSlotStruct, o1: TimeSlotStruct): Int {
                val result = PatchProxy.proxy(arrayOf<Any?>(o, o1), this, changeQuickRedirect, false, 17293)
                if (result.isSupported) {
                    return result.result as Int
                }

                return compareValues(o.day, o1.day)
            }
        }

        fun bind(
            pair: Pair<TimeSetStruct?, ParentClassV2AutoSchedulePlanNextWeekItem?>,
            i: Int
        ) {
            if (PatchProxy.proxy(arrayOf<Any?>(pair, i), this, changeQuickRedirect, false, 17292).isSupported) return
            // A pair with both sides null leaves the row as it was.
            if (pair.first == null && pair.second == null) {
                return
            }

            if (pair.first != null) {
                val timeSet = pair.first!!
                // With an empty slot list, nothing is written and the row's visibility is not
                // changed.
                if (timeSet.timeSlot.size > 0) {
                    container.visibility = View.VISIBLE

                    // The time range shows only the first slot's start and end, in list order,
                    // while the day text lists every slot.
                    val first = timeSet.timeSlot[0]
                    val sb = StringBuilder()
                    sb.append("每周")
                    // Builds the prefix followed by each weekShowNum and a slash. Slots showing 1
                    // and 3 give the prefix then 1/3/, and the trailing slash is cut below to
                    // leave 1/3.
                    timeSet.timeSlot.forEach {
                        sb.append(it.weekShowNum).append("/")
                    }
                    container.findViewById<DinAlternateBoldTextView>(R.id.tvPlanCourseName)
                        .text = "Lesson${i + 1}"
                    container.findViewById<TextView>(R.id.tvMonthDayWeekday).text =
                        if (sb.endsWith("/")) sb.substring(0, sb.length - 1) else sb
                    container.findViewById<DinAlternateBoldTextView>(R.id.tvMonthDayWeekdayTime).text =
                        first.startShow
                    container.findViewById<DinAlternateBoldTextView>(R.id.tvMonthDayWeekdayTime).append(" - ")
                    container.findViewById<DinAlternateBoldTextView>(R.id.tvMonthDayWeekdayTime).append(first.endShow)
                }
            } else {
                container.visibility = View.VISIBLE

                val nextWeekItem = pair.second!!
                // The first slot in list order, before any sorting, supplies the displayed time
                // span. The span is computed from the time in millis of a calendar from
                // DateUtils2.newChinaCalendar.
                val time = nextWeekItem.timeSlot[0]
                val calendar = DateUtils2.newChinaCalendar()
                val span = time.getExDateTimeSpan(calendar.timeInMillis)
                val startTime = span.timeStart
                val endTime = span.timeEnd

                container.findViewById<DinAlternateBoldTextView>(R.id.tvPlanCourseName)
                    .text = "Lesson${i + 1}"
                val sb = StringBuilder()
                sb.append("每周")
                // Unlike the weekly branch, slots are sorted by day with DayComparator before
                // their weekShowNum values are joined.
                nextWeekItem.timeSlot.sortedWith(DayComparator()).forEach {
                    sb.append(it.weekShowNum).append("/")
                }
                container.findViewById<TextView>(R.id.tvMonthDayWeekday).text =
                    if (sb.endsWith("/")) sb.substring(0, sb.length - 1) else sb
                // The start and end showTime values are joined with a bare dash after a leading
                // space, unlike the spaced dash in the weekly branch.
                container.findViewById<DinAlternateBoldTextView>(R.id.tvMonthDayWeekdayTime)
                    .text = " " + startTime.showTime + "-" + endTime.showTime
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }


    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs, defStyleAttr), this, changeQuickRedirect, false, 17286).isSupported) return

        LayoutInflater.from(context)
            .inflate(R.layout.ex_plan_detail_activity_next_week_course_layout, this, true)

        // The layout is vertical and not reversed, and each row gets its top offset from
        // PaddingItemDecoration.
        val linearLayoutManage = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvList).layoutManager = linearLayoutManage
        findViewById<RecyclerView>(R.id.rvList).addItemDecoration(PaddingItemDecoration())
        // Nested scrolling is off, and the size is marked fixed, meaning adapter content changes
        // do not alter the RecyclerView's own size.
        findViewById<RecyclerView>(R.id.rvList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
    }

    fun setNextWeek(nextWeekList: List<ParentClassV2AutoSchedulePlanNextWeekItem>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(nextWeekList), this, changeQuickRedirect, false, 17287).isSupported) return

        // Null or empty input hides the view but keeps the previous pairs and title.
        if (nextWeekList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            findViewById<PlanSectionTitleView>(R.id.vNextWeekCourseTitle).setTitle("下周自动预约计划")
            visibility = View.VISIBLE

            // Replaces any weekly data. Each item goes in the Pair's second slot, so bind takes
            // its next-week branch.
            pairs = nextWeekList.map { Pair(null, it) }
            mAdapter.notifyDataSetChanged()
        }
    }

    fun setWeekly(nextWeekList: List<TimeSetStruct>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(nextWeekList), this, changeQuickRedirect, false, 17288).isSupported) return

        if (nextWeekList.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            findViewById<PlanSectionTitleView>(R.id.vNextWeekCourseTitle).setTitle("每周上课时间")

            visibility = View.VISIBLE

            // Items go in the Pair's first slot, which selects the weekly branch of bind, and they
            // replace any next-week data.
            pairs = nextWeekList.map { Pair(it, null) }
            mAdapter.notifyDataSetChanged()
        }
    }

    private class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            if (PatchProxy.proxy(arrayOf<Any?>(outRect, view, parent, state), this, changeQuickRedirect, false, 17291).isSupported) return

            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            if (pos != 0) {
                parent.getChildAdapterPosition(view)
            }
            // Every row, the first included, gets a 12dp top offset converted to pixels for the
            // view's density.
            outRect.top = DensityUtils.dpToPx(view.context, 12f)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
