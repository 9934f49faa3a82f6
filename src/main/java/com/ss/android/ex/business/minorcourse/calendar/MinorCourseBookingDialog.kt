/*
 * Shows a confirmation dialog for booking one minor-course time slot, then carries out the booking
 * that the caller's parameters ask for. show() creates an ExDialogFragment once and adds it over
 * the activity content; later calls only show it again. The fragment's resume callback inflates
 * the calendar layout into a holder and fills in the title and the formatted start time. The right
 * button picks one of four booking paths from CourseCalenderParams, while the left button and a
 * tap on the root hide the dialog. Both buttons report to OnBookResultListener, and successful
 * bookings also post an OnCourseBookedEvent on the EventBus.
 */
package com.ss.android.ex.business.minorcourse.calendar

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.destructible.Destructible
import com.ss.android.ex.base.destructible.DestructibleFactory
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.exception.ExErrorMessages
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.BookTime
import com.ss.android.ex.base.model.bean.custom.CourseCalenderParams
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.minorcourse.R
import com.ss.android.ex.component.widget.dialog.ExDialogFragment
import com.ss.android.ex.toolkit.callback.ResultCallback
import com.ss.android.messagebus.EventBus
import org.javatuples.Unit

/**
 * Construct it with the host activity and the calendar parameters, then call show() with a
 * non-null BookTime, because showCallback and the booking paths dereference it with !!. Register a
 * listener with setListener before the user can press a button, or the results are dropped.
 */
class MinorCourseBookingDialog(mActivity: FragmentActivity, mCourseCalenderParams: CourseCalenderParams) : Destructible {
    private val activity: FragmentActivity
    private val params: CourseCalenderParams
    /**
     * Created by ModelFactory.createDestroyHandler(); destroy() passes the destroy call on to it.
     */
    private val presenter: DestructibleFactory
    /**
     * Null until the first show() and null again after destroy(); every listener and hide() checks
     * it before touching the fragment.
     */
    private var dialog: ExDialogFragment? = null
    private var destroyed = false
    /**
     * Built lazily on the dialog's first resume, so the custom layout is inflated only once per
     * fragment.
     */
    private var holder: CalendarDialogHolder? = null
    private var position: Unit<String>? = null
    /**
     * The slot here and the title field are written by show() and read later by the callbacks.
     * They therefore always refer to the most recent show() call that was not skipped.
     */
    private var bookTime: BookTime? = null
    private val dismissListener: View.OnClickListener
    private val showCallback: ResultCallback<Void>
    private val confirmListener: View.OnClickListener
    private val bookClickListener: View.OnClickListener
    private var title: String? = null
    private var listener: OnBookResultListener? = null

