/*
 * Builds and shows the modal dialogs of the automatic lesson-booking flow: a low-hours reminder
 * given once per plan, warnings that list teachers to replace, a notice that the plan is
 * incomplete, and a confirmation for opening or stopping a plan. Each show method configures an
 * ExDialog and attaches one of the private listener classes to the right button. The simple
 * listeners dismiss the dialog and, where one is given, then call the caller's lambda. For plan
 * actions, the listener sends the plan id and action code to BookModelImpl.updateClassStatus, and
 * PlanActionCallback then closes the dialog and either runs the success lambda or shows a toast.
 * The Boolean results tell the caller whether a dialog was actually shown.
 */
package com.ss.android.ex.business.maincourse.autobook.dialogs

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanAction
import com.ss.android.ex.base.model.bean.autobook.v2.ReplacePage
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct
import com.ss.android.ex.base.model.bean.enums.TeacherLabel
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.widgets.ExDialog

/**
 * 自动约课相关的对话框管理器
 */
object AutoBookDialogs {

    /** The same object, for callers that reach it as AutoBookDialogs.instance. */
    val instance: AutoBookDialogs get() = this

    /**
     * 显示课时不足提醒对话框，同一计划只提醒一次
     */
    fun showInsufficientTimeDialog(ctx: Context, planId: String): Boolean {
        // Returns false without showing anything when this plan id has already been reminded, so
        // each plan is reminded at most once.
        if (CurrentCourse.getRemindedPlanIds().contains(planId)) {
            return false
        }
        
        // The id is saved before the dialog is built, so the reminder counts as given even if the
        // user never taps the button.
        CurrentCourse.saveRemindedPlanId(planId)
        val dialog = ExDialog(ctx)
            .setTitleText("课时不足提醒")
            .setContent("您的主修课时不足，将影响下次自动约课计划，请及时联系中教补充课时。")
            .setLeftText("")
            .dismissOnLeftClick()
            .setRightText("我知道了")
        // Touching outside does not close this dialog, so the right button wired to
        // DismissClickListener is the intended way out.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setRightClickListener(DismissClickListener(dialog))
            .showRightButton()
            .show()
        return true
    }

    /**
     * 显示老师停课/合同到期对话框
     */
    fun showFrozenTeacherDialog(
        ctx: Context,
        teachers: List<TeacherSummaryStruct>?,
        repeatable: ReplacePage,
        onConfirm: (ReplacePage) -> Unit
    ): Boolean {
        // A null list is treated as empty and therefore reaches the false return below.
        val teacherList = teachers ?: emptyList()
        val teacherName = StringBuilder()
        teacherList.forEach {
            // Each teacher that passes isFrozenOrInactive is appended with a trailing 、 separator,
            // so names A and B give "A、B、".
            if (it.isFrozenOrInactive()) {
                teacherName.append("${it.name}、")
            }
        }
        
        // When no teacher matches, nothing is shown, and false tells the caller that no dialog
        // appeared.
        if (teacherName.isEmpty()) {
            return false
        }

        // 去掉末尾多余的分隔符
        teacherName.deleteCharAt(teacherName.length - 1)
        // Continuing the example, "A、B" gets this prefix and the suffix below, and the whole
        // sentence becomes the dialog title, not its content.
        teacherName.insert(0, "您约课计划中的")
        teacherName.append("老师因合同到期或特殊原因无法在平台上课，请及时更换其他老师，提升约课成功率哦~")
        
        val dialog = ExDialog(ctx)
            .setTitleText(teacherName.toString())
            .setContent("如有疑问可联系中教老师或客服")
            .setLeftText("取消")
            .dismissOnLeftClick()
            .setRightText("去更换")
        dialog.setCanceledOnTouchOutside(false)
        // Tapping "去更换" dismisses the dialog and passes repeatable back through onConfirm, so the
        // caller decides where the replacement happens.
        dialog.setRightClickListener(FrozenTeacherClickListener(dialog, onConfirm, repeatable))
            .showRightButton()
            .show()
        return true
    }
    
    /**
     * 显示老师长期未开课对话框
     */
    fun showInactiveTeacherDialog(
        ctx: Context,
        teachers: List<TeacherSummaryStruct>?,
        repeatable: ReplacePage,
        onConfirm: (ReplacePage) -> Unit
    ): Boolean {
        val teacherList = teachers ?: emptyList()
        val teacherName = StringBuilder()
        teacherList.forEach {
            // Unlike the frozen-teacher dialog, only teachers whose label equals
            // teacher_label_inactive are listed here.
            if (it.teacher_label == TeacherLabel.teacher_label_inactive) {
                teacherName.append("${it.name}、")
            }
        }

        if (teacherName.isEmpty()) {
            return false
        }

        // 去掉末尾多余的分隔符
        teacherName.deleteCharAt(teacherName.length - 1)
        teacherName.insert(0, "您约课计划中的")
        teacherName.append("老师长期没有开课，建议您更换其他老师，提升约课成功率哦~")

        val dialog = ExDialog(ctx)
            .setTitleText(teacherName.toString())
            .setContent("如有疑问可联系中教老师或客服")
            .setLeftText("取消")
            .dismissOnLeftClick()
            .setRightText("去更换")
        dialog.setCanceledOnTouchOutside(false)
        // Same pattern as the frozen-teacher dialog: dismiss, then hand repeatable to onConfirm.
        dialog.setRightClickListener(InactiveTeacherClickListener(dialog, onConfirm, repeatable))
            .showRightButton()
            .show()
        return true
    }

