/*
 * A dialog fragment that asks the user to confirm cancelling a class, lets them pick one cancel
 * reason, and then sends the cancel request. onResume reads a CancelCourseInfo from the arguments
 * into classInfo, lessonId and reasons, and then wires up the views. The reasons list is shared
 * with ReasonAdapter, which draws it and calls updateReasonSelection when a row is tapped. The
 * choice is kept in each reason's selected flag. Confirm takes the first selected reason, notifies
 * the listener, logs an event and calls courseModel.cancelCourse. Its callback hides the spinner,
 * then either dismisses with a toast and a bus event or shows the error.
 */
package com.ss.android.ex.business.course

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.tracking.EventTracker as EventLogger
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.DestructibleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.CourseModel
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonStruct
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.bean.other.CancelCourseInfo
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.SceneMonitor as QualityMonitor
import com.ss.android.messagebus.MessageBus

class ExCancelCourseDialog : DialogFragment() {
    /**
     * Optional observer for cancel and confirm taps; every call to it is guarded by a null check.
     */
    private var listener: Listener? = null
    private val courseModel: CourseModel = CourseModelImpl.getInstance()
    /**
     * Read directly by ReasonAdapter, so it must be assigned in onResume before the adapter counts
     * or binds rows, or lateinit access throws.
     */
    internal lateinit var reasons: List<ClassCancelReasonStruct>

    /**
     * Filled from info.mPosition and only passed on to CancelCourseDialog.reportCancelResult.
     */
    private lateinit var lessonId: String
    private lateinit var classInfo: ClassInfo
    /**
     * When non-empty, initViews shows the auto-book tip row with this text; when null or empty,
     * the row and its spacer are hidden.
     */
    private var autoBookTip: String? = null

