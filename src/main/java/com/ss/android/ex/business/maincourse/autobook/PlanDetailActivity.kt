/*
 * Shows the auto-booking plan detail screen in one of two states, opened or not opened, each
 * backed by its own server call and data struct. The launch intent picks the first fetch, but
 * every successful reply replaces planStatus, and all bind methods branch on that field to show or
 * hide each block and to choose which struct they read. Taps on open, close and edit go through
 * dispatchPlanAction or the editor route, and a confirmed action flips planStatus and refetches
 * the matching endpoint. MessageBus events from other screens book a course, mark one as booked or
 * close the page, so registration spans onCreate to onDestroy.
 */
package com.ss.android.ex.business.maincourse.autobook

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.analytics.Analytics as AnalyticsEvents
import com.ss.android.ex.base.tracking.TrackingEvents as AnalyticsValues
import com.ss.android.ex.base.destructible.ExCallbackAdapter
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanAction
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanStruct
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanWeekRecTeacher
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1SchedulePlanResultStruct
import com.ss.android.ex.base.model.bean.enums.TimeScheduleStatus
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.cache.CurrentCourse as AppSettings
import com.ss.android.ex.base.utils.NumberUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.autobook.helper.PlanDialogHelper
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailBottomView
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailNextWeekView
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailTeacher2OpenView
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailTeacherEditView
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailThisWeekViewList
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailTopView
import com.ss.android.ex.business.maincourse.autobook.views.PlanTopTipView
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.MessageBus
import com.ss.android.messagebus.Subscriber

class PlanDetailActivity : ExTitleBarActivity<BasePresenter<Any>>() {

    lateinit var planStatus: AutoSchedulePlanStatus
    var schedulePlanResult: ParentClassV1SchedulePlanResultStruct? = null
    var autoSchedulePlan: ParentClassV1AutoSchedulePlanStruct? = null

    /**
     * 是否已向埋点上报过计划详情页展示
     */
    var hasReportedPlanShow = false

    /**
     * Read from the launch intent on every access, so it keeps reporting the launch state even
     * after planStatus changes at runtime.
     */
    val isPlanOpenedByIntent: Boolean
        get() = intent.getStringExtra("EXTRA_PLAN_STATUS") == "1"

    /**
     * Reads the id from whichever struct matches the current state and falls back to an empty
     * string when that struct or a field in its chain is null. Right after dispatchPlanAction
     * flips the state, the matching struct may not be loaded yet.
     */
    val planId: String
        get() = when {
            planStatus.isOpen -> schedulePlanResult?.nextWeekPlan?.planId
            else -> autoSchedulePlan?.planInfo?.planId
        } ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.ss.android.ex.business.maincourse.autobook.PlanDetailActivity", "onCreate", true)

        // planStatus is lateinit, so it is seeded from the intent here, before anything can read
        // it; the first successful fetch then overwrites it with the server's status.
        planStatus = if(isPlanOpenedByIntent) AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_OPENED
        else AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNOPENED

        setPage(ExPage.PlanDetailActivity)
        super.onCreate(savedInstanceState)
        // Paired with MessageBus.unregister in onDestroy; the @Subscriber methods below receive
        // events only between these two calls.
        MessageBus.register(this)

        setContentLayout(R.layout.ex_plan_detail_activity)

        initViews()

