/*
 * Builds a dialog with two wheels for choosing a study plan slot: one lists each day from the
 * begin day to the end day, the other lists half-hour slots from 09:00 to 21:00. The begin and end
 * times come from the arguments that show2 stores, and onCreateView must inflate the layout before
 * bindViews and setupListeners run, because both read the lateinit views. On confirm, the picked
 * date's year, month and day and the picked slot's hour and minute are combined in the
 * DateUtils2.getChinaTimeZone() zone into epoch millis for the listener. Close and cancel report
 * onCancel, then dismiss.
 */
package com.ss.android.ex.business.minorcourse.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.component.widget.keepjava.TextProvider
import com.ss.android.ex.component.widget.keepjava.WheelView
import java.util.Calendar
import java.util.Locale

/**
 * 制定学习计划dialog
 *
 * 开始时间 begin_time、结束时间 end_time 存在 arguments 中，由 show2 放入
 */
class MakePlanDialogFragment : DialogFragment() {
    /**
     * Read from the arguments on each access; requireArguments throws if the fragment was not
     * created through show2 or given these keys.
     */
    private val mBeginTime: Long
        get() = requireArguments().getLong("begin_time")
    private val mEndTime: Long
        get() = requireArguments().getLong("end_time")
    private var contentView: View? = null
    private lateinit var cancelButton: TextView
    private lateinit var confirmButton: TextView
    private lateinit var dateWheel: WheelView<PlanOption>
    private lateinit var timeWheel: WheelView<PlanOption>
    private var planListener: PlanListener? = null

    /**
     * Maps each date label to its slot list; buildDates fills it with the same defaultTimes list
     * for every date.
     */
    private val timesByDate = HashMap<String, List<PlanOption?>>()
    /**
     * Also used as the time wheel's start position, which in defaultTimes is the 10:00-10:30 slot.
     */
    private val defaultDateIndex = 2
    private val beginHour = 9
    private val endHour = 20
    private val beginTimeSlot = HourMinute(beginHour, 0)
    private val endTimeSlot = HourMinute(endHour, 30)
    /**
     * Must stay after beginTimeSlot and endTimeSlot, since property initializers run in
     * declaration order.
     */
    private val defaultTimes = buildTimeSlots(beginTimeSlot, endTimeSlot)

    interface PlanListener {
        fun onCancel()
        fun onTimeSelected(timeMillis: Long)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = LayoutInflater.from(activity).inflate(R.layout.ex_minor_course_make_plan_dialog_layout, null)

        bindViews()
        setupListeners()
        return contentView
    }

    fun bindViews() {
        cancelButton = findView<TextView>(R.id.tv_cancel)
        confirmButton = findView<TextView>(R.id.tv_make_plan)
        dateWheel = findView<WheelView<PlanOption>>(R.id.wv_date)
        timeWheel = findView<WheelView<PlanOption>>(R.id.wv_time)
    }

    // 在contentView中查找子view
    fun <T> findView(id: Int): T {
        // Unchecked cast; valid only after onCreateView has set contentView.
        return contentView!!.findViewById<View>(id) as T
    }

    fun setupListeners() {
        contentView?.findViewById<View>(R.id.iv_close)
            ?.setOnClickListener {
                dismissWithCallback()
            }

        cancelButton.setOnClickListener {
            dismissWithCallback()
        }

        // Nothing happens without a listener or a selection on both wheels, and this handler does
        // not dismiss the dialog.
        confirmButton.setOnClickListener {
            if (planListener != null) {
                val date = dateWheel.selectedItemData
                val time = timeWheel.selectedItemData
                if (date != null && time != null) {
                    val calendar = Calendar.getInstance(DateUtils2.getChinaTimeZone())
                    // clear() zeroes seconds and milliseconds, so the result falls exactly on the
                    // chosen hour and minute.
                    calendar.clear()
                    // Kotlin's indexed set calls Calendar.set(year, month, day, hourOfDay,
                    // minute); month is already zero-based, because formatDate read it from
                    // Calendar.MONTH.
                    calendar[date.year, date.month, date.day, time.hour] = time.minute
                    planListener?.onTimeSelected(calendar.timeInMillis)
                }
            }
        }

        setupWheels(mBeginTime, mEndTime)
    }


    private fun createCalendar(initTime: Long): Calendar {
        val calendar: Calendar = Calendar.getInstance(DateUtils2.getChinaTimeZone())
        calendar.timeInMillis = initTime
        return calendar
    }

    private fun formatDate(calendar: Calendar): PlanOption {
        val dateFormat = DateUtils2.newDateFormat("M月d日 E", Locale.CHINA)
        val date = dateFormat.format(calendar.time)

        val option = PlanOption()
        option.label = date
        option.year = calendar.get(Calendar.YEAR)
        option.month = calendar.get(Calendar.MONTH)
        option.day = calendar.get(Calendar.DAY_OF_MONTH)
        return option
    }

