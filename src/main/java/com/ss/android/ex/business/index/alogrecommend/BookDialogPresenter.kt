/*
 * Shows a confirm or a cancel dialog for one lesson and, when its right button is pressed, sends a
 * BookModelImpl request and reports the outcome. configure stores the lesson fields, then shows
 * one of two ExDialogs that are built once and reused. ClickHandler reads those fields only at
 * click time and then calls bookLesson or cancelLesson. Their callbacks dismiss the dialog, show a
 * toast, track or record the result, and call the ResultListener on success only. A later
 * configure call changes what a still-open dialog's right button does, and destroy drops both
 * dialogs so the next configure builds new ones.
 */
package com.ss.android.ex.business.index.alogrecommend

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ss.android.ex.base.destructible.Destructible
import com.ss.android.ex.base.destructible.DestructibleFactory
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.index.R
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.callback.ResultCallback

/**
 * mContext is used to build each ExDialog, and mPosition is sent as the tracking position in
 * reportResult.
 */
class BookDialogPresenter(private val mContext: Context, private val mEventName: String, private val mPosition: String) :
    Destructible {
    private val presenter: DestructibleFactory = ModelFactory.createDestroyHandler()
    private var confirmDialog: ExDialog? = null
    private var cancelDialog: ExDialog? = null
    private var teacherName: String? = null
    private var timeText: String? = null
    private var lessonId = 0L
    private var bookingId = 0L
    private var teacherUid = ""
    /**
     * Chooses the dialog in configure and, read again in ClickHandler at click time, which request
     * is sent.
     */
    private var showConfirm = false
    private var listener: ResultListener? = null
    /**
     * Only destroy sets this and only isDestroyed reads it; the request callbacks do not check it.
     */
    private var destroyed = false

    /**
     * Returns this so setResultListener can be chained, since the listener is only needed once a
     * request completes after a click.
     */
    fun configure(
        teacherName: String?,
        timeText: String?,
        lessonId: Long,
        showConfirm: Boolean,
        teacherUid: String
    ): BookDialogPresenter {
        this.teacherName = teacherName
        this.timeText = timeText
        this.lessonId = lessonId
        this.showConfirm = showConfirm
        this.teacherUid = teacherUid
        if (showConfirm) {
            showConfirmDialog()
        } else {
            showCancelDialog()
        }
        return this
    }

    private fun showCancelDialog() {
        // The cancel dialog is built once and reused, like the confirm dialog.
        if (cancelDialog == null) {
            cancelDialog = createDialog()
            cancelDialog?.setTitleText("确定取消预约?")?.setLeftText("再想想")?.setRightText("取消预约")
        }
        // The content is reset on every show so a reused dialog shows the current timeText; a null
        // timeText is rendered as the text null by the string template.
        cancelDialog?.setContent("$timeText (北京时间)")
        cancelDialog?.showRightButton()?.show()
    }

    private fun showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = createDialog()
            confirmDialog?.setTitleText("确定预约?")?.setLeftText("再想想")?.setRightText("预约")
        }
        // The callback is replaced on each call, so its body fills the custom layout from
        // teacherName and timeText as they are when it runs, not when it was set.
        confirmDialog?.setCallback(object : ResultCallback<Void?> {
            override fun onResult(v: Void?) {
                confirmDialog?.setContentLayoutResource(R.layout.ex_featured_course_dialog)
                confirmDialog?.showCustomView()?.let { view ->
                    val tvTitle: TextView = view.findViewById(R.id.tv_title)
                    val tvTime: TextView = view.findViewById(R.id.tv_time)
                    val tvTeacher: TextView = view.findViewById(R.id.tv_teacher)
                    val tvHighlightNotice: TextView = view.findViewById(R.id.tv_highlight_notice)
                    tvTime.text = timeText + " (北京时间)"
                    tvTitle.text = "主修课程"
                    tvTeacher.text = teacherName
                }
            }
        })
        confirmDialog?.showRightButton()?.show()
    }


    /**
     * Each dialog gets its own ClickHandler on both buttons, so a click dismisses the dialog that
     * owns the button.
     */
    private fun createDialog(): ExDialog {
        val dialog = ExDialog(mContext)
        val clickHandler = ClickHandler(dialog)
        dialog.setLeftClickListener(clickHandler).setRightClickListener(clickHandler)
        return dialog
    }


    /**
     * On success this shows a toast, dismisses the confirm dialog and tracks done, which also
     * calls the listener with (true, true); on error it dismisses and tracks fail without calling
     * the listener.
     */
    private fun bookLesson(lessonId: Long) {
        BookModelImpl.getInstance().cancelClassByIds(
            lessonId,
            -1,
            object : SimpleCallback<Any?>() {
                override fun onSuccess(o: Any?) {
                    super.onSuccess(o)
                    AppUtils2.showToastRes(R.string.book_success)
                    confirmDialog?.dismiss()
                    reportResult(true, false)
                }

                override fun onError(type: IExCallback.ERROR, errno: Int, errTips: String) {
                    super.onError(type, errno, errTips)
                    confirmDialog?.dismiss()
                    reportResult(false, false)

                    // Only network-type errors are recorded as a quality scene, with errTips as
                    // the detail.
                    if (type.isNet) {
                        QualityStatReporter.recordScene(
                            ExUserScene.Booking.ReserveMajor,
                            "Reaction",
                            true,
                            errTips
                        )
                    }
                }
            }
        )
    }

    /**
     * Unlike bookLesson, neither outcome sends a tracking event; success calls the listener with
     * (false, true) and failure calls nothing.
     */
    private fun cancelLesson() {
        BookModelImpl.getInstance().queryScheduleByIds(
            lessonId,
            bookingId,
            object : SimpleCallback<Any?>() {
                override fun onSuccess(o: Any?) {
                    super.onSuccess(o)
                    AppUtils2.showToastRes(R.string.cancel_success)
                    cancelDialog?.dismiss()
                    notifyListener(true)
                }

                override fun onError(type: IExCallback.ERROR, errno: Int, errTips: String) {
                    super.onError(type, errno, errTips)
                    cancelDialog?.dismiss()
                    notifyListener(false)

                    if (type.isNet) {
                        QualityStatReporter.recordScene(
                            ExUserScene.Booking.CancelMajor,
                            "Reaction",
                            true,
                            errTips
                        )
                    }
                }
            }
        )
    }

    private fun reportResult(success: Boolean, isForced: Boolean) {
        // isForced is checked first, so it wins over success; for example success=true with
        // isForced=false gives done, and false with false gives fail.
        val result = when {
            isForced -> TrackingEvents.forced
            success -> TrackingEvents.done
            else -> TrackingEvents.fail
        }
        // teacherUid is sent as both teacher id and teacher uid, and lessonId is sent as its
        // decimal string.
        EventTracker.reserveAbleTeacherResult()
            .setEvent(result)
            .setLessonId(lessonId.toString())
            .setPosition(mPosition)
            .setPage(TrackingEvents.other)
            .setTeacherId(teacherUid)
            .setTeacherUid(teacherUid)
            .send()
        if (success) {
            listener?.onResult(true, true)
        }
    }

    private fun notifyListener(success: Boolean) {
        if (success) {
            listener?.onResult(false, true)
        }
    }

    /**
     * Because the callbacks use ?. on the dialogs, a request finishing after destroy skips the
     * dismiss but still shows its toast and calls the listener.
     */
    override fun destroy() {
        confirmDialog?.let {
            it.dismiss()
            confirmDialog = null
        }
        cancelDialog?.apply {
            dismiss()
            cancelDialog = null
        }
        presenter.destroy()
        destroyed = true
    }

    override fun isDestroyed(): Boolean = destroyed

    fun setResultListener(action: ResultListener) {
        listener = action
    }

    /**
     * Called only on success: the first argument is true after the confirm flow and false after
     * the cancel flow, and the second argument is always true.
     */
    interface ResultListener {
        fun onResult(isCanceled: Boolean, success: Boolean)
    }

    private inner class ClickHandler(private val dialog: ExDialog?) : View.OnClickListener {
        override fun onClick(v: View) {
            val id = v.id
            when {
                // The left button only closes the dialog; no request is sent.
                dialog != null && id == dialog.leftButtonId -> dialog.dismiss()
                dialog != null && id == dialog.rightButtonId -> {
                    dialog.dismiss()
                    // The branch follows the current showConfirm, not the dialog that was clicked,
                    // so it follows the most recent configure call.
                    if (showConfirm) {
                        bookLesson(lessonId)
                    } else {
                        cancelLesson()
                    }
                }
                else -> {
                }
            }
        }
    }
}
