/*
 * Shows a confirmation dialog for cancelling a booked class and carries out the cancellation.
 * showConfirm picks the title, button texts and warning from the class's course type and start
 * time, then wires the buttons: the left one closes the dialog and reports a backed-out result,
 * the right one starts the cancel request and shows loading. cancelCourse sends the request to
 * CourseModelImpl or to the given BookModel. Its callback dismisses the dialog, reports tracking
 * and passes the outcome to CancelCallback through presenter. reportCancelResult turns the flags
 * for the three outcomes into one tracking event.
 */
package com.ss.android.ex.business.course

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.DelegateProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.ServerTimeManager
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.widget.R
import com.ss.android.messagebus.EventBus

class CancelCourseDialog(context: Context?, private val bookModel: BookModel, private val position: String) : ExDialog(context), View.OnClickListener {

    /**
     * Outcomes are delivered as presenter.proxy.onCancelResult, with code 101 when the user backs
     * out and 100 once the request has answered.
     */
    private val presenter: DelegateProxy<CancelCallback> = DelegateProxy(CancelCallback::class.java)
    private var page: ExPage? = null

    /**
     * Returns this so the call can be chained after construction.
     */
    fun setPage(page: ExPage?): CancelCourseDialog {
        this.page = page
        return this
    }

    interface CancelCallback {
        fun onCancelResult(isSuccess: Boolean, code: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 15615).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Nothing is shown when classInfo is null or has no course type.
     */
    fun showConfirm(classInfo: ClassInfo?) {
        if (PatchProxy.proxy(arrayOf(classInfo), this, changeQuickRedirect, false, 15616).isSupported) {
            return
        }
        if (classInfo != null && classInfo.hasCourseType()) {
            val type = classInfo.mLesson!!.type
            // The checks run in order: public or trial first, then main or minor long, and any
            // other type gets the generic text.
            if (type.isPublic() || type.isTrial()) {
                setTitleText("取消课程")
                setLeftText("我再想想")
                setRightText("确认取消")
                // Super public classes, tested inside the public or trial branch, get the extra
                // note that no class hour is deducted.
                if (type.isSuperPublic()) {
                    setContent("确认要取消课程吗？超级公开课开课前取消不扣课时")
                } else {
                    setContent("确认要取消课程吗？")
                }
            } else if (type.isTypeMain() || classInfo.isMinorLong) {
                val begin = classInfo.mBeginTime
                setTitleText("确定取消课程？")
                setLeftText("我再想想")
                setRightText("取消课程")
                // A start within the next day by server time gives the red warning that one class
                // hour is deducted. A later start gives the note that nothing is deducted, in the
                // default title color.
                if (ServerTimeManager.getInstance().isWithinNextDay(begin)) {
                    setContent("距离开课小于24h，取消课程将会扣除1个课时")
                    setContentTextColor(ContextCompat.getColor(context, R.color.ex_red_text_color))
                } else {
                    setContent("距离开课超过24h，取消课程将不会扣除课时")
                    setContentTextColor(ContextCompat.getColor(context, R.color.ex_default_dialog_title_color))
                }
            } else {
                setTitleText("取消课程")
                setLeftText("我再想想")
                setRightText("确认取消")
                setContent("确认要取消课程吗？")
            }
            setLeftClickListener { view ->
                ClickAgent.onClick(view)
                dismiss()
                // Backing out reports isLeft true and isRight false, then passes false with 101.
                reportCancelResult(true, false, classInfo, position)
                presenter.proxy.onCancelResult(false, 101)
            }.setRightClickListener { view ->
                ClickAgent.onClick(view)
                // Without a lesson, -1 is sent as the lesson id.
                classInfo.mLesson?.let {
                    cancelCourse(classInfo.classIdLong, it.mLessonId, classInfo)
                } ?: run {
                        cancelCourse(classInfo.classIdLong, -1, classInfo)
                }
                // Loading is shown right after the request has been started.
                showLoading()
            }.showRightButton().show()
        }
    }

    private fun cancelCourse(classId: Long, lessonId: Long, classInfo: ClassInfo) {
        if (PatchProxy.proxy(arrayOf(classId, lessonId, classInfo), this, changeQuickRedirect, false, 15618).isSupported) {
            return
        }
        // Read once here so that both callbacks use the course type from the moment of cancelling.
        val courseType = classInfo.courseType
        val callback = object: SimpleCallback<Any>() {
            override fun onSuccess(o: Any?) {
                if (PatchProxy.proxy(arrayOf(o), this, changeQuickRedirect, false, 15622).isSupported) {
                    return
                }
                super.onSuccess(o)
                this@CancelCourseDialog.dismiss()
                AppUtils2.showToastRes(R.string.cancel_success)
                // classId.toString() + "" yields the decimal id, so 42 becomes "42".
                EventBus.post(EventManager.OnCourseCanceledEvent(courseType).setClassId(classId.toString() + ""))
                reportCancelResult(false, true, classInfo, position)
                presenter.proxy.onCancelResult(true, 100)
            }

            override fun onError(error: IExCallback.ERROR, code: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf(error, code, errTips), this, changeQuickRedirect, false, 15623).isSupported) {
                    return
                }
                super.onError(error, code, errTips)
                this@CancelCourseDialog.dismiss()
                reportCancelResult(false, false, classInfo, position)
                presenter.proxy.onCancelResult(false, 100)
                // Only network errors are recorded as quality scenes, split between public and
                // main-or-trial course types. Other types record nothing.
                if (error.isNet()) {
                    if (courseType.isPublic()) {
                        QualityStatReporter.recordScene(ExUserScene.Booking.CancelPublic, "Reaction", true, errTips)
                    } else if (courseType.isMainOrTrial()) {
                        QualityStatReporter.recordScene(ExUserScene.Booking.CancelMajor, "Reaction", true, errTips)
                    }
                }
            }
        }
        // Minor long courses are cancelled through the course model, all others through the booking model.
        if (classInfo.isMinorLong) {
            CourseModelImpl.getInstance().finishClass(classId, callback)
        } else {
            bookModel.queryScheduleByIds(classId, lessonId, callback)
        }
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 15617).isSupported) {
            return
        }
        // Clicks are only logged here; the buttons' own listeners do the work.
        ClickAgent.onClick(v)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Reports how the cancel dialog ended to event tracking.
        fun reportCancelResult(isLeft: Boolean, isRight: Boolean, info: ClassInfo?, position: String) {
            // The two booleans reach the proxy as the bytes 1 or 0.
            if (PatchProxy.proxy(arrayOf((if (isLeft) 1 else 0).toByte(), (if (isRight) 1 else 0).toByte(), info, position), this, changeQuickRedirect, false, 15621).isSupported) {
                return
            }
            // Nothing is reported when info or its lesson is null.
            info?.mLesson?.let {
                val isIn24Hour = ServerTimeManager.getInstance().isWithinNextDay(info.mBeginTime)
                // The result follows the flags: the left button's (true, false) gives success, a
                // successful request's (false, true) gives done, and an error's (false, false)
                // gives fail.
                EventTracker.cancelCourse()
                    .setTime(if (isIn24Hour) TrackingEvents.hour24In else TrackingEvents.hour24Before)
                    .setResult(if (isLeft) TrackingEvents.success else if (isRight) TrackingEvents.done else TrackingEvents.fail)
                    .setPosition(position)
                    .setCourseType(it.courseTypeStr)
                    .setClassId(info.mClassIdStr)
                    .report()
            }

        }
    }
}