    init {
        activity = mActivity
        params = mCourseCalenderParams
        presenter = ModelFactory.createDestroyHandler()
        // A tap on the dialog root only hides it; no result is reported to the listener.
        dismissListener = object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                // When PatchProxy reports the call as supported, the method returns at once, using
                // the proxy's result where a value is needed; otherwise the body below runs. The
                // same guard opens every method in this class.
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 20064).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                hide()
            }
        }
        showCallback = object : ResultCallback<Void> {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onResult(aVoid: Void?) {
                if (PatchProxy.proxy(arrayOf<Any?>(aVoid), this, changeQuickRedirect, false, 20065).isSupported) {
                    return
                }

                // The callback can arrive after destroy() has cleared the dialog, and in that case
                // it does nothing.
                if (dialog == null) {
                    return
                }

                if (holder == null) {
                    dialog!!.setCustomLayoutResource(R.layout.widget_dialog_ex_calender)
                    val view = dialog!!.showCustomContent()
                    holder = CalendarDialogHolder(activity, view)
                }

                // The relative date built from the slot's beginTime gets a fixed suffix appended;
                // a null bookTime throws here.
                val selectDate = DateUtils2.formatRelativeDate(bookTime!!.beginTime) + " (北京时间)"
                val view = holder!!
                view.titleView!!.text = title
                view.timeView!!.text = selectDate
                view.teacherView!!.text = "系统将根据您的学习记录智能推荐老师"
            }
        }
        // The left button means the user declined. It hides the dialog and reports success=false
        // with refresh=true, which is the only path that asks the listener to refresh.
        confirmListener = object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 20062).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                if (dialog != null) {
                    hide()
                    notifyBookResult(false, true, bookTime)
                }
            }
        }
        // The right button confirms. The flags are tested in a fixed order, so when several are
        // set only the first true one runs; if none is set, the click does nothing.
        bookClickListener = object : View.OnClickListener {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 20063).isSupported) {
                    return
                }
                ClickAgent.onClick(v)

                val currentDialog = dialog
                if (currentDialog != null) {
                    // Planning mode makes no network request: it hides the dialog, posts the
                    // booked event with the begin time and reports success straight away.
                    if (params.isMinorPlanning) {
                        postBookedEvent(bookTime)
                        notifyBookResult(true, false, bookTime)
                    } else if (params.isMinorAlterClass) {
                        // 改约
                        bookCourse(bookTime)
                        // The loading state appears right after the request starts; the request's
                        // callback hides the dialog on both success and error.
                        currentDialog.showLoadingState()
                    } else if (params.isMinorBookClass) {
                        // 补约
                        makeUpCourse(bookTime)
                        currentDialog.showLoadingState()
                    } else if (params.isLongMinorClass) {
                        // 长期课排约
                        bookLongCourse(bookTime)
                        currentDialog.showLoadingState()
                    }
                }
            }
        }
    }

    /**
     * All transactions in this class go through the activity's support fragment manager.
     */
    private fun getFragmentManager(): FragmentManager {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20037)
        if (result.isSupported) {
            return result.result as FragmentManager
        }

        return activity.supportFragmentManager
    }

    /**
     * Does nothing while the dialog is visible, so a second call cannot change the slot or title
     * of a dialog already on screen.
     */
    fun show(time: BookTime?, title: String?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time, title), this, changeQuickRedirect, false, 20038).isSupported) {
            return
        }

        if (dialog != null && dialog!!.isVisible) {
            return
        }

        this.bookTime = time
        this.title = title

        if (dialog == null) {
            dialog = ExDialogFragment()
            dialog!!.setLeftClickListener(confirmListener)
            dialog!!.setRightClickListener(bookClickListener)
            dialog!!.setResumeCallback(showCallback)
            dialog!!.setTitle("确定预约？").setLeftText("再想想").setRightText("预约")
            dialog!!.setRootClickListener(dismissListener)
            // Any fragment already tagged "course_dialog" is removed in the same transaction,
            // before the new dialog is added into android.R.id.content.
            val transaction = getFragmentManager().beginTransaction()
            val old = getFragmentManager().findFragmentByTag("course_dialog")
            if (old != null) {
                transaction.remove(old)
            }
            transaction.add(android.R.id.content, dialog!!).commit()
        } else {
            // A hidden dialog is shown again rather than rebuilt, so it keeps its holder and
            // button listeners; only the root listener is set again.
            val transaction = getFragmentManager().beginTransaction()
            dialog!!.setRootClickListener(dismissListener)
            transaction.show(dialog!!).commit()
        }
    }

    /**
     * Uses commitAllowingStateLoss, so it does not throw when a network callback calls it after
     * the activity has saved its state. show() uses commit() instead.
     */
    fun hide() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20039).isSupported) {
            return
        }

        val currentDialog = dialog
        if (currentDialog != null) {
            val tx = getFragmentManager().beginTransaction()
            tx.hide(currentDialog)
            tx.commitAllowingStateLoss()
        }
    }

    /**
     * True only while the fragment exists and reports isVisible; a hidden or destroyed dialog
     * gives false.
     */
    fun isShowing(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20040)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return dialog != null && dialog!!.isVisible
    }

    /**
     * hide() must run before dialog is cleared, because hide() does nothing when dialog is null.
     * After this, a later show() would build a new fragment.
     */
    override fun destroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20041).isSupported) {
            return
        }

        hide()
        dialog = null
        presenter.destroy()
        destroyed = true
    }

    override fun isDestroyed(): Boolean {
        return destroyed
    }

    /**
     * Stores the value wrapped in a one-element javatuples Unit and returns this, so the call can
     * be chained after the constructor.
     */
    fun setPosition(position: String): MinorCourseBookingDialog {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(position), this, changeQuickRedirect, false, 20042)
        if (result.isSupported) {
            return result.result as MinorCourseBookingDialog
        }

        this.position = Unit.with(position)
        return this
    }

    /**
     * Posts a MINOR OnCourseBookedEvent that carries the slot's begin time and asks to finish the
     * activity; a null time throws.
     */
    private fun postBookedEvent(time: BookTime?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 20043).isSupported) {
            return
        }

        hide()
        val event = EventManager.OnCourseBookedEvent(CourseType.MINOR)
        EventBus.post(event.withBeginTime(time!!.beginTime)!!.withFinishActivity(true))
    }

    /**
     * Resolves the error code to a message, with an empty string as the default. It returns true
     * only if a non-empty message was shown as a toast, for example false for a code with no known
     * message, so callers fall back to the generic failure toast.
     */
    private fun showErrorToast(code: Int): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(code), this, changeQuickRedirect, false, 20044)
        if (result.isSupported) {
            return result.result as Boolean
        }

        val message: CharSequence? = ExErrorMessages.resolveMessage(code, "")
        if (!TextUtils.isEmpty(message)) {
            AppUtils2.showToast(message)
            return true
        }
        return false
    }

    /**
     * Sends a one-item list holding the slot to BookModelImpl.bookClasses under the slot's
     * courseId.
     */
    private fun bookCourse(time: BookTime?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 20045).isSupported) {
            return
        }

        val st: MutableList<BookTime?> = ArrayList()
        st.add(time)
        val model = BookModelImpl.getInstance()
        model.bookClasses(time!!.courseId, st, object : SimpleCallback<Any?>() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess(t: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 20056).isSupported) {
                    return
                }

                // On success, each network path hides the dialog, shows the success toast, logs,
                // reports success=true with refresh=false, and only then posts the MINOR booked
                // event that asks to finish the activity.
                super.onSuccess(t)
                hide()
                AppUtils2.showToastRes(R.string.book_success)
                ExLog.logCourse("短期课改约成功")
                notifyBookResult(true, false, time)
                EventBus.post(EventManager.OnCourseBookedEvent(CourseType.MINOR).withFinishActivity(true))
            }

            override fun onError(errorType: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(errorType, code, errTips), this, changeQuickRedirect, false, 20057).isSupported) {
                    return
                }

                super.onError(errorType, code, errTips)
                hide()
                // The generic failure toast and log entry appear only when showErrorToast found no
                // message; the listener is told success=false in either case.
                if (!showErrorToast(code)) {
                    AppUtils2.showToastRes(R.string.book_course_fail)
                    ExLog.logCourse("短期课改约失败")
                }
                notifyBookResult(false, false, time)
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })
    }

    /**
     * Uses the same callback steps as bookCourse with different log text, and sends the one-item
     * list to CourseModelImpl.cancelBatchReserve under the slot's courseId.
     */
    private fun makeUpCourse(time: BookTime?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 20046).isSupported) {
            return
        }

        val st: MutableList<BookTime?> = ArrayList()
        st.add(time)
        val callback: SimpleCallback<Any?> = object : SimpleCallback<Any?>() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess(t: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 20060).isSupported) {
                    return
                }

                super.onSuccess(t)
                hide()
                AppUtils2.showToastRes(R.string.book_success)
                ExLog.logCourse("短期课补约成功")
                notifyBookResult(true, false, time)
                EventBus.post(EventManager.OnCourseBookedEvent(CourseType.MINOR).withFinishActivity(true))
            }

            override fun onError(errorType: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(errorType, code, errTips), this, changeQuickRedirect, false, 20061).isSupported) {
                    return
                }

                super.onError(errorType, code, errTips)
                hide()
                if (!showErrorToast(code)) {
                    AppUtils2.showToastRes(R.string.book_course_fail)
                    ExLog.logCourse("短期课补约失败")
                }
                notifyBookResult(false, false, time)
            }

            override fun isEnabled(): Boolean {
                return false
            }
        }
        val courseModel = CourseModelImpl.getInstance()
        courseModel.cancelBatchReserve(time!!.courseId, st, callback)
    }

    /**
     * Passes only the slot's courseId and beginTime to CourseModelImpl.cancelClassBooking; no list
     * is built here.
     */
    private fun bookLongCourse(time: BookTime?) {
        if (PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 20047).isSupported) {
            return
        }

        val callback: SimpleCallback<Any?> = object : SimpleCallback<Any?>() {
            var changeQuickRedirect: ChangeQuickRedirect? = null

            override fun onSuccess(t: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(t), this, changeQuickRedirect, false, 20058).isSupported) {
                    return
                }

                super.onSuccess(t)
                hide()
                AppUtils2.showToastRes(R.string.book_success)
                ExLog.logCourse("长期课约课成功")
                notifyBookResult(true, false, time)
                EventBus.post(EventManager.OnCourseBookedEvent(CourseType.MINOR).withFinishActivity(true))
            }

            override fun onError(errorType: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(errorType, code, errTips), this, changeQuickRedirect, false, 20059).isSupported) {
                    return
                }

                super.onError(errorType, code, errTips)
                hide()
                if (!showErrorToast(code)) {
                    AppUtils2.showToastRes(R.string.book_course_fail)
                    ExLog.logCourse("长期课约课失败")
                }
                notifyBookResult(false, false, time)
            }

            override fun isEnabled(): Boolean {
                return false
            }
        }
        val courseModel = CourseModelImpl.getInstance()
        courseModel.cancelClassBooking(time!!.courseId, time.beginTime, callback)
    }

    private fun notifyBookResult(success: Boolean, refresh: Boolean, time: BookTime?) {
        // The two flags are packed as bytes, 1 or 0, for the proxy's argument array.
        if (PatchProxy.proxy(
                arrayOf<Any?>((if (success) 1 else 0).toByte(), (if (refresh) 1 else 0).toByte(), time),
                this, changeQuickRedirect, false, 20048).isSupported) {
            return
        }

        // Reads the field into a local variable, so the null check and the call use the same
        // listener.
        val listener = listener
        listener?.onBookResult(success, refresh, time)
    }

    /**
     * Passing null stops any further result reports.
     */
    fun setListener(listener: OnBookResultListener?) {
        this.listener = listener
    }

    /**
     * 约课结果回调
     */
    interface OnBookResultListener {
        /**
         * result says whether a booking succeeded, refresh is true only when the user declines
         * with the left button, and time is the slot the dialog showed.
         */
        fun onBookResult(result: Boolean, refresh: Boolean, time: BookTime?)
    }

    /**
     * Looks up the three text views of widget_dialog_ex_calender once, in its constructor. Their
     * setters are private, so only bindViews assigns them.
     */
    private class CalendarDialogHolder(context: Context, view: View?) : BaseViewHolder2(context, view) {

        var titleView: TextView? = null
            private set
        var timeView: TextView? = null
            private set
        var teacherView: TextView? = null
            private set

        init {
            bindViews()
            initExtras()
        }

        /**
         * A view stays null if its id is missing from the inflated layout, and showCallback would
         * then throw at its !!.
         */
        private fun bindViews() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20055).isSupported) {
                return
            }

            titleView = findViewById(R.id.tv_title) as TextView?
            timeView = findViewById(R.id.tv_time) as TextView?
            teacherView = findViewById(R.id.tv_teacher) as TextView?
        }

        private fun initExtras() {}

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        /**
         * Used by every PatchProxy call in the outer class's own methods; the anonymous listeners
         * and callbacks pass their own per-instance field instead.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
