/*
 * Shows a dialog where a student picks a reason for cancelling a class, then sends the
 * cancellation and can offer a switch to a recommended class instead. The class, the tracking
 * position and the reason list travel in the fragment arguments as a CancelCourseInfo. The read
 * helpers fall back to empty values. Each reason's selected flag is the only selection state, and
 * the confirm button, the adapter and selectReason all read it. onResume binds the views through
 * findCachedView. Confirming checks whether the class starts within 24 hours, then either asks for
 * confirmation or calls cancelCourse at once. Reschedule events from the message bus open a second
 * ExDialogFragment, whose result may hide this dialog or reload the reasons.
 */
package com.ss.android.ex.business.course.cancel

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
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
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.holder.BaseViewHolder2
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonPage
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonStruct
import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommend
import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommendType
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.bean.other.CancelCourseInfo
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.base.widgets.FullPageLoadingDialogFragment
import com.ss.android.ex.business.course.CancelCourseDialog
import com.ss.android.ex.business.course.R
import com.ss.android.ex.component.widget.dialog.ExDialogFragment
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.callback.ResultCallback
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.SpanUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import java.util.ArrayList
import java.util.HashMap

/**
 * The lifecycle order matters here. onCreateView registers with the message bus and onDestroy
 * unregisters. onResume rebinds every view. onDestroyView empties the view cache, so later lookups
 * go to the new view hierarchy.
 */
class CancelCourseReasonableDialogFragment : DialogFragment() {

    /**
     * Stays null until setup is called; while it is null, every listener callback is skipped.
     */
    private var listener: CancelListener? = null
    /**
     * Created by the first showReschedule call and reused afterwards. While it is visible, new
     * reschedule requests are ignored.
     */
    private var rescheduleDialog: ExDialogFragment? = null
    /**
     * Wraps the custom reschedule body, which is inflated once in the reschedule dialog's resume
     * callback and kept for later shows.
     */
    private var rescheduleHolder: RescheduleViewHolder? = null
    /**
     * A full-page spinner that is created on the first loadReasons call and shown again on later
     * ones.
     */
    private var loadingDialog: FullPageLoadingDialogFragment? = null

    //提示语
    private var autoBookTip: String = ""
    /**
     * Maps view ids to found views. It is built on first use and cleared in onDestroyView, so it
     * never holds views from a destroyed hierarchy.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * onReasonSelected fires when confirm is tapped with a reason selected, before any request is
     * sent. onDismiss fires from the cancel button. onCancelTimeChanged fires only after a
     * successful cancellation.
     */
    interface CancelListener {

        fun onCancelTimeChanged(value: Long)
        fun onReasonSelected(reason: ClassCancelReasonStruct)
        fun onDismiss()
    }

