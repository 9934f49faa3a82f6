/*
 * Displays the days of one week in a date filter, using one of two layouts inside the same
 * inflated view. initViews collects the day cells: every ExFilterOneDayView child of
 * ll_date_container goes into twoWeekDays in child order, and the seven simple cells odv1 to odv7
 * go into oneWeekDays. bindWeek then shows one layout and hides the other. It gives each cell of
 * the chosen list a consecutive day, counted from the start of the week of the given time,
 * together with the shared FilterDayTimeBean.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.ex.base.model.bean.FilterDayTimeBean
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.maincourse.R
import java.util.ArrayList
import java.util.Calendar

class ExFilterWeekdayView : FrameLayout {

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context, attrs)
    }

    /**
     * Cells for the layout used when showStudyTime is false. They are filled once in initViews
     * through a MutableList cast, which works only while the value is the ArrayList created here.
     */
    var twoWeekDays: List<ExFilterDayItem> = ArrayList()

    /**
     * The seven cells for the layout used when showStudyTime is true, in odv1 to odv7 order, which
     * is also the order in which bindWeek gives them days.
     */
    var oneWeekDays: List<ExFilterDayItem> = ArrayList()

    var titleView: ExFilterTitle? = null

    private var viewCache: HashMap<Int, View?>? = null

    private fun initViews(context: Context, set: AttributeSet?) {
        LayoutInflater.from(getContext()).inflate(R.layout.book_window_date_picker_month_date, this, true)
        // This is null if the layout has no v_month_day_title view, and the ?. call below then
        // skips setting the title.
        titleView = findViewById(R.id.v_month_day_title)
        titleView?.setTitle("日期")
        val dateContainer = findViewById<ViewGroup>(R.id.ll_date_container)
        val count = dateContainer.childCount
        for (i in 0 until count) {
            val v = dateContainer.getChildAt(i)
            // Only direct children of this exact type are collected. Other children are skipped,
            // and cells nested deeper inside a child are not found.
            if (v is ExFilterOneDayView) {
                (twoWeekDays as MutableList).add(v as ExFilterDayItem)
            }
        }
        (oneWeekDays as MutableList).add(findCachedView<ExFilterOneDayViewSimple>(R.id.odv1) as ExFilterDayItem)
        (oneWeekDays as MutableList).add(findCachedView<ExFilterOneDayViewSimple>(R.id.odv2) as ExFilterDayItem)
        (oneWeekDays as MutableList).add(findCachedView<ExFilterOneDayViewSimple>(R.id.odv3) as ExFilterDayItem)
        (oneWeekDays as MutableList).add(findCachedView<ExFilterOneDayViewSimple>(R.id.odv4) as ExFilterDayItem)
        (oneWeekDays as MutableList).add(findCachedView<ExFilterOneDayViewSimple>(R.id.odv5) as ExFilterDayItem)
        (oneWeekDays as MutableList).add(findCachedView<ExFilterOneDayViewSimple>(R.id.odv6) as ExFilterDayItem)
        (oneWeekDays as MutableList).add(findCachedView<ExFilterOneDayViewSimple>(R.id.odv7) as ExFilterDayItem)
    }

    /**
     * Every cell of the chosen list is made visible and updated while the other container is GONE,
     * so the cells of the unused layout keep whatever they were last given.
     */
    fun bindWeek(dateMill: Long, dayTimeBean: FilterDayTimeBean?, showStudyTime: Boolean) {
        if (showStudyTime) {
            findCachedView<View>(R.id.ll_date_container)!!.visibility = View.GONE
            findCachedView<View>(R.id.ll_date_simple_container)!!.visibility = View.VISIBLE
            findCachedView<View>(R.id.vDivider)!!.visibility = View.GONE
            // getStartOfWeek returns a Calendar that the loop advances in place. Cell i gets the
            // week start plus i days, so the fourth cell gets start + 3 days. Calendar.add carries
            // over the ends of months and years.
            var mills = DateUtils2.getStartOfWeek(dateMill)
            val size = oneWeekDays.size
            for (i in 0 until size) {
                val oneDayView = oneWeekDays[i]
                oneDayView.setVisibility(View.VISIBLE)
                oneDayView.updateDay(mills.timeInMillis, dayTimeBean)
                mills.add(Calendar.DAY_OF_MONTH, 1)
            }
        } else {
            // The same walk as above, over twoWeekDays, so the number of days covered equals the
            // number of ExFilterOneDayView children, again starting from the week start. The
            // divider is shown only in this layout.
            findCachedView<View>(R.id.ll_date_container)!!.visibility = View.VISIBLE
            findCachedView<View>(R.id.ll_date_simple_container)!!.visibility = View.GONE
            findCachedView<View>(R.id.vDivider)!!.visibility = View.VISIBLE
            var mills = DateUtils2.getStartOfWeek(dateMill)
            val size = twoWeekDays.size
            for (i in 0 until size) {
                val oneDayView = twoWeekDays[i]
                oneDayView.setVisibility(View.VISIBLE)
                oneDayView.updateDay(mills.timeInMillis, dayTimeBean)
                mills.add(Calendar.DAY_OF_MONTH, 1)
            }
        }
    }

    /**
     * 查找已缓存的view
     */
    fun <T : View?> findCachedView(viewId: Int): T? {
        val index = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        return index[viewId] as T? ?: (findViewById<View>(viewId) as T).also { index[viewId] = it }
    }

}