    private fun setupWheels(beginTime: Long, endTime: Long) {
        val dates = buildDates(beginTime, endTime)
        if (dates.size > 0) {
            dateWheel.setData(dates)
            // Starts at index 2 when possible, otherwise at the last date; with two dates the
            // position is 1.
            if (dates.size > defaultDateIndex) {
                dateWheel.selectedItemPosition = defaultDateIndex
            } else {
                dateWheel.selectedItemPosition = dates.size - 1
            }
            dateWheel.setOnItemSelectedListener { wheelView, item, position ->
                if (item != null) {
                    // A label missing from timesByDate yields null, which is passed to setData.
                    val times = timesByDate[item.getText()]
                    val currentData = timeWheel.data
                    // The identity check calls setData only when the wheel holds a different list
                    // object.
                    if (currentData !== times) {
                        timeWheel.setData(times)
                    }
                }
            }
        } else {
            // With no dates the wheel is hidden, but the time wheel below is still filled.
            dateWheel.visibility = View.INVISIBLE
        }
        timeWheel.setData(defaultTimes)
        timeWheel.selectedItemPosition = defaultDateIndex
    }

    /**
     * Moves the end to 20:00 on its day and the begin to 09:00 on its day, then adds one option
     * per day while begin is before end. A begin of Monday 15:00 and an end of Wednesday 08:00
     * give Monday, Tuesday and Wednesday, because Wednesday 09:00 is before Wednesday 20:00. An
     * end on an earlier day gives an empty list.
     */
    private fun buildDates(beginTime: Long, endTime: Long): List<PlanOption?> {
        val result: MutableList<PlanOption?> = ArrayList<PlanOption?>()
        val endCalendar = createCalendar(endTime)
        endCalendar[Calendar.HOUR_OF_DAY] = endHour
        endCalendar.clear(Calendar.MINUTE)
        endCalendar.clear(Calendar.SECOND)
        endCalendar.clear(Calendar.MILLISECOND)

        val beginCalendar = createCalendar(beginTime)
        beginCalendar[Calendar.HOUR_OF_DAY] = beginHour
        beginCalendar.clear(Calendar.MINUTE)
        beginCalendar.clear(Calendar.SECOND)
        beginCalendar.clear(Calendar.MILLISECOND)

        while (beginCalendar.before(endCalendar)) {
            val option = formatDate(beginCalendar)
            result.add(option)
            timesByDate[option.label] = defaultTimes
            beginCalendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return result
    }

    /**
     * For each hour, the :00 slot is kept unless it is the first hour and the begin has minutes,
     * and the :30 slot is kept when the hour is before the end hour or the end has at least 30
     * minutes. With 09:00 and 20:30, every hour from 9 to 20 keeps both slots, giving 24 options
     * from 09:00-09:30 to 20:30-21:00.
     */
    private fun buildTimeSlots(beginTimeSlot: HourMinute, endTimeSlot: HourMinute): List<PlanOption> {
        val result = ArrayList<PlanOption>()
        val beginHour = beginTimeSlot.hour
        val endHour = endTimeSlot.hour
        for (i in beginHour..endHour) {
            if (i > beginTimeSlot.hour || beginTimeSlot.minutes == 0) {
                val option = PlanOption()
                option.hour = i
                option.minute = 0
                option.label = formatHour(i) + ":00-" + formatHour(i) + ":30"
                result.add(option)
            }

            if ((i < endTimeSlot.hour || endTimeSlot.minutes >= 30) && (i > beginTimeSlot.hour || beginTimeSlot.minutes <= 30)) {
                val option = PlanOption()
                option.hour = i
                option.minute = 30
                option.label = formatHour(i) + ":30-" + formatHour(i + 1) + ":00"
                result.add(option)
            }
        }
        return result
    }

    private fun formatHour(hour: Int): String {
        // Pads single digits, so 9 becomes "09".
        return if (hour < 10) "0$hour" else "" + hour
    }

    /**
     * Returns this so the call can follow show2.
     */
    fun setPlanListener(listener: PlanListener): MakePlanDialogFragment {
        planListener = listener
        return this
    }

    private fun dismissWithCallback() {
        if (planListener != null) {
            // The listener hears onCancel before dismiss runs.
            planListener!!.onCancel()
        }
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        if (!DateUtils2.isDefaultTimeZone()) {
            ToastUtils.makeToast(requireActivity(), "计划制定时间以北京时间为准", 1).show()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Serves both wheels: date options fill label, year, month and day, and time options fill
     * label, hour and minute.
     */
    inner class PlanOption : TextProvider {
        var hour = 0
        var minute = 0
        var label: String = ""
        var year = 0;
        var month = 0;
        var day = 0;

        override fun getText(): String {
            return label
        }

    }

    inner class HourMinute(val hour: Int, val minutes: Int)

    companion object Launcher {
        fun show2(
            tag: String,
            mActivity: FragmentActivity,
            beginTime: Long,
            endTime: Long
        ): MakePlanDialogFragment {
            val manager = mActivity.supportFragmentManager
            val transaction = manager.beginTransaction()
            // Removes any fragment with the same tag in the same transaction, so only one instance
            // stays under that tag.
            val oldFragment = manager.findFragmentByTag(tag)
            if (null != oldFragment) {
                transaction.remove(oldFragment)
                transaction.addToBackStack(null)
            }
            val fragment = MakePlanDialogFragment()
            val bundle = Bundle()
            bundle.putLong("begin_time", beginTime)
            bundle.putLong("end_time", endTime)
            fragment.setArguments(bundle)
            // Not cancelable, so the dialog closes through the close and cancel buttons.
            fragment.setCancelable(false)
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Added into android.R.id.content under the tag and put on the back stack;
            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // is saved.
            transaction.add(android.R.id.content, fragment, tag).addToBackStack(null).commitAllowingStateLoss()
            return fragment
        }
    }

}
