/*
 * Shows a full-screen fragment where the user picks days of the week and one start/end time pair,
 * and hands the resulting weekly time spans back through a callback. The companion show() builds
 * the fragment with the initial spans in its arguments. onCreateView inflates the layout and wires
 * the week-day toggles and wheels. onResume fills them from those spans or clears them. The
 * confirm click turns the checked days plus the wheel times into sorted spans and dismisses only
 * if the callback accepts them. Every method first offers the call to the Robust PatchProxy and
 * skips its own body when the proxy reports the call as supported.
 */
package com.ss.android.ex.business.maincourse.autobook.timedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.autobook.views.PlanEditPlatformFeatureView
import com.ss.android.ex.component.widget.keepjava.WheelItemListener
import com.ss.android.ex.component.widget.keepjava.WheelView
import java.util.ArrayList

class PickDayTimeDialog : DialogFragment() {

    /**
     * Receiver of the dialog's results; the host sets it through setCallback() after show().
     */
    interface Callback{
        /**
         * Default no-op; called from setUserVisibleHint().
         */
        fun onVisibilityChanged(visible: Boolean) {}
        /**
         * Receives the spans sorted by start time; returning true closes the dialog, while false
         * keeps it open and reports a failed save event.
         */
        fun onSpansConfirmed(spans: MutableList<ExDateTimeSpan>): Boolean
    }

    companion object {
        private const val SELECTED_LIST = "selected_list"

        /**
         * Robust redirect shared by every method here; while it is null, each method runs its own
         * body.
         */
        @JvmField
        var redirect: ChangeQuickRedirect? = null

        /**
         * Adds the dialog as a plain fragment in the activity's content view rather than in a
         * separate dialog window, and returns it so the caller can chain setCallback().
         */
        fun show(tag: String,activity: FragmentActivity,spanList: MutableList<ExDateTimeSpan>): PickDayTimeDialog {
            if (redirect != null) {
                val proxy = PatchProxy.proxy(
                    arrayOf(tag,activity,spanList),
                    this,
                    redirect,
                    false,
                    17238
                )
                if (proxy.isSupported) {
                    return proxy.result as PickDayTimeDialog
                }
            }
            val transaction = activity.supportFragmentManager.beginTransaction()
            val fragment = activity.supportFragmentManager.findFragmentByTag(tag)
            // An existing fragment with the same tag is removed in the same transaction, so at
            // most one instance per tag is attached.
            if (fragment != null) {
                transaction.remove(fragment)
                transaction.addToBackStack(null)
            }
            val dialog = PickDayTimeDialog()
            val args = Bundle()
            // putParcelableArrayList needs a java.util.ArrayList, so the list is copied into one.
            args.putParcelableArrayList(SELECTED_LIST, ArrayList(spanList))
            dialog.arguments = args
            // Back-press and outside taps cannot close it; only the cancel and confirm buttons
            // dismiss it.
            dialog.isCancelable = false
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // commitAllowingStateLoss lets show() run after the activity has saved its state
            // without throwing.
            transaction.add(android.R.id.content, dialog, tag).addToBackStack(null).commitAllowingStateLoss()
            return dialog
        }
    }

    // Reference day (2030-01-01 00:00, UTC+8); only the weekdays and times of day derived from it are used
    private val dayStart = DateUtils2.getStartOfNextWeek(1893427200000L)

    /**
     * Seven day toggles in bind order; index i is tagged with day i after dayStart, and
     * showSelectedSpans maps week-day order d to index d - 1.
     */
    private val weekDayViews = mutableListOf<PlanEditPlatformFeatureView>()
    private lateinit var rootView: View
    private lateinit var startWheel: WheelView<DateTimeItem>
    private lateinit var endWheel: WheelView<DateTimeItem>
    /**
     * Bound and filled like the other wheels; it only ever holds a single item built from
     * ExDateTime(0L).
     */
    private lateinit var spanWheel: WheelView<DateTimeItem>

    /**
     * Nullable because they are bound in bindViews(); setupListeners dereferences them with !!, so
     * it must run after binding.
     */
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null

    private var callback: Callback? = null