    /**
     * Only reports the click to ClickAgent. Setting any click listener also makes the root
     * clickable, so taps on it are handled there instead of reaching views beneath.
     */
    object RootClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickAgent.onClick(view)
        }
    }

    /**
     * Reports the click the same way. Because the body is now clickable, taps on its empty area
     * are taken by the body and do not reach the root view.
     */
    object BodyClickListener : View.OnClickListener {

        override fun onClick(view: View) {
            ClickAgent.onClick(view)
        }
    }

    /**
     * Returns null when there are no arguments or no data_info entry. The cast throws if that
     * entry holds another type.
     */
    private fun readCancelInfo(): CancelCourseInfo? {
        return arguments?.get("data_info") as CancelCourseInfo?
    }

    /**
     * Falls back to a fresh ClassInfo so callers can read fields without null checks. onResume
     * hides the dialog before binding when the real one is missing.
     */
    private fun readClassInfo(): ClassInfo {
        val info = readCancelInfo()
        if (info != null) {
            val classInfo = info.classInfo
            if (classInfo != null) {
                return classInfo
            }
        }
        return ClassInfo()
    }

    /**
     * The tracking position passed to the cancel result reports; it is an empty string when
     * absent.
     */
    private fun readPosition(): String {
        val info = readCancelInfo()
        if (info != null) {
            val position = info.mPosition
            if (position != null) {
                return position
            }
        }
        return ""
    }

    /**
     * Returns the reasons list of the CancelCourseInfo read from the arguments, so selection flags
     * and reloads are applied to it. When it is absent, each call returns a new empty list, and
     * edits to that list are lost.
     */
    private fun readReasons(): MutableList<ClassCancelReasonStruct> {
        val info = readCancelInfo()
        if (info != null) {
            val reasons = info.reasons
            if (reasons != null) {
                return reasons
            }
        }
        return ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without a parent, so inflate ignores the root layout parameters.
        // The bus registration here is paired with unregister in onDestroy, not in onDestroyView.
        val view = LayoutInflater.from(activity).inflate(R.layout.ex_cancel_course_dialog, null)
        EventBus.register(this)
        return view
    }

    override fun onResume() {
        super.onResume()
        val info = readCancelInfo()
        // Without class info there is nothing to show, so the dialog hides itself instead of
        // binding.
        if (info == null || info.classInfo == null) {
            ViewUtils.hideDialogFragment(activity, this)
        } else {
            // activity!! assumes the fragment is attached while it is resumed.
            bindContent(activity!!)
        }
    }

    /**
     * Attaches every listener, fills the title, description and tip, and wires up the reason list.
     * It runs on each onResume, so every step must be safe to repeat.
     */
    private fun bindContent(activity: Activity) {
        // The confirm listener captures this value, so the 24-hour check compares the begin time
        // read at bind time with the clock at tap time.
        val beginTime = readClassInfo().mBeginTime
        findCachedView<RelativeLayout>(R.id.vRootDialogView)!!.setOnClickListener(RootClickListener)
        findCachedView<LinearLayout>(R.id.llCancelMainCourseDialogBody)!!.setOnClickListener(
            BodyClickListener)

        val tvCancel = findCachedView<TextView>(R.id.tv_cancel)
        tvCancel!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ClickAgent.onClick(view)
                listener?.onDismiss()
                // Code -1 with position -1 clears every selected flag (unless a reason's code is
                // -1). It notifies no rows, since the dialog is closing.
                selectReason(-1, -1)
                dismissSelf()
            }
        })

        val tvConfirm = findCachedView<TextView>(R.id.tv_confirm)
        tvConfirm!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ClickAgent.onClick(view)
                var struct: ClassCancelReasonStruct? = null
                // Takes the first reason whose flag is set. selectReason sets the flag on every
                // reason with the tapped code, so with unique codes there is at most one.
                val info = readCancelInfo()
                val list = info?.reasons ?: ArrayList()
                for (reason in list) {
                    if (reason.selected) {
                        struct = reason
                        break
                    }
                }

                // With nothing selected, the tap is ignored without any feedback.
                if (struct == null) {
                    return
                }

                // The host hears about the choice before the request is sent, even if the user
                // then backs out of the confirmation dialog.
                listener?.onReasonSelected(struct)

                EventTracker.clickCancelCourseReasonSubmit()
                    .setClassId(readCancelInfo()?.classInfo?.getClassIdStr())
                    .setReason(struct.getText())
                    .report()

                val currentTimeStamp = beginTime

                //选中了结果后，应该判断是否超界
                if (isWithinCancelWindow(currentTimeStamp)) {
                    selectedCancel(struct, true)
                } else {
                    selectedCancel(struct, false)
                }
            }

            // Inside the window, the request is sent only from the confirmation dialog, with
            // forcedCancel true. Outside it, the request is sent at once with forcedCancel false.
            private fun selectedCancel(struct: ClassCancelReasonStruct, within: Boolean) {
                val code = struct.getCode()
                val text = struct.getText()

                if (within) {
                    // 靠近上课时间，显示确认框
                    showConfirmDialog(code, text)
                } else {
                    // 没有靠近上课时间，直接取消
                    cancelCourse(code, text, false)
                }
            }
        })

        val tvTitle = findCachedView<TextView>(R.id.tvTitle)
        tvTitle!!.text = "确定取消这节课？"

        val description: String
        // The colour and text of the description follow the same 24-hour check, evaluated when the
        // view is bound.
        if (isWithinCancelWindow(beginTime)) {
            findCachedView<TextView>(R.id.tvDescription)!!.setTextColor(
                ContextCompat.getColor(activity,
                    com.ss.android.ex.widget.R.color.ex_red_text_color))
            description = "课前24小时内取消将扣除1课时哦"
        } else {
            findCachedView<TextView>(R.id.tvDescription)!!.setTextColor(
                ContextCompat.getColor(activity, com.ss.android.ex.widget.R.color.ex_default_dialog_negative_color))
            description = "课前24小时外取消不扣课时，取消后可能会被其他小朋友约走哦"
        }
        findCachedView<TextView>(R.id.tvDescription)!!.text = description

        // The tip row and its spacer show only when setup passed a non-empty tip. Both are set on
        // every bind, so an empty tip hides them again.
        if (!TextUtils.isEmpty(autoBookTip)) {
            findCachedView<View>(R.id.vCancelTipSpace)!!.visibility = View.VISIBLE
            findCachedView<LinearLayout>(R.id.llCancelAutoBookTip)!!.visibility = View.VISIBLE
            val textView = findCachedView<TextView>(R.id.tvTip)
            textView!!.text = autoBookTip
        } else {
            findCachedView<View>(R.id.vCancelTipSpace)!!.visibility = View.GONE
            findCachedView<LinearLayout>(R.id.llCancelAutoBookTip)!!.visibility = View.GONE
        }

        //设置列表项目
        val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        findCachedView<RecyclerView>(R.id.rvReasons)!!.layoutManager = layoutManager
        findCachedView<RecyclerView>(R.id.rvReasons)!!.isNestedScrollingEnabled = false
        findCachedView<RecyclerView>(R.id.rvReasons)!!.setHasFixedSize(true)
        findCachedView<RecyclerView>(R.id.rvReasons)!!.adapter = adapter
        // A full refresh on each resume picks up selection flags or list contents that changed in
        // the meantime.
        adapter.notifyDataSetChanged()
    }


    /**
     * The left button only dismisses; the right one dismisses and sends cancelCourse with
     * forcedCancel true. cancelCourse's error path also reaches this method, so a rejected
     * non-forced request can be confirmed and sent again.
     */
    private fun showConfirmDialog(code: Int, text: String) {
        val msg = SpannableStringBuilder()
        // The colours fall back to 0 when the fragment has no activity.
        msg.append(
            SpanUtils.coloredText("开课时间在24小时内，取消后将",
                activity?.resources?.getColor(R.color.ex_default_text_color_black) ?: 0))
        msg.append(
            SpanUtils.coloredText("扣除1课时",
                activity?.resources?.getColor(R.color.ex_red_text_color_ff4d4d) ?: 0))

        val dialog = ExDialog.create(activity)
            .setSpannableContent(msg)
            .setLeftText("暂不取消")
            .setRightText("确认取消")
            .dismissOnLeftClick()

        dialog.setRightClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ClickAgent.onClick(v)
                dialog.dismiss()
                cancelCourse(code, text, true)
            }
        })

        // TitleStyleCallback hides the title and restyles the content text as 18sp bold.
        dialog.setCallback(TitleStyleCallback(dialog))

        dialog.show()
    }

    // 距离开课时间是否在24小时内
    private fun isWithinCancelWindow(beginTime: Long): Boolean {
        val diff = beginTime - DateUtils2.getCurrentCalendar().timeInMillis
        return !(diff < 0L || diff > 86400000)
    }

    /**
     * Swaps the progress bar and the confirm button, so confirm cannot be tapped again while a
     * request is pending. Both lookups use ?., so a missing view is skipped.
     */
    private fun showLoading(show: Boolean) {
        findCachedView<ProgressBar>(R.id.loading)?.visibility = if (show) View.VISIBLE else View.GONE
        findCachedView<TextView>(R.id.tv_confirm)?.visibility = if (!show) View.VISIBLE else View.GONE
    }

    /**
     * Restyles an ExDialog's title and content whenever that dialog invokes the callback.
     */
    class TitleStyleCallback(private val dialog: ExDialog) : ResultCallback<Void> {

        override fun onResult(unused: Void?) {
            dialog.hideTitle()
            dialog.getContentView().apply {
                textSize = 18f
                setTypeface(null, Typeface.BOLD)
            }
        }
    }

    /**
     * Sends the cancellation through submitRating with the class id, lesson id, reason code and
     * text, plus 1 for a forced cancel or 2 otherwise. The callback below handles the UI and the
     * reports.
     */
    private fun cancelCourse(code: Int, text: String, forcedCancel: Boolean) {
        showLoading(true)
        val callback = object : SimpleCallback<Any>() {
            // On success it restores the button, hides this dialog, shows a toast, posts
            // OnCourseCanceledEvent with the class id, reports a successful result and then
            // notifies the listener.
            override fun onSuccess(o: Any?) {
                super.onSuccess(o)
                showLoading(false)
                dismissSelf()

                AppUtils2.showToastRes(R.string.cancel_success)

                //通知取消了课程
                EventBus.post(EventManager.OnCourseCanceledEvent(CourseType.MAJOR)
                    .setClassId("" + readClassInfo().mClassId.toString()))

                //异步结果通知
                CancelCourseDialog.reportCancelResult(false, true, readClassInfo(), readPosition())

                listener?.onCancelTimeChanged(code.toLong())
            }

            override fun onError(retCode: IExCallback.ERROR, extra: Int, msg: String) {
                super.onError(retCode, extra, msg)
                showLoading(false)

                // Error extra 2001007 opens the confirmation dialog instead of a failure toast and
                // report. Confirming there sends the request again with forcedCancel true.
                if (extra == 2001007) {
                    showConfirmDialog(code, text)
                } else {
                    // Uses the server message when there is one, otherwise a default failure text.
                    AppUtils2.showToast(if (TextUtils.isEmpty(msg)) "取消失败，请稍后重试" else msg)
                    //异步结果通知
                    CancelCourseDialog.reportCancelResult(false, false, readClassInfo(), readPosition())

                    // Only network-type errors are recorded as a quality scene.
                    if (retCode.isNet) {
                        QualityStatReporter.recordScene(ExUserScene.Booking.CancelMajor, "Reaction",
                            true, msg)
                    }
                }
            }
        }

        val classInfo = readClassInfo()
        BookModelImpl.getInstance().submitRating(classInfo.mClassId, classInfo.mLesson.mLessonId, code, text,
            if (forcedCancel) 1 else 2, callback)
    }

    /**
     * Stores the tip and listener that bindContent and the click handlers read. Call it before the
     * first onResume for the tip to show on the first bind.
     */
    fun setup(listener: CancelListener?, autoBookTip: String, activity: Activity) {
        this.autoBookTip = autoBookTip
        this.listener = listener
    }

    /**
     * For example, with reason codes [10, 20, 30] and 20 selected, tapping 30 at position 2 gives
     * old index 1 and new index 2. The flags become [false, false, true], confirm is marked
     * selected, and rows 1 and 2 are refreshed.
     */
    private fun selectReason(code: Int, position: Int) {
        var oldSelectedIndex = -1
        // Starts at -2 so an unmatched code never equals an unselected old index of -1. Negative
        // indexes are never notified in either case.
        var newSelectedIndex = -2
        var selected = false

        readReasons().forEachIndexed { index, reason ->
            if (reason.selected) {
                oldSelectedIndex = index
            }

            if (reason.code == code) {
                newSelectedIndex = index
            }

            // Every reason is rewritten, so choosing one clears the others, and a code that
            // matches nothing clears them all.
            reason.selected = code == reason.code

            selected = selected || reason.selected
        }

        // The confirm button's selected state shows whether any reason is now selected.
        findCachedView<TextView>(R.id.tv_confirm)!!.isSelected = selected

        // Only the two changed rows are refreshed. A negative position (the cancel button) or
        // tapping the already selected reason refreshes nothing.
        if (position > -1 && oldSelectedIndex != newSelectedIndex) {
            if (oldSelectedIndex > -1) {
                adapter.notifyItemChanged(oldSelectedIndex)
            }
            if (newSelectedIndex > -1) {
                adapter.notifyItemChanged(newSelectedIndex)
            }
        }
    }


    /**
     * Calls readReasons on every use, so the item count, view types and binding always follow the
     * current list. Each reason's recType picks its layout.
     */
    private val adapter: RecyclerView.Adapter<RecyclerView.ViewHolder> =
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            private fun createHolder(
                parent: ViewGroup,
                viewType: Int
            ): ExBaseRecyclerViewHolder {
                // Both different-teacher types share the teacher layout and holder, and the
                // same-teacher type uses the time-slot layout. Any other type, including the
                // default 0, gets the plain reason row.
                return if (viewType == ScheduleRecommendType.recommend_all_diferrent_teacher.code || viewType == ScheduleRecommendType.recommend_diferrent_teacher.code) {
                    val itemView =
                        LayoutInflater.from(activity!!)
                            .inflate(R.layout.ex_cancel_course_dialog_recommend_teacher_item_view,
                                parent,
                                false)
                    ReasonTeacherViewHolder(activity!!, itemView as ViewGroup)
                } else if (viewType == ScheduleRecommendType.recommend_all_same_teacher.code) {
                    val itemView =
                        LayoutInflater.from(activity!!)
                            .inflate(R.layout.ex_cancel_course_dialog_time_slot_item_view,
                                parent,
                                false)
                    ReasonTimeSlotViewHolder(activity!!, itemView as ViewGroup)
                } else {
                    val itemView =
                        LayoutInflater.from(activity!!)
                            .inflate(R.layout.ex_cancel_course_dialog_item_view, parent, false)
                    ReasonViewHolder(activity!!, itemView as ViewGroup)
                }
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                return createHolder(parent, viewType)
            }

            override fun getItemViewType(position: Int): Int {
                // Gives the recType of the reason at that position; positions out of range fall
                // back to the default type.
                return if (position in 0..(readReasons().size - 1)) {
                    readReasons()[position].recType
                } else {
                    super.getItemViewType(position)
                }
            }

            override fun getItemCount(): Int {
                return CollectionUtils.sizeOf(readReasons())
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {
                bindHolder(holder as ExBaseRecyclerViewHolder, position)
            }

            // Rejects positions beyond the current list, which can change size when loadReasons
            // replaces it.
            private fun isValidPosition(position: Int): Boolean {
                return !(position < 0 || position >= itemCount)
            }


            private fun bindHolder(
                holder: ExBaseRecyclerViewHolder,
                position: Int
            ) {
                if (!isValidPosition(position)) {
                    return
                }
                val type = getItemViewType(position)
                val reason = readReasons()[position]

                // Recommendation types need a non-null recommend_slot_list. Its panel shows only
                // while that reason is selected, so selecting a reason expands its recommendations
                // and collapses the previously selected row through selectReason's
                // notifyItemChanged.
                if (type == ScheduleRecommendType.recommend_all_same_teacher.code) {
                    val timeSlotViewHolder = holder as ReasonTimeSlotViewHolder
                    timeSlotViewHolder.timeSlotList.setTimeSlots(reason.recommend_slot_list!!.recommend_list, reason)

                    timeSlotViewHolder.timeSlotList.setVisibility(if (reason.selected) View.VISIBLE else View.GONE)

                } else if (type == ScheduleRecommendType.recommend_diferrent_teacher.code) {
                    val viewHolder = holder as ReasonTeacherViewHolder
                    // Passes true as the third argument here; the all-different-teacher branch
                    // below passes false.
                    viewHolder.teacherList.bindRecommendations(reason.recommend_slot_list!!.recommend_list, reason, true)

                    viewHolder.teacherList.setVisibility(if (reason.selected) View.VISIBLE else View.GONE)

                    // Recommendations are reported each time a selected row with recommendations
                    // is bound, so binding the same row again reports them again.
                    if (reason.selected && reason.hasRecommend()) {
                        reportRecommendations(reason.recommend_slot_list!!.recommend_list)
                    }

                } else if (type == ScheduleRecommendType.recommend_all_diferrent_teacher.code) {
                    val viewHolder = holder as ReasonTeacherViewHolder
                    viewHolder.teacherList.bindRecommendations(reason.recommend_slot_list!!.recommend_list, reason, false)

                    viewHolder.teacherList.setVisibility(if (reason.selected) View.VISIBLE else View.GONE)

                    if (reason.selected && reason.hasRecommend()) {
                        reportRecommendations(reason.recommend_slot_list!!.recommend_list)
                    }

                }

                // Every row layout must contain vSelectLayout with tvReason and vSelector, because
                // all three holder types go through these lookups.
                holder.itemView.findViewById<LinearLayout>(R.id.vSelectLayout).findViewById<TextView>(R.id.tvReason).text =
                    reason.text

                holder.itemView.findViewById<LinearLayout>(R.id.vSelectLayout).findViewById<ImageView>(R.id.vSelector).isSelected =
                    reason.selected

                // The listener captures this bind's position and reads the code from the list only
                // when tapped.
                holder.itemView.findViewById<LinearLayout>(R.id.vSelectLayout)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            ClickAgent.onClick(view)
                            selectReason(readReasons()[position].code, position)
                        }
                    })

                // The last row gets 20dp of bottom padding. Every other row is reset to 0, because
                // row views are recycled.
                val paddingBottom = if (position == itemCount - 1) {
                    DensityUtils.dpToPx(context, 20f)
                } else {
                    0
                }

                // The first row gets 12dp of top padding only while some reason is selected.
                // selectReason refreshes just the old and new rows, so row 0 updates only when it
                // is one of them or on a full refresh.
                if (position == 0) {
                    val hasSelected = readReasons().indexOfFirst { it.selected } >= 0
                    if (hasSelected) {
                        ViewUtils.setPaddingTop(holder.itemView, DensityUtils.dpToPx(context, 12f))
                    } else {
                        ViewUtils.setPaddingTop(holder.itemView, 0)
                    }
                } else {
                    ViewUtils.setPaddingTop(holder.itemView, 0)
                }

                ViewUtils.setPaddingBottom(holder.itemView, paddingBottom)
            }

            /**
             * 上报给定的ScheduleRecommend的课程.
             * */
            private fun reportRecommendations(recommends: MutableList<ScheduleRecommend>?) {

                // Reports at most the first six recommendations. Each becomes a list of the
                // teacher uid string, its 1-based rank and begin_time divided by 1000 as text; for
                // example, the second entry with begin_time 90,000 becomes [uid, "2", "90"]. The
                // whole list is sent as JSON.
                val reportTimes = mutableListOf<Any>()
                recommends?.forEachIndexed { index, scheduleRecommend ->
                    if (index < 6) {
                        reportTimes.add(listOf(scheduleRecommend.teacher_uid_str, (index + 1).toString(),
                            (scheduleRecommend.begin_time / 1000).toString()))
                    }
                }

                EventTracker.popupChangeReservePageTeacher()
                    .setStudentId(MineModelImpl.getInstance()?.getStudentInfo()?.mId?.toString() ?: "")
                    .setTeacherList(JsonUtils.toJson2(reportTimes))
                    .report()
            }

        }

    /**
     * The plain reason row, which needs only the base holder.
     */
    private class ReasonViewHolder(
        context: Context,
        itemView: ViewGroup
    ) : ExBaseRecyclerViewHolder(context, itemView)

    /**
     * The row for different-teacher reasons; it holds the recommended teacher list.
     */
    private class ReasonTeacherViewHolder(context: Context, itemView: ViewGroup) :
        ExBaseRecyclerViewHolder(context, itemView) {
        val teacherList: RecommendTeacherListView = itemView.findViewById(R.id.vRecommendTeacherList)
    }

    /**
     * The row for the same-teacher reason; it holds the time-slot list.
     */
    private class ReasonTimeSlotViewHolder(context: Context, itemView: ViewGroup) :
        ExBaseRecyclerViewHolder(context, itemView) {
        val timeSlotList: RecommendTimeSlotListView = itemView.findViewById(R.id.vTimeSlotList)

    }

    /**
     * Message bus handler for reschedule requests. It is ignored unless the activity exists and is
     * not finishing, and this fragment is added and visible.
     */
    @Subscribe
    fun onCourseCancel(msg: EventManager.OnRescheduleCourse) {
        if (activity != null && !activity!!.isFinishing && isAdded && isVisible) {
            showReschedule(msg.recommend, msg.positionFrom1)
        }
    }

    /**
     * The root listener set when the reschedule dialog is first created; it only reports the
     * click.
     */
    private object RescheduleDismissListener : View.OnClickListener {
        override fun onClick(view: View) {
            ClickAgent.onClick(view)
        }
    }

    /**
     * The root listener swapped in when the reschedule dialog is shown again; it also only reports
     * the click.
     */
    private object RescheduleHideListener : View.OnClickListener {

        override fun onClick(view: View) {
            ClickAgent.onClick(view)
        }
    }

    class RescheduleViewHolder(context: Context, vg: View) : BaseViewHolder2(context, vg)

    fun getRescheduleDialog(): ExDialogFragment? {
        return this.rescheduleDialog
    }

    fun setRescheduleHolder(holder: RescheduleViewHolder?) {
        this.rescheduleHolder = holder
    }

    fun getRescheduleHolder(): RescheduleViewHolder? {
        return this.rescheduleHolder
    }

    /**
     * 上报改约结果.
     *
     * @param success        此次改约是否成功
     * @param classIdFrom    改约课程的classId
     * @param teacherIdTo    改约课程的teacherId
     * @param position       此次改约的position
     * @param result         改约理由
     */
    private fun reportReschedule(success: Boolean, classIdFrom: String, teacherIdTo: String, position: Int, result: String) {
        // isCancelTeacher is 1 when the target teacher uid string equals the current class's
        // teacher id as text (an empty string if there is none), and 0 otherwise. result is "done"
        // or "fail".
        EventTracker.reserveCourseResult()
            .setStudentId(MineModelImpl.getInstance()?.getStudentInfo()?.mId?.toString() ?: "")
            .setClassId(classIdFrom)
            .setTeacherUid2(teacherIdTo)
            .setPosition(position)
            .setResult(if (success) "done" else "fail")
            .setReason(result)
            .setIsCancelTeacher(if (teacherIdTo.equals(readClassInfo().mTeacherInfo?.mId?.toString()
                    ?: "")) 1 else 0)
            .report()
    }

    /**
     * 显示改约弹窗.
     */
    fun showReschedule(
        recommend: ScheduleRecommend,
        position: Int
    ) {
        // If a reschedule dialog is already visible, the new request is dropped.
        if (getRescheduleDialog() != null
            && getRescheduleDialog()!!.isVisible) {
            // 当前已有重复打开的改约弹窗，避免重复打卡
            return
        }

        // Built on each call so it captures this call's recommend and position. The right button
        // gets it when the dialog is first created and again when it is reused.
        val onClickListener = object : View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)

                getRescheduleDialog()?.run {
                    showLoadingState()
                }

                // Sends the target class ids along with the current class id string.
                BookModelImpl.getInstance().submitFeedback(recommend.class_id, recommend.class_id_str, readClassInfo().classIdStr,
                    object : IExCallback<Any> {
                        // On success it reports, shows a toast, hides the reschedule dialog, posts
                        // that the current class was cancelled and hides this dialog as well.
                        override fun onSuccess(o: Any?) {

                            reportReschedule(true, recommend.class_id_str, recommend.teacher_uid_str, position, recommend.reasonText)

                            ToastUtils.showLongToast(context, "改约成功")
                            ViewUtils.hideDialogFragment(activity,
                                getRescheduleDialog())
                            EventBus.post(EventManager.OnCourseCanceledEvent(CourseType.MAJOR).setClassId(readClassInfo().getClassIdStr()))
                            dismissSelf()
                        }

                        override fun onError(retCode: IExCallback.ERROR?, extra: Int,
                                             errorMessage: String?) {

                            reportReschedule(false, recommend.class_id_str, recommend.teacher_uid_str, position, recommend.reasonText)

                            if (!errorMessage.isNullOrEmpty()) {
                                ToastUtils.showLongToast(context, errorMessage)
                            } else {
                                ToastUtils.showLongToast(context, "改约失败")
                            }

                            ViewUtils.hideDialogFragment(activity,
                                getRescheduleDialog())

                            // A non-zero extra reloads the reason list from the server. Zero only
                            // hides the reschedule dialog after the toast.
                            if (extra != 0) {
                                loadReasons(readClassInfo().getClassIdStr())
                            }
                        }

                        override fun isEnabled(): Boolean {
                            return true
                        }
                    })
            }
        }

        // Runs when the reschedule dialog resumes. It inflates the custom body only the first
        // time, then fills the course type, the relative time with a Beijing-time suffix and the
        // teacher name from this call's recommend.
        val whenLoaded = object : ResultCallback<Void> {
            override fun onResult(aVoid: Void?) {
                if (getRescheduleDialog() == null) {
                    return
                }
                //设置自己View
                if (getRescheduleHolder() == null) {
                    // The layout must be set before showCustomContent returns the body view that
                    // the holder wraps.
                    getRescheduleDialog()!!.setCustomLayoutResource(R.layout.cancel_course_reschedule_dialog_body_view)

                    setRescheduleHolder(RescheduleViewHolder(activity!!,
                        getRescheduleDialog()!!.showCustomContent()!!))
                }

                val timeStr = DateUtils2.formatRelativeDate(recommend.begin_time) + " (北京时间)"
                val teacherName = recommend.name
                getRescheduleHolder()!!.itemView.findViewById<TextView>(R.id.tvCourseType).run { text = "主修课程" }
                getRescheduleHolder()!!.itemView.findViewById<TextView>(R.id.tvCourseTime).run { text = timeStr }
                getRescheduleHolder()!!.itemView.findViewById<TextView>(R.id.tvCourseTeacher).run { text = teacherName }
            }
        }

        // The first call creates the dialog, wires its buttons and adds it under
        // android.R.id.content with a fixed tag, first removing any leftover fragment with that
        // tag. Later calls reuse it and only swap the listeners and the resume callback before
        // showing it.
        if (rescheduleDialog == null) {
            rescheduleDialog = ExDialogFragment()

            rescheduleDialog!!.run {
                setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        ClickAgent.onClick(view)
                        if (getRescheduleDialog() != null) {
                            // The left button hides the dialog rather than removing it, so the
                            // same dialog and holder are reused next time. commitAllowingStateLoss
                            // lets this run after state is saved.
                            this@CancelCourseReasonableDialogFragment.fragmentManager?.beginTransaction()?.run {
                                hide(getRescheduleDialog()!!)
                                commitAllowingStateLoss()
                            }
                        }
                    }
                })
                setRightClickListener(onClickListener)
                setResumeCallback(whenLoaded)

                setTitle("确定要改约课程吗？")
                setLeftText("取消")
                setRightText("改约")

                setRootClickListener(RescheduleDismissListener)
            }
            fragmentManager?.beginTransaction()?.run {
                val existed = fragmentManager?.findFragmentByTag("reschedule_course_dialog")
                if (existed != null) {
                    remove(existed)
                }
                add(android.R.id.content, rescheduleDialog!!, "reschedule_course_dialog")
                // Uses commit, not commitAllowingStateLoss, so this must run before the host saves
                // its state.
                commit()
            }
        } else {
            val transaction = fragmentManager?.beginTransaction()
            //更新状态
            getRescheduleDialog()!!.run {
                setRootClickListener(RescheduleHideListener)
                setResumeCallback(whenLoaded)
                setRightClickListener(onClickListener)
            }
            // With a null fragmentManager, the listeners are still updated but nothing is shown.
            transaction?.show(getRescheduleDialog()!!)?.commit()
        }
    }

    /** 重新加载取消原因. */
    private fun loadReasons(classIdStr: String) {
        // Creates the spinner once and shows the same one again on later calls.
        if (loadingDialog == null) {
            loadingDialog = FullPageLoadingDialogFragment.show("full_page_loading",
                activity!!)
        } else {
            ViewUtils.showDialogFragment(activity!!, loadingDialog)
        }

        BookModelImpl.getInstance().queryCancelReasons(classIdStr, object : IExCallback<ClassCancelReasonPage> {
            override fun onSuccess(classCancelReasonPage: ClassCancelReasonPage?) {
                //移出进度条
                ViewUtils.hideDialogFragment(activity!!, loadingDialog)
                // An empty or missing response leaves the current list as it is.
                if (!CollectionUtils.isEmpty(classCancelReasonPage?.mReasonList)) {
                    // New reasons take classId and classIdStr from the current first reason, so
                    // the current list must not be empty at this point.
                    classCancelReasonPage?.mReasonList!!.forEach {
                        it.classId = readReasons()[0].classId
                        it.classIdStr = readReasons()[0].classIdStr
                    }
                    // The list is replaced in place, and the adapter reads it again after the full
                    // refresh. Earlier selections are dropped unless the server marks a reason as
                    // selected.
                    readReasons().clear()
                    readReasons().addAll(classCancelReasonPage!!.mReasonList)
                    adapter.notifyDataSetChanged()
                }
            }

            // Errors only remove the spinner; the old list stays.
            override fun onError(retCode: IExCallback.ERROR?, extra: Int, msg: String?) {
                //移出进度条
                ViewUtils.hideDialogFragment(activity!!, loadingDialog)
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })
    }

    /**
     * Hides through ViewUtils. It is used by the cancel button, a successful cancel and a
     * successful reschedule.
     */
    fun dismissSelf() {
        ViewUtils.hideDialogFragment(activity, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreateView.
        EventBus.unregister(this)
    }

    companion object Factory {

        /**
         * 显示课程取消理由对话框.
         *
         */
        fun newInstance(
            activity: FragmentActivity,
            info: ClassInfo,
            position: String,
            list: List<ClassCancelReasonStruct>
        ): CancelCourseReasonableDialogFragment {
            //移除已存在的取消课程对话框
            val ft = activity.supportFragmentManager.beginTransaction()
            // An earlier dialog with the same tag is removed in the same transaction that adds
            // this one.
            activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG)?.run {
                ft.remove(this)
                ft.addToBackStack(null)
            }

            //添加当前取消课程对话框
            val dialog = CancelCourseReasonableDialogFragment()
            val bundle = Bundle()
            val cancelCourseInfo = CancelCourseInfo()
            cancelCourseInfo.classInfo = info
            cancelCourseInfo.mPosition = position
            // The list container is new, so reloads that clear and refill it leave the caller's
            // list alone. The reason objects themselves are shared with the caller.
            cancelCourseInfo.reasons = ArrayList()
            cancelCourseInfo.reasons.addAll(list)
            bundle.putSerializable("data_info", cancelCourseInfo)
            dialog.arguments = bundle
            dialog.isCancelable = false
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            // Added into the activity's content view with a back stack entry. It is committed
            // allowing state loss, so opening it after state is saved does not throw.
            ft.add(android.R.id.content, dialog, FRAGMENT_TAG).addToBackStack(null).commitAllowingStateLoss()

            // Reports that the reason dialog was shown, tagged with the class id.
            EventTracker.showCancelCourseReason().setClassId(info.getClassIdStr()).report()

            return dialog
        }

        private const val FRAGMENT_TAG: String = "ExCancelCourseDialog"
    }

    /**
     * Returns null without caching when the view is not found, so later calls try again. A cached
     * view of another type gives null from the as? cast.
     */
    fun <T : View?> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val view = viewCache!![id]
        if (view == null) {
            return getView()?.findViewById<T>(id)?.also {
                viewCache!![id] = it
            }
        }

        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Emptying the cache here keeps findCachedView from returning views of the destroyed hierarchy
     * once the view is created again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