    /**
     * Built at construction with this dialog; it reads reasons only when the RecyclerView asks for
     * counts or bindings.
     */
    private val adapter = ReasonAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, quickRedirect, false, 13743)
        if (result.isSupported) {
            return result.result as View?
        } else {
            // Inflated without a parent, so the layout's own root becomes the dialog content.
            return LayoutInflater.from(this.activity).inflate(R.layout.ex_cancel_course_dialog, null)
        }
    }

    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 13744).isSupported) {
            return
        }
        super.onResume()
        // The class, report position and reasons come from the CancelCourseInfo stored under
        // "data_info" in the arguments.
        val info = arguments?.get("data_info") as CancelCourseInfo
        // A missing classInfo fails here with a NullPointerException; a missing bundle or entry
        // already fails the non-null cast above.
        classInfo = info.classInfo!!
        lessonId = info.mPosition
        reasons = info.reasons
        // Runs on every resume, so listeners, texts and the adapter are set again each time the
        // dialog comes back.
        initViews(activity!!)
    }

    private fun initViews(activity: Activity) {
        if (PatchProxy.proxy(arrayOf<Any?>(activity), this, quickRedirect, false, 13745).isSupported) {
            return
        }
        // Root and body listeners only record the click and close nothing.
        requireView().findViewById<RelativeLayout>(R.id.vRootDialogView).setOnClickListener(
                RootClickListener)
        requireView().findViewById<LinearLayout>(R.id.llCancelMainCourseDialogBody)
                .setOnClickListener(CancelBodyClickListener)
        // Cancel notifies the listener, clears the choice and dismisses. Passing -1 deselects
        // every reason unless some reason's code is -1.
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 13766).isSupported) {
                    return
                }
                ClickAgent.onClick(v)

                if (listener != null) {
                    listener!!.onCancel()
                }

                updateReasonSelection(-1)
                this@ExCancelCourseDialog.dismiss()
            }
        })
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 13767).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                // Takes the first reason whose selected flag is set; with nothing selected the tap
                // does nothing.
                var selectedReason: ClassCancelReasonStruct? = null
                for (reasonStruct in reasons) {
                    if (reasonStruct.selected) {
                        selectedReason = reasonStruct
                        break
                    }
                }

                if (selectedReason == null) {
                    return
                }

                if (this@ExCancelCourseDialog.listener != null) {
                    this@ExCancelCourseDialog.listener!!.onConfirm(selectedReason)
                }
                //显示loading
                showLoading(true)
                // showLoading(true) has already hidden the confirm button, so a second tap cannot
                // start another request while this one runs.
                EventLogger.instance.cancelCourseEvent().classId(classInfo.getClassIdStr())
                        .reason(selectedReason.getText())
                        .send()
                sendCancelRequest(selectedReason.getCode(), selectedReason.getText())
            }
        })

        // Holds the class's begin time, which decides both the warning text and its colour.
        val nowTime = classInfo.mBeginTime
        requireView().findViewById<TextView>(R.id.tvTitle).setText("确定取消这节课？")

        val descriptionText: String
        // Within 24 hours of the start, the description is red and warns that one lesson credit is
        // deducted. Otherwise it uses the negative-button colour and says nothing is deducted.
        if (com.ss.android.ex.base.model.CourseTimeHelper.getInstance().isWithin24Hours(nowTime)) {
            requireView().findViewById<TextView>(R.id.tvDescription)
                    .setTextColor(ContextCompat.getColor(activity, com.ss.android.ex.widget.R.color.ex_red_text_color))
            descriptionText = "课前24小时内取消将扣除1课时哦"
        } else {
            requireView().findViewById<TextView>(R.id.tvDescription)
                    .setTextColor(ContextCompat.getColor(activity, com.ss.android.ex.widget.R.color.ex_default_dialog_negative_color))
            descriptionText = "课前24小时外取消不扣课时，取消后可能会被其他小朋友约走哦"
        }

        requireView().findViewById<TextView>(R.id.tvDescription).setText(descriptionText)


        // TextUtils.isEmpty treats both null and "" as empty.
        if (!TextUtils.isEmpty(autoBookTip)) {
            requireView().findViewById<View>(R.id.vCancelTipSpace).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llCancelAutoBookTip)
                    .visibility = View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvTip).setText(autoBookTip)
        } else {
            requireView().findViewById<View>(R.id.vCancelTipSpace).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llCancelAutoBookTip)
                    .visibility = View.GONE
        }


        val manager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.rvReasons)
                .layoutManager = manager

        // With a fixed size, adapter changes do not make the RecyclerView re-measure itself.
        requireView().findViewById<RecyclerView>(R.id.rvReasons).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvReasons).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvReasons)
                .adapter = adapter
        // Draws rows from the current reasons, including any selected flags they already carry.
        adapter.notifyDataSetChanged()
    }

    private fun showLoading(visible : Boolean){
        // The flag reaches the patch proxy as a byte: 1 for true, 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>(if (visible) 1.toByte() else 0.toByte()), this, quickRedirect, false, 13746).isSupported) {
            return
        }
        // The view may already be gone when a request finishes
        if (view?.findViewById<ProgressBar>(R.id.loading) != null) {
            // Spinner and confirm button always swap: true shows the spinner and hides confirm,
            // false does the reverse.
            requireView().findViewById<ProgressBar>(R.id.loading)
                    .visibility = if (visible) View.VISIBLE else View.GONE

            requireView().findViewById<TextView>(R.id.tv_confirm)
                    .visibility = if (visible) View.GONE else View.VISIBLE
        }
    }

    private fun sendCancelRequest(code: Int, text: String) {
        if (PatchProxy.proxy(arrayOf<Any?>(code, text), this, quickRedirect, false, 13747).isSupported) {
            return
        }
        // Each outcome first hides the spinner. Success closes the dialog; an error leaves it open
        // with confirm visible again, so the user can retry.
        val callback = object : DestructibleCallback<Any?>() {
            override fun onSuccess(data: Any?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, quickRedirect, false, 13762).isSupported) {
                    return
                }
                super.onSuccess(data)
                showLoading(false)
                dismiss()
                ToastUtils.show(R.string.cancel_success)
                // Posts an OnCourseCanceledEvent for a major course, with the class id turned into
                // a string.
                MessageBus.post(EventManager.OnCourseCanceledEvent(CourseType.MAJOR).setClassId("${classInfo.mClassId}"))
                // The second argument is true here and false in onError, matching the outcome.
                CancelCourseDialog.reportCancelResult(false, true, classInfo, lessonId)
            }

            override fun onError(type: IExCallback.ERROR, statusCode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, statusCode, errTips), this, quickRedirect, false, 13763).isSupported) {
                    return
                }
                super.onError(type, statusCode, errTips)
                showLoading(false)
                // An empty errTips falls back to a generic retry message.
                ToastUtils.show(if (TextUtils.isEmpty(errTips)) "取消失败，请稍后重试" else errTips)
                CancelCourseDialog.reportCancelResult(false, false, classInfo, lessonId)
                // Only network-type errors are reported to the quality monitor for the cancel
                // scene.
                if (type.isNet()) {
                    QualityMonitor.reportFailure(ExUserScene.Booking.CancelMajor, "Reaction", true, errTips)
                }
            }
        }
        // Sends class id, lesson id, and the chosen reason's code and text.
        courseModel.cancelCourse(classInfo.mClassId, classInfo.mLesson.mLessonId, code, text, callback)
    }

    companion object {
        /**
         * Static field that every PatchProxy call in this class passes, including calls from the
         * anonymous listeners and the callback.
         */
        @JvmField
        var quickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        private const val TAG = "ExCancelCourseDialog"
    }


    /**
     * The argument is matched against each reason's code, not its list position. For codes [3, 5,
     * 7], passing 5 selects only the second reason and marks confirm as selected. Passing -1
     * clears all three. Reasons that share a code are all selected, and confirm then uses the
     * first.
     */
    internal fun updateReasonSelection(reasonIndex : Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(reasonIndex), this, quickRedirect, false, 13749).isSupported) {
            return
        }
        var hasSelected = false
        for (reason in reasons) {
            reason.selected = reasonIndex == reason.code
            if (reason.selected) {
                hasSelected = true
            }
        }

        // The confirm button's selected state mirrors whether any reason matched.
        requireView().findViewById<TextView>(R.id.tv_confirm).setSelected(hasSelected)
        // Rebinds every row so the old choice loses its selected icon.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 13755).isSupported) {
            return
        }
        super.onDestroyView()
    }

    /**
     * onCancel fires on the cancel tap. onConfirm receives the chosen reason before the request is
     * sent.
     */
    interface Listener {
        fun onCancel()

        fun onConfirm(cancelReason: ClassCancelReasonStruct)
    }

    /**
     * Looks up the selector icon and reason text once per inflated row.
     */
    internal class ReasonViewHolder(context: Context, itemView: ViewGroup) : ExBaseRecyclerViewHolder(context, itemView) {
        internal val selector: ImageView = itemView.findViewById(R.id.vSelector)
        internal val reasonText: TextView = itemView.findViewById(R.id.tvReason)
    }
}