    /**
     * Re-read from the arguments on each access. It yields an empty list when the key is missing
     * or the arguments are null.
     */
    private val selectedSpans: MutableList<ExDateTimeSpan>
    get() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17216
            )
            if (proxy.isSupported) {
                return proxy.result as MutableList<ExDateTimeSpan>
            }
        }
        return if (arguments?.containsKey(SELECTED_LIST) == false) {
            mutableListOf()
        } else arguments?.getParcelableArrayList(SELECTED_LIST) ?: mutableListOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(inflater, container, savedInstanceState),
                this,
                redirect,
                false,
                17217
            )
            if (proxy.isSupported) {
                return proxy.result as View?
            }
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated with a null parent, then bound and wired; bindViews() must come before
        // setupListeners(), which uses the bound views and wheels.
        rootView = LayoutInflater.from(context).inflate(R.layout.ex_pick_time_dialog_layout, null)
        bindViews()
        setupListeners()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                redirect,
                false,
                17218
            )
            if (proxy.isSupported) {
                return
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17219
            )
            if (proxy.isSupported) {
                return
            }
        }
        super.onResume()
        // Runs on every resume, so the toggles and wheels are set again from the arguments each
        // time the fragment resumes.
        if (selectedSpans.isEmpty()) {
            resetSelection()
        } else {
            showSelectedSpans(selectedSpans)
        }
    }

    /**
     * Fills the lateinit views; the seven week-day views are appended in order 1 to 7, which the
     * index-based code below relies on.
     */
    private fun bindViews() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17220
            )
            if (proxy.isSupported) {
                return
            }
        }
        cancelButton = findView(R.id.tvCancel)
        confirmButton = findView(R.id.tvConfirm)

        startWheel = findView(R.id.wvColumn2)
        spanWheel = findView(R.id.wvColumn3)
        endWheel = findView(R.id.wvColumn4)

        weekDayViews.add(findView(R.id.vWeekDay1))
        weekDayViews.add(findView(R.id.vWeekDay2))
        weekDayViews.add(findView(R.id.vWeekDay3))
        weekDayViews.add(findView(R.id.vWeekDay4))
        weekDayViews.add(findView(R.id.vWeekDay5))
        weekDayViews.add(findView(R.id.vWeekDay6))
        weekDayViews.add(findView(R.id.vWeekDay7))
    }

    /**
     * Unchecked generic lookup in rootView, so onCreateView must have inflated it first; the
     * caller's expected type decides the cast.
     */
    private fun <T : View> findView(id: Int): T {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(id),
                this,
                redirect,
                false,
                17221
            )
            if (proxy.isSupported) {
                return proxy.result as T
            }
        }
        return rootView.findViewById(id)
    }

    private fun setupListeners() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17222
            )
            if (proxy.isSupported) {
                return
            }
        }
        // Cancel uses the state-loss-tolerant dismissal, while confirm uses plain dismiss().
        cancelButton!!.setOnClickListener { dismissAllowingLoss() }

        confirmButton!!.setOnClickListener {
            // Without a callback, confirm just closes the dialog and builds no spans.
            if (callback != null) {
                val event = EventTracker.clickSelectWeeklyClassTimeSave()
                var daysCount = 0
                weekDayViews.forEach {
                    if (it.ifChecked) {
                        daysCount++
                    }
                }
                // With no day checked, a long toast is shown and no tracking event is reported.
                if (daysCount == 0) {
                    ToastUtils.showLongToast(activity, "请选择上课时间")
                    return@setOnClickListener
                }
                event.setDayCnt(daysCount)
                val newList = mutableListOf<ExDateTimeSpan>()

                weekDayViews.forEach {
                    if (it.ifChecked) {
                        val day = it.tag as ExDateTime
                        val startItem = startWheel.selectedItemData
                        val endItem = endWheel.selectedItemData
                        val startTime = startItem.dateTime
                        val endTime = endItem.dateTime
                        // The same start/end pair applies to every checked day; if start is not
                        // before end, the whole click returns silently and no event is reported.
                        if (startTime.dayHourMinuteOffset >= endTime.dayHourMinuteOffset) {
                            return@setOnClickListener
                        }
                        // Span bounds are the day's timestamp plus the time-of-day offset. For
                        // example, checking two days with 9:00–9:30 selected yields two spans,
                        // each offset from its own day's timestamp.
                        val spanStart= day.timeStamp + startTime.dayHourMinuteOffset
                        val spanEnd= day.timeStamp + endTime.dayHourMinuteOffset
                        val span =  ExDateTimeSpan(spanStart,spanEnd)

                        newList.add(span)
                    }
                }
                // Orders the spans by ascending start timestamp before they are handed to the
                // callback.
                newList.sortWith(StartTimeComparator)
                // Save event outcome: done plus dismissal when the callback accepts the list, fail
                // and stay open otherwise.
                if (callback!!.onSpansConfirmed(newList)) {
                    event.setResult(TrackingEvents.done)
                        .report()
                    dismiss()
                } else {
                    event.setResult(TrackingEvents.fail)
                        .report()
                }
            } // end of callback != null
            else {
                dismiss()
            }
        }

        setupWeekDays()
        setupWheels()
    }

    private fun setupWeekDays() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17223
            )
            if (proxy.isSupported) {
                return
            }
        }
        // Each toggle's tag is an ExDateTime that the confirm handler and showSelectedSpans later
        // read back with a cast.
        var time = ExDateTime(dayStart.timeInMillis)
        for (i in 0..6) {
            weekDayViews[i].tag = time.nextDay(i)
            weekDayViews[i].setOnClickListener {
                val view = it as PlanEditPlatformFeatureView
                // A tap flips the toggle and refreshes the confirm button's background.
                view.applyChecked(!view.ifChecked)
                updateConfirmButton()
            }
        }
    }

    /**
     * Changes only the background colour; the confirm button stays clickable, and its handler
     * checks for zero days itself.
     */
    private fun updateConfirmButton() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17224
            )
            if (proxy.isSupported) {
                return
            }
        }
        if (weekDayViews.any { it.ifChecked }) {
            confirmButton?.setBackgroundResource(R.color.ex_default_enable_color_background)
        } else {
            confirmButton?.setBackgroundResource(R.color.ex_default_not_enable_color_background)
        }
    }

    private fun setupWheels() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17225
            )
            if (proxy.isSupported) {
                return
            }
        }
        var startTimes = mutableListOf<DateTimeItem>()
        var endTimes = mutableListOf<DateTimeItem>()
        var spanTimes = mutableListOf<DateTimeItem>()
        // The middle wheel gets a single item.
        spanTimes.add(DateTimeItem(ExDateTime(0L)))

        // Half-hour slots from 9:00 to 20:30; each end slot lies 30 minutes after its start slot
        var startTime = ExDateTime(dayStart.timeInMillis).nextHour(9)
        // The test runs after startTime has advanced, so one more pass follows the 20:30 check.
        // That pass adds start 20:30 and end 21:00, after which 21:00 > 20:30 ends the loop. This
        // gives 24 starts (9:00–20:30) and 24 ends (9:30–21:00), with end[i] exactly 30 minutes
        // after start[i].
        do {

            val dt = DateTimeItem(startTime)

            startTimes.add(dt)
            startTime = startTime.nextMinute(30)
            // The end item is taken from the already advanced time, so it is the start slot plus
            // 30 minutes.
            endTimes.add(DateTimeItem(startTime.nextSecond(0)))

        } while (startTime.timeStamp <= ExDateTime(dayStart.timeInMillis).nextHour(20).nextMinute(30).timeStamp)

        startWheel.setData(startTimes)
        endWheel.setData(endTimes)
        spanWheel.setData(spanTimes)

        // Keep the end time after the start time
        startWheel.setOnItemSelectedListener(object : WheelItemListener<DateTimeItem> {
            override fun onItemSelected(view: WheelView<DateTimeItem>, t: DateTimeItem, i: Int) {
                if (redirect != null) {
                    val proxy = PatchProxy.proxy(
                        arrayOf(view, t, i),
                        this,
                        redirect,
                        false,
                        17240
                    )
                    if (proxy.isSupported) {
                        return
                    }
                }
                // For example, picking start 10:00 at index 2 while the end shows 9:30 moves the
                // end to index 2, which is 10:30.
                if (t.dateTime.dayHourMinuteOffset >= endWheel.selectedItemData.dateTime.dayHourMinuteOffset) {
                    endWheel.selectItemPosition(i, true)
                }
            }
        })
        endWheel.setOnItemSelectedListener(object : WheelItemListener<DateTimeItem> {
            override fun onItemSelected(view: WheelView<DateTimeItem>, t: DateTimeItem, p: Int) {
                if (redirect != null) {
                    val proxy = PatchProxy.proxy(
                        arrayOf(view, t, p),
                        this,
                        redirect,
                        false,
                        17241
                    )
                    if (proxy.isSupported) {
                        return
                    }
                }
                // For example, picking end 9:30 at index 0 while the start is 10:00 moves the
                // start to index 0, which is 9:00.
                if (t.dateTime.dayHourMinuteOffset <= startWheel.selectedItemData.dateTime.dayHourMinuteOffset) {
                    startWheel.selectItemPosition(p, true)
                }
            }
        })
    }

    /**
     * Checks the day toggles whose week-day order matches any span start, and sets the wheels from
     * the first span. An empty list leaves the current state untouched.
     */
    fun showSelectedSpans(spanList: MutableList<ExDateTimeSpan>) {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(spanList),
                this,
                redirect,
                false,
                17226
            )
            if (proxy.isSupported) {
                return
            }
        }
        if (spanList.isEmpty()) return
        val selectedDays = mutableListOf<Int>()
        var usedTime = false
        spanList.forEach { span ->
            weekDayViews.forEach {
                val day = it.tag as ExDateTime
                // A span matches a toggle only by week-day order, so spans on different dates of
                // the same weekday check the same toggle.
                if (day.weekDayOrder == span.timeStart?.weekDayOrder) {
                    selectedDays.add(day.weekDayOrder)
                }
            }
            // The wheels show the time of the first span only
            if (!usedTime) {
                // Wheel items are matched by time-of-day offset; when no item matches, that wheel
                // keeps its current position.
                startWheel.data.forEachIndexed { index, item ->
                    if (item.dateTime.dayHourMinuteOffset == span.timeStart?.dayHourMinuteOffset) {
                        startWheel.setSelectedItemPosition(index)
                    }
                }
                endWheel.data.forEachIndexed { index, item ->
                    if (item.dateTime.dayHourMinuteOffset == span.timeEnd?.dayHourMinuteOffset) {
                        endWheel.setSelectedItemPosition(index)
                    }
                }
                usedTime = true
            }
        }

        // Week-day order d is mapped to the toggle at index d - 1; duplicates in selectedDays make
        // no difference to contains().
        for (day in 1..7) {
            weekDayViews[day - 1].applyChecked(selectedDays.contains(day))
        }
        // Without this call the confirm button background would not match the restored toggles.
        updateConfirmButton()
    }

    /**
     * Clears every day and moves both wheels to index 0, which is 9:00 to 9:30.
     */
    fun resetSelection() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17227
            )
            if (proxy.isSupported) {
                return
            }
        }
        weekDayViews.forEach {
            it.applyChecked(false)
        }
        // The confirm button background is not refreshed here.
        startWheel.setSelectedItemPosition(0)
        endWheel.setSelectedItemPosition(0)
    }

    private fun dismissAllowingLoss() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17228
            )
            if (proxy.isSupported) {
                return
            }
        }
        dismissAllowingStateLoss()
    }

    /**
     * The callback lives only in this field and is not kept in the arguments.
     */
    fun setCallback(callback: Callback): PickDayTimeDialog {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(callback),
                this,
                redirect,
                false,
                17229
            )
            if (proxy.isSupported) {
                return proxy.result as PickDayTimeDialog
            }
        }
        this.callback = callback
        return this
    }

    /**
     * Sorts spans by start timestamp for the confirm handler.
     */
    object StartTimeComparator : Comparator<ExDateTimeSpan> {
        override fun compare(o1: ExDateTimeSpan, o2: ExDateTimeSpan): Int {
            if (redirect != null) {
                val proxy = PatchProxy.proxy(
                    arrayOf(o1, o2),
                    this,
                    redirect,
                    false,
                    17244
                )
                if (proxy.isSupported) {
                    return proxy.result as Int
                }
            }
            // Never returns 0; a span whose start is earlier or equal comes first.
            return if (o1.timeStart.timeStamp <= o2.timeStart.timeStamp) -1 else 1
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf<Any>((if (isVisibleToUser) 1 else 0).toByte()),
                this,
                redirect,
                false,
                17230
            )
            if (proxy.isSupported) {
                return
            }
        }
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards the fragment's isVisible state, read after the super call, rather than the
        // isVisibleToUser argument.
        callback?.onVisibilityChanged(isVisible)
    }

    /**
     * Apart from the proxy check, this only defers to the superclass.
     */
    override fun onDestroyView() {
        if (redirect != null) {
            val proxy = PatchProxy.proxy(
                arrayOf(),
                this,
                redirect,
                false,
                17237
            )
            if (proxy.isSupported) {
                return
            }
        }
        super.onDestroyView()
    }
}