    /**
     * 显示约课计划不完善对话框
     */
    fun showPlanIncompleteDialog(ctx: Context, confirmCallback: () -> Unit) {
        val dialog = ExDialog(ctx)
            .setTitleText("您的计划还未制定或不完善")
            .setContent("请至少选择一个上课时间和一名外教")
            .setLeftText("")
            .dismissOnLeftClick()
            .setRightText("我知道了")
        dialog.setCanceledOnTouchOutside(false)
        // The button dismisses the dialog before running confirmCallback. There is no Boolean
        // result because this dialog is shown unconditionally.
        dialog.setRightClickListener(CallbackClickListener(dialog, confirmCallback))
            .showRightButton()
            .show()
    }

    /**
     * 显示自动约课计划操作确认对话框
     */
    fun showAutoScheduleConfirmDialog(
        ctx: Context,
        action: AutoSchedulePlanAction,
        planId: String,
        successCallback: () -> Unit
    ) {
        val dialog = ExDialog(ctx)
        // The flag only selects the fallback failure text in PlanActionCallback, either open or
        // close.
        val isOpenAction = action == AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_OPEN
        val planActionCallback = PlanActionCallback(dialog, successCallback, ctx, isOpenAction)
        // Every action other than OPEN gets the stop-plan wording.
        if (action != AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_OPEN) {
            dialog.setTitleText("确定要停止自动约课吗？")
                .setContent("停止后可能会影响孩子的学习效果")
                .setLeftText("取消")
                .dismissOnLeftClick()
                .setRightText("停止计划")
        } else {
            dialog.setTitleText("确定要开启自动约课吗？")
                .setContent("开启后系统将根据您的计划自动预约课程至周五24:00，每周一上午10:00展示预约进度")
                .setLeftText("取消")
                .setRightText("开启")
                .dismissOnLeftClick()
                .setRightClickListener(PlanActionClickListener(planId, action, planActionCallback))
        }
        // This listener is set after the branch, so it applies to both actions: a tap shows
        // loading and sends planId and action.code to updateClassStatus.
        dialog.setRightClickListener(ConfirmPlanActionClickListener(dialog, planId, action, planActionCallback))
        dialog.showRightButton()
            .show()
    }

    /**
     * 计划操作确认点击监听器
     */
    private class PlanActionClickListener(
        private val planId: String,
        private val action: AutoSchedulePlanAction,
        private val callback: PlanActionCallback
    ) : View.OnClickListener  {

        override fun onClick(v: View?) {
            ClickAgent.onClick(v)
            // Sends the status update without showing the dialog's loading state.
            BookModelImpl.getInstance().updateClassStatus(
                planId, action.code,
                callback
            )
        }
    }

    /**
     * 确认操作点击监听器
     */
    private class ConfirmPlanActionClickListener(
        private val dialog: ExDialog,
        private val planId: String,
        private val action: AutoSchedulePlanAction,
        private val callback: PlanActionCallback
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            ClickAgent.onClick(v)
            // The loading state stays until PlanActionCallback dismisses the dialog, on either
            // success or error.
            dialog.showLoading()
            BookModelImpl.getInstance().updateClassStatus(planId, action.code, callback)
        }
    }

    /**
     * 计划操作回调
     */
    private class PlanActionCallback(
        private val dialog: ExDialog,
        private val successCallback: () -> Unit,
        private val context: Context,
        private val isOpenAction: Boolean
    ) : IExCallback<Any> {

        override fun onSuccess(o: Any?) {
            // The dialog is dismissed first, so any UI that successCallback opens appears after it
            // has closed.
            dialog.dismiss()
            successCallback()
        }

        override fun onError(error: IExCallback.ERROR?, errNo: Int, errMsg: String?) {
            dialog.dismiss()
            // The server's message is preferred, and a null or empty errMsg falls back to text
            // chosen by isOpenAction.
            if (!TextUtils.isEmpty(errMsg)) {
                ToastUtils.showLongToast(context, errMsg)
            } else {
                ToastUtils.showLongToast(
                    context, if (isOpenAction) "计划开启失败" else "计划关闭失败"
                )
            }
        }

        override fun isEnabled(): Boolean {
            return true
        }
    }

    /**
     * 关闭对话框点击监听器
     */
    private class DismissClickListener(private val dialog: ExDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickAgent.onClick(v)
            dialog.dismiss()
        }
    }

    /**
     * 回调点击监听器
     */
    private class CallbackClickListener(
        private val dialog: ExDialog,
        private val callback: () -> Unit
    ) : View.OnClickListener{
        override fun onClick(v: View?) {
            ClickAgent.onClick(v)
            // The dialog is dismissed before the callback runs, so the callback never sees it
            // still open.
            dialog.dismiss()
            callback()
        }
    }

    /**
     * 冻结老师点击监听器
     */
    private class FrozenTeacherClickListener(
        private val dialog: ExDialog,
        private val onConfirm: (ReplacePage) -> Unit,
        private val page: ReplacePage
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickAgent.onClick(v)
            // The page given at construction is passed on unchanged.
            dialog.dismiss()
            onConfirm(page)
        }
    }

    /**
     * 长期未开课老师点击监听器
     */
    private class InactiveTeacherClickListener(
        private val dialog: ExDialog,
        private val onConfirm: (ReplacePage) -> Unit,
        private val page: ReplacePage
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            ClickAgent.onClick(v)
            dialog.dismiss()
            onConfirm(page)
        }
    }
}