        // An opened plan loads the concrete weekly results; otherwise the editable plan
        // configuration is loaded.
        if (isPlanOpenedByIntent) {
            fetchSchedulePlanResult()
        } else {
            fetchAutoSchedulePlan()
        }
        ActivityAgent.onTrace("com.ss.android.ex.business.maincourse.autobook.PlanDetailActivity", "onCreate", false)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.setTitle("自动约课计划")
    }

    /**
     * Runs after every successful fetch and reapplies each block from the current planStatus. The
     * order matters: bindNextWeekBlock runs after bindWeekCourses and sets the next-week block's
     * top margin again, so its value is the one left on screen.
     */
    private fun bindAllViews() {
        bindTopTip()
        bindTopBlock()
        bindWeekCourses()
        bindNextWeekBlock()
        bindTeacherListBlock()
        bindTeacherSelectedBlock()
        bindBottomBlock()
    }

    private fun bindTopTip() {
        findViewById<PlanTopTipView>(R.id.vPlanTopTip).apply {
            // The tip appears only while the plan is not opened and AppSettings still allows it.
            visibility = if (AppSettings.shouldShowPlanTopTip() && !planStatus.isOpen) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Hides the tip at once and clears the setting through setShowPlanTopTip(false).
            findViewById<ImageView>(R.id.ivCloseTip).setOnClickListener {
                ClickAgent.onClick(it)
                findViewById<PlanTopTipView>(R.id.vPlanTopTip).visibility = View.GONE
                AppSettings.setShowPlanTopTip(false)
            }
        }
    }

    /**
     * Shown only in the opened state; its action icon closes the plan.
     */
    private fun bindTopBlock() {
        val topBlock: PlanDetailTopView = findViewById(R.id.vTopBlock)
        if (!planStatus.isOpen) {
            topBlock.visibility = View.GONE
            return
        }

        topBlock.visibility = View.VISIBLE
        topBlock.findViewById<TextView>(R.id.tvPlanStatus).text = "自动约课已开启"
        topBlock.findViewById<TextView>(R.id.tvPlanDesc).text = "将自动预约课程至每周五24:00"
        topBlock.findViewById<ImageView>(R.id.tvPlanAction).setOnClickListener {
            ClickAgent.onClick(it)
            // This only opens a confirmation dialog, so the click event below is sent even if the
            // user cancels.
            dispatchPlanAction(AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_CLOSE)

            // 上报关闭计划点击
            AnalyticsEvents.clickEvent().planId(planId)
                .planState(AnalyticsValues.open())
                .action(AnalyticsValues.CLOSE)
                .send()
        }
        topBlock.findViewById<RelativeLayout>(R.id.rlPlanTopContent).setBackgroundResource(
            R.drawable.ex_plan_detail_top_tip_background)
    }

    private fun bindWeekCourses() {
        val thisWeekViewList: PlanDetailThisWeekViewList = findViewById(R.id.vThisWeekCourseBlock)
        val nextWeekView: PlanDetailNextWeekView = findViewById(R.id.vNextWeekCourseBlock)

        // When not opened, the this-week list is hidden and the next-week block moves up by a
        // negative margin of 18dp, which is -36px at a density of 2.
        if (!planStatus.isOpen) {
            thisWeekViewList.visibility = View.GONE
            nextWeekView.setBackgroundResource(R.drawable.ex_plan_detail_week_all_background)
            ViewUtils.setTopMargin(nextWeekView, -DensityUtils.dp2px(hostActivity, 18f))

        } else {
            nextWeekView.setBackgroundResource(R.drawable.ex_plan_detail_week_all_background_rect)
            ViewUtils.setTopMargin(nextWeekView, DensityUtils.dp2px(hostActivity, 12f))

            thisWeekViewList.visibility = View.VISIBLE
            // All five arguments come from the nullable current-week result and are passed on
            // unchecked, so the view receives nulls when that part is absent.
            thisWeekViewList.bindData(
                    schedulePlanResult?.curWeekResult?.curWeekResult,
                    schedulePlanResult?.curWeekResult?.recTeachers,
                    planId,
                    schedulePlanResult?.curWeekResult?.additionalScheduleId,
                    schedulePlanResult?.curWeekResult?.tips
            )
        }
    }

    private fun bindNextWeekBlock() {
        val isOpen = planStatus.isOpen
        val nextWeekView: PlanDetailNextWeekView = findViewById(R.id.vNextWeekCourseBlock)

        // Opened shows next week's concrete plan; otherwise the recurring weekly time sets from
        // the plan configuration are shown.
        if (isOpen) {
            ViewUtils.setTopMargin(nextWeekView, DensityUtils.dp2px(hostActivity, 12f))
            nextWeekView.setNextWeek(schedulePlanResult?.nextWeekPlan?.nextWeekPlan)
        } else {
            ViewUtils.setTopMargin(nextWeekView, 0)
            nextWeekView.setWeekly(autoSchedulePlan?.planInfo?.timeSets)
        }
    }

    /**
     * The counterpart of bindTeacherListBlock: this block appears only when the plan is not
     * opened, and that one only when it is.
     */
    private fun bindTeacherSelectedBlock() {
        if (planStatus.isOpen) {
            findViewById<PlanDetailTeacher2OpenView>(R.id.vTeacherSelectedBlock).visibility = View.GONE
            return
        }

        findViewById<PlanDetailTeacher2OpenView>(R.id.vTeacherSelectedBlock).apply self@{
            this@self.visibility = View.VISIBLE
            this@self.setTeachers(autoSchedulePlan?.planInfo?.teachers)
            this@self.findViewById<TextView>(R.id.tvEditPlan).setOnClickListener {
                ClickAgent.onClick(it)
                // Opens the plan editor with the current planId, the same route startPlanEditor
                // uses.
                PageRouter.buildRoute(hostActivity, "//major/plan_edit").withParam("EXTRA_PLAN_ID", planId).open()

                // 上报编辑计划点击
                AnalyticsEvents.clickEvent().planId(planId)
                    .planState(AnalyticsValues.CLOSE)
                    .action(AnalyticsValues.edit())
                    .send()
            }
            this@self.findViewById<TextView>(R.id.tvOpenPlan).setOnClickListener {
                ClickAgent.onClick(it)
                // Goes through the teacher and time completeness check in dispatchPlanAction
                // before any confirmation.
                dispatchPlanAction(AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_OPEN)

                // 上报开启计划点击
                AnalyticsEvents.clickEvent().planId(planId)
                    .planState(AnalyticsValues.CLOSE)
                    .action(AnalyticsValues.open())
                    .send()
            }
        }
    }

    /**
     * The teacher list is nested inside the next-week block, so it is looked up from that view.
     */
    private fun bindTeacherListBlock() {
        val nextWeekView: PlanDetailNextWeekView = findViewById(R.id.vNextWeekCourseBlock)
        (
            nextWeekView.findViewById<PlanDetailTeacherEditView>(R.id.vTeacherListBlock)).apply self@{
                if(!planStatus.isOpen) {
                    this@self.visibility = View.GONE
                    // apply is inline, so this return leaves bindTeacherListBlock itself.
                    return
                }
                this@self.visibility = View.VISIBLE
                val nextWeekPlan = schedulePlanResult?.nextWeekPlan

                // Missing counts default to 0, so the view always gets numbers even when
                // nextWeekPlan is null.
                this@self.bindData(
                    nextWeekPlan?.teachers,
                    nextWeekPlan?.planScheduleCnt ?: 0,
                    nextWeekPlan?.planTeacherCnt ?: 0
                )
                this@self.findViewById<TextView>(R.id.tvEditPlan).setOnClickListener {
                    ClickAgent.onClick(it)
                    PageRouter.buildRoute(hostActivity, "//major/plan_edit").withParam("EXTRA_PLAN_ID", planId).open()

                    // 上报编辑计划点击
                    AnalyticsEvents.clickEvent().planId(planId)
                        .planState(AnalyticsValues.open())
                        .action(AnalyticsValues.edit())
                        .send()
                }
        }
    }

    /**
     * The Q&A list comes from whichever struct matches the current state; either may be null.
     */
    private fun bindBottomBlock() {
        val bottomView: PlanDetailBottomView = findViewById(R.id.vBottomBlock)
        if (planStatus.isOpen) {
            bottomView.setViews(schedulePlanResult?.commonQas)
        } else {
            bottomView.setViews(autoSchedulePlan?.planInfo?.commonQas)
        }
    }

    private fun fetchAutoSchedulePlan() {

        BookModelImpl.getInstance().queryAutoPlan(object : IExCallback<ParentClassV1AutoSchedulePlanStruct> {

            override fun onSuccess(struct: ParentClassV1AutoSchedulePlanStruct?) {
                // Both the status and planInfo must be present; if either is missing, the error
                // state shows in place of a half-bound screen.
                if (struct?.planStatus == null || struct.planInfo == null) {
                    showLoadError()
                } else {
                    // The server's status overrides the one seeded from the intent, and every bind
                    // below reads it.
                    planStatus = struct.planStatus
                    autoSchedulePlan = struct
                    bindAllViews()

                    // 上报计划详情页展示
                    if (!hasReportedPlanShow) {
                        hasReportedPlanShow = true
                        AnalyticsEvents.showEvent().planId(autoSchedulePlan?.planInfo?.planId)
                            .planState(AnalyticsValues.CLOSE)
                            .result(AnalyticsValues.noResult())
                            .send()
                    }

                    // Called after bindAllViews, so planId here already reads from the newly
                    // stored struct.
                    PlanDialogHelper.showTeacherTipIfNeeded(hostActivity, planId, autoSchedulePlan?.planInfo?.teachers)

                    showPlanContent()
                }
                // Runs on both branches, so the loading state always ends once a reply arrives.
                hideLoading()
            }

            override fun onError(type: IExCallback.ERROR, code: Int, msg: String) {
                hideLoading()
                showLoadError()
            }

            // Returns true once the activity is finishing or destroyed.
            override fun isDestroyed(): Boolean {
                return this@PlanDetailActivity.isFinishing || this@PlanDetailActivity.isDestroyed
            }
        })
    }

    private fun fetchSchedulePlanResult() {
        BookModelImpl.getInstance().queryPlanResult(object : IExCallback<ParentClassV1SchedulePlanResultStruct> {

            override fun onSuccess(result: ParentClassV1SchedulePlanResultStruct?) {
                // Only the status is required; the blocks below accept null sub-results and bind
                // empty content.
                if (result?.planStatus == null) {
                    showLoadError()
                } else {
                    planStatus = result.planStatus
                    schedulePlanResult = result
                    bindAllViews()

                    // 上报计划详情页展示
                    if (!hasReportedPlanShow) {
                        hasReportedPlanShow = true
                        AnalyticsEvents.showEvent().planId(planId)
                            .planState(if (schedulePlanResult?.planStatus?.isOpen == true) AnalyticsValues.open() else AnalyticsValues.CLOSE)
                            .result(if (schedulePlanResult?.hasResult() == true) AnalyticsValues.hasResult() else AnalyticsValues.noResult())
                            .send()
                    }

                    val nextWeekTeachers = schedulePlanResult?.nextWeekPlan?.teachers

                    // At most one dialog appears: the teacher tip wins, and the balance tip shows
                    // only when showTeacherTipIfNeeded returns false.
                    if (!PlanDialogHelper.showTeacherTipIfNeeded(hostActivity, planId, nextWeekTeachers)) {
                        // 未弹出老师提示时，课时余额不足则弹出余额提示
                        if (schedulePlanResult?.isCourseBalanceNotOk() == true) {
                            PlanDialogHelper.showCourseBalanceTip(hostActivity, planId)
                        }
                    }

                    showPlanContent()
                }
                hideLoading()
            }

            override fun onError(type: IExCallback.ERROR, code: Int, msg: String) {
                hideLoading()
                showLoadError()
            }

            override fun isDestroyed(): Boolean {
                return this@PlanDetailActivity.isFinishing || this@PlanDetailActivity.isDestroyed
            }
        })
    }

    private fun dispatchPlanAction(action: AutoSchedulePlanAction) {
        if (action == AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_OPEN) {
            // Opening needs at least one teacher and one time slot in the plan configuration, and
            // a missing count counts as 0. With teacherSize 2 and timeSize 0, the incomplete-plan
            // tip appears and leads to the editor instead of the confirmation dialog.
            if ((autoSchedulePlan?.planInfo?.teacherSize ?: 0) < 1 || (autoSchedulePlan?.planInfo?.timeSize ?: 0) < 1) {
                PlanDialogHelper.showPlanIncompleteTip(hostActivity) {
                    startPlanEditor()
                }
            } else {
                PlanDialogHelper.confirmPlanAction(hostActivity, action, planId) {
                    // Inside the confirm callback, the state flips locally first and is broadcast
                    // to other screens; then the fetch for the new state reloads the page.
                    planStatus = AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_OPENED
                    MessageBus.post(EventManager.OnAutoBookStatusChange(planStatus))

                    fetchSchedulePlanResult()
                }
            }
        } else {
            // Closing has no precondition and only needs confirmation, after which the plan
            // configuration is reloaded.
            PlanDialogHelper.confirmPlanAction(hostActivity, action, planId) {
                planStatus = AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNOPENED
                MessageBus.post(EventManager.OnAutoBookStatusChange(planStatus))

                fetchAutoSchedulePlan()
            }
        }

    }

    /**
     * Retries the endpoint that matches the current planStatus, not the launch intent, so after a
     * flip the retry hits the new state's endpoint.
     */
    override fun onErrorRetry(view: View) {
        super.onErrorRetry(view)
        if (planStatus.isOpen) {
            fetchSchedulePlanResult()
        } else {
            fetchAutoSchedulePlan()
        }
    }

    private fun startPlanEditor() {
        PageRouter.buildRoute(hostActivity, "//major/plan_edit").withParam("EXTRA_PLAN_ID", planId).open()
    }

    @Subscriber
    fun onEvent(e: EventManager.OnPlanDetailBookCourse) {
        bookCourse(e.teacherInfo)
    }

    /**
     * Only applies in the opened state. Every recommended teacher whose class id matches is marked
     * scheduled in the in-memory result, and the week list is rebound once per match without a
     * refetch.
     */
    @Subscriber
    fun onEvent(e: EventManager.OnCourseBookedEvent) {
        if (planStatus.isOpen) {
            schedulePlanResult?.curWeekResult?.recTeachers?.forEach { teacher ->
                if (teacher.class_id == e.mClassId) {
                    teacher.schedule_status = TimeScheduleStatus.SCHEDULED
                    bindWeekCourses()
                }
            }
        }
    }

    fun bookCourse(teacherInfo: ParentClassV1AutoSchedulePlanWeekRecTeacher) {
        // A missing class id ends the call silently, with no loading or toast.
        val classIdStr = teacherInfo.class_id ?: return

        // A class id that does not parse to a positive number also ends the call: a value of "abc"
        // falls back to 0 and returns here.
        val classId = NumberUtils.parseLong(classIdStr, 0L)
        if (classId <= 0) {
            return
        }

        showBookingLoading()
        // The loading shown above is hidden in both callbacks below.
        BookModelImpl.getInstance().cancelClassByIds(classId, -1L, object : ExCallbackAdapter<Any>() {
            override fun onSuccess(obj: Any?) {
                super.onSuccess(obj)
                hideBookingLoading()
                ToastUtils.show(R.string.book_success)
                // The page is redrawn at once from current data, and the fetch that follows
                // replaces it with fresh results.
                bindWeekCourses()
                initViews()

                fetchSchedulePlanResult()
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                hideBookingLoading()
                // Shows the server's error text when there is any, and a generic failure message
                // otherwise.
                if (!TextUtils.isEmpty(errTips)) {
                    ToastUtils.show(errTips)
                } else {
                    ToastUtils.show("预约失败")
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageBus.unregister(this)
    }

    @Subscriber
    fun onEvent(e: EventManager.ClosePlanDetail) {
        finish()
    }

    override fun onResume() {
        // The trace calls bracket super.onResume, with true before it and false after it.
        ActivityAgent.onTrace("com.ss.android.ex.business.maincourse.autobook.PlanDetailActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.ss.android.ex.business.maincourse.autobook.PlanDetailActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.ss.android.ex.business.maincourse.autobook.PlanDetailActivity",
                "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
