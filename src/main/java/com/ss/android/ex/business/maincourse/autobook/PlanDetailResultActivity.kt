/*
 * Loads the auto booking plan, stores the response and rebinds every block of the screen from it.
 * If the intent extra "EXTRA_PLAN_STATUS" is "1", the first load goes through queryPlanResult into
 * planResult; otherwise it goes through queryAutoPlan into autoSchedulePlan. planStatus decides
 * which of the two responses each bind method reads and which blocks are visible. Opening or
 * closing the plan goes through a confirmation dialog, then flips planStatus, posts a
 * status-change event and reloads through the matching query. Event bus handlers are registered in
 * onCreate and unregistered in onDestroy.
 */
package com.ss.android.ex.business.maincourse.autobook

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanAction
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_CLOSE
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_OPEN
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_OPENED
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNOPENED
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanStruct
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanWeekRecTeacher
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1SchedulePlanResultStruct
import com.ss.android.ex.base.model.bean.autobook.v2.ReplacePage
import com.ss.android.ex.base.model.bean.enums.TimeScheduleStatus
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.utils.NumberUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.autobook.dialogs.AutoBookDialogs
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailNextWeekView
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailTeacherEditView
import com.ss.android.ex.business.maincourse.autobook.views.PlanDetailThisWeekViewList
import com.ss.android.ex.business.maincourse.autobook.views.PlanTopTipView
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import kotlinx.android.synthetic.main.ex_plan_detail_activity.*

/**
 * Shows the auto booking plan: this week's result and next week's schedule when the plan
 * is open, the plan settings when it is not.
 */
class PlanDetailResultActivity : ExTitleBarActivity<BasePresenter<Any?>>() {

  // Chooses the data source for every bind method: planResult when open, autoSchedulePlan
  // otherwise. It is set from the intent in onCreate and later overwritten by each successful load
  // and each confirmed plan action.
  lateinit var planStatus: AutoSchedulePlanStatus
  // Filled only by PlanV2Callback and null until the first v2 load succeeds. Readers use safe
  // calls, so a null value binds nulls or zero defaults.
  var planResult: ParentClassV1SchedulePlanResultStruct? = null

  // Filled only by PlanLegacyCallback. handlePlanAction reads it for the completeness check before
  // opening the plan.
  var autoSchedulePlan: ParentClassV1AutoSchedulePlanStruct? = null

  // Shared by both callbacks so that enterReservePlanDetail is reported once per activity
  // instance, even though retries and plan actions run the callbacks again.
  var initialized = false

  // Only the exact string "1" counts as opened. A missing extra gives null, which is not equal to
  // "1", so the legacy path is used.
  fun isPlanOpenedByIntent(): Boolean {
    return intent.getStringExtra("EXTRA_PLAN_STATUS") == "1"
  }

  // Takes the id from whichever response matches the current planStatus and returns "" when that
  // response or field is missing. Status and data can briefly disagree: right after opening,
  // planStatus is OPENED while planResult may still be null or stale until loadPlanV2 returns.
  fun getPlanId(): String {
    return if (planStatus.isOpen()) {
      planResult?.nextWeekPlan?.planId ?: ""
    } else {
      autoSchedulePlan?.planInfo?.getPlanId() ?: ""
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Assigned before anything reads it, because reading an unassigned lateinit property throws.
    planStatus = if (isPlanOpenedByIntent()) AUTO_SCHEDULE_PLAN_STATUS_OPENED
    else AUTO_SCHEDULE_PLAN_STATUS_UNOPENED

    page = ExPage.PlanDetailActivity
    super.onCreate(savedInstanceState)
    // Paired with EventBus.unregister in onDestroy. This lets the three @Subscribe handlers
    // receive events.
    EventBus.register(this)

    setContentLayout(R.layout.ex_plan_detail_activity)

    // Both callbacks call hideLoading on success and on error, so the indicator is cleared either
    // way.
    showLoading()

    // Only this first load is chosen by the intent. Later reloads in onErrorRetry and
    // handlePlanAction go by planStatus.
    if (isPlanOpenedByIntent()) {
      loadPlanV2()
    } else {
      loadPlanLegacy()
    }
  }

  override fun onViewReady() {
    super.onViewReady()
    titleBar.setTitle("自动约课计划")
  }

  // Each bind method both shows and hides its views according to planStatus, so one call fully
  // relays out the screen after any status change. bindThisWeekBlock and bindNextWeekBlock both
  // set the top margin of vNextWeekCourseBlock, and the later call wins: open ends at 12dp, closed
  // ends at 0 instead of -18dp.
  private fun refreshBlocks() {
    bindTopTip()
    bindTopBlock()
    bindThisWeekBlock()
    bindNextWeekBlock()
    bindTeacherEditBlock()
    bindTeacherSelectedBlock()
    bindBottomBlock()
  }

  // The tip shows only when the persisted flag allows it and the plan is not open. Tapping close
  // stores false, so later binds keep it hidden.
  private fun bindTopTip() {
    findViewById<PlanTopTipView>(R.id.vPlanTopTip).visibility =
      if (CurrentCourse.shouldShowPlanTopTip() && planStatus.isOpen().not()) View.VISIBLE
      else View.GONE

    findViewById<PlanTopTipView>(R.id.vPlanTopTip).findViewById<ImageView>(R.id.ivCloseTip)
      .setOnClickListener {
        vPlanTopTip.visibility = View.GONE
        CurrentCourse.setShowPlanTopTip(false)
      }
  }

  // Visible only for an open plan. Its action button asks to close the plan.
  private fun bindTopBlock() {
    if (planStatus.isOpen().not()) {
      vTopBlock.visibility = View.GONE
      return
    }

    vTopBlock.visibility = View.VISIBLE
    vTopBlock.findViewById<TextView>(R.id.tvPlanStatus).text = "自动约课已开启"
    vTopBlock.findViewById<TextView>(R.id.tvPlanDesc).text = "将自动预约课程至每周五24:00"
    // The tracking event is reported on the tap itself, before and regardless of the user's answer
    // in the confirmation dialog.
    vTopBlock.findViewById<ImageView>(R.id.tvPlanAction).setOnClickListener {
      handlePlanAction(AUTO_SCHEDULE_PLAN_ACTION_CLOSE)
      EventTracker.clickReservePlanDetailButton()
        .setPlanId(getPlanId())
        .setCardStatus(TrackingEvents.instance.open)
        .setButton(TrackingEvents.CLOSE)
        .report()
    }

    vTopBlock.findViewById<RelativeLayout>(R.id.rlPlanTopContent)
      .setBackgroundResource(R.drawable.ex_plan_detail_top_tip_background)
  }

  // For a closed plan, hides the current week list and pulls the next week block up by 18dp with
  // the rounded background. When this runs alone (from onEvent or bookTeacher), that margin stays.
  // When it runs inside refreshBlocks, bindNextWeekBlock overrides it.
  private fun bindThisWeekBlock() {
    if (planStatus.isOpen().not()) {
      findViewById<PlanDetailThisWeekViewList>(R.id.vThisWeekCourseBlock).visibility =
        View.GONE

      findViewById<PlanDetailNextWeekView>(R.id.vNextWeekCourseBlock)
        .setBackgroundResource(R.drawable.ex_plan_detail_week_all_background)

      ViewUtils.setTopMargin(vNextWeekCourseBlock, -DensityUtils.dpToPx(getActivity(), 18f))
      return
    }

    findViewById<PlanDetailNextWeekView>(R.id.vNextWeekCourseBlock)
      .setBackgroundResource(R.drawable.ex_plan_detail_week_all_background_rect)

    ViewUtils.setTopMargin(vNextWeekCourseBlock, DensityUtils.dpToPx(getActivity(), 12f))
    vThisWeekCourseBlock.visibility = View.VISIBLE
    // A null planResult passes nulls through. Only a modifyFlag of exactly 1 enables modification.
    vThisWeekCourseBlock.setData(
      planResult?.curWeekResult?.curWeekResult,
      planResult?.curWeekResult?.recTeachers,
      getPlanId(),
      planResult?.curWeekResult?.additionalScheduleId,
      planResult?.curWeekResult?.tips,
      planResult?.modifyFlag == 1
    )
  }

  // An open plan shows next week's concrete plan from planResult. A closed plan shows the weekly
  // time sets from the saved plan settings.
  private fun bindNextWeekBlock() {
    val open = planStatus.isOpen()
    if (open) {
      ViewUtils.setTopMargin(vNextWeekCourseBlock, DensityUtils.dpToPx(getActivity(), 12f))
      vNextWeekCourseBlock.setNextWeek(planResult?.nextWeekPlan?.nextWeekPlan)
    } else {
      ViewUtils.setTopMargin(vNextWeekCourseBlock, 0)
      vNextWeekCourseBlock.setWeekly(autoSchedulePlan?.planInfo?.getTimeSets())
    }
  }

  // Shown only for a closed plan. Edit routes straight to the plan editor, while open goes through
  // handlePlanAction and its completeness check.
  private fun bindTeacherSelectedBlock() {
    if (planStatus.isOpen()) {
      vTeacherSelectedBlock.visibility = View.GONE
      return
    }

    vTeacherSelectedBlock.visibility = View.VISIBLE
    vTeacherSelectedBlock.setTeachers(autoSchedulePlan?.planInfo?.getTeachers())
    vTeacherSelectedBlock.findViewById<TextView>(R.id.tvEditPlan).setOnClickListener {
      PageRouter.buildRoute(
          getActivity(),
          "//major/plan_edit"
        )
        .a("EXTRA_PLAN_ID", getPlanId())
        .a()
      EventTracker.clickReservePlanDetailButton()
        .setPlanId(getPlanId())
        .setCardStatus(TrackingEvents.CLOSE)
        .setButton(TrackingEvents.instance.edit)
        .report()
    }
    vTeacherSelectedBlock.findViewById<TextView>(R.id.tvOpenPlan).setOnClickListener {
      handlePlanAction(AUTO_SCHEDULE_PLAN_ACTION_OPEN)
      EventTracker.clickReservePlanDetailButton()
        .setPlanId(getPlanId())
        .setCardStatus(TrackingEvents.CLOSE)
        .setButton(TrackingEvents.instance.open)
        .report()
    }
  }

  // The teacher list view sits inside vNextWeekCourseBlock, so it is looked up through that view
  // rather than the activity. Missing counts bind as 0.
  private fun bindTeacherEditBlock() {
    if (!planStatus.isOpen()) {
      vNextWeekCourseBlock.findViewById<PlanDetailTeacherEditView>(R.id.vTeacherListBlock).visibility = View.GONE
      return
    }

    vNextWeekCourseBlock.findViewById<PlanDetailTeacherEditView>(R.id.vTeacherListBlock).visibility = View.VISIBLE
    vNextWeekCourseBlock.findViewById<PlanDetailTeacherEditView>(R.id.vTeacherListBlock).bindTeachers(
      planResult?.nextWeekPlan?.teachers,
      planResult?.nextWeekPlan?.planScheduleCnt ?: 0,
      planResult?.nextWeekPlan?.planTeacherCnt ?: 0
    )
    vNextWeekCourseBlock.findViewById<PlanDetailTeacherEditView>(R.id.vTeacherListBlock).findViewById<TextView>(
        R.id.tvEditPlan
      )
      .setOnClickListener {
        PageRouter.buildRoute(
            getActivity(),
            "//major/plan_edit"
          )
          .a("EXTRA_PLAN_ID", getPlanId())
          .a()
        EventTracker.clickReservePlanDetailButton()
          .setPlanId(getPlanId())
          .setCardStatus(TrackingEvents.instance.open)
          .setButton(TrackingEvents.instance.edit)
          .report()
      }
  }

  // The common questions come from whichever response matches planStatus.
  private fun bindBottomBlock() {
    val open = planStatus.isOpen()
    if (open) {
      vBottomBlock.setViews(planResult?.commonQas)
    } else {
      vBottomBlock.setViews(autoSchedulePlan?.planInfo?.getCommonQas())
    }
  }

  // Each callback keeps a reference to this activity and writes its results and status back into
  // it.
  private fun loadPlanLegacy() {
    BookModelImpl.getInstance()
      .queryAutoPlan(PlanLegacyCallback(this@PlanDetailResultActivity))
  }

  private fun loadPlanV2() {
    BookModelImpl.getInstance()
      .queryPlanResult(PlanV2Callback(this))
  }

  // Opening needs at least one teacher and one time in autoSchedulePlan. For example, a teacher
  // size of 2 with a time size of 0 shows the incomplete dialog, which leads to the editor with
  // fromWeekFrozen false. Closing skips this check.
  private fun handlePlanAction(action: AutoSchedulePlanAction) {
    if (action == AUTO_SCHEDULE_PLAN_ACTION_OPEN) {
      if ((autoSchedulePlan?.planInfo?.getTeacherSize() ?: 0) < 1 ||
        (autoSchedulePlan?.planInfo?.getTimeSize() ?: 0) < 1
      ) {

        AutoBookDialogs.instance.showPlanIncompleteDialog(getActivity()) {
          navigateToEditPlan(false)
        }
        return
      }
    }

    // planStatus is changed before the reload, so getPlanId, onErrorRetry and the bind methods
    // follow the new side. The posted event tells other subscribers about the new status.
    AutoBookDialogs.instance.showAutoScheduleConfirmDialog(getActivity(), action, getPlanId()) {
      if (action == AUTO_SCHEDULE_PLAN_ACTION_OPEN) {
        planStatus = AUTO_SCHEDULE_PLAN_STATUS_OPENED
        EventBus.post(
          EventManager.OnAutoBookStatusChange(
            AUTO_SCHEDULE_PLAN_STATUS_OPENED
          )
        )
        loadPlanV2()
      } else {
        planStatus = AUTO_SCHEDULE_PLAN_STATUS_UNOPENED
        EventBus.post(
          EventManager.OnAutoBookStatusChange(
            AUTO_SCHEDULE_PLAN_STATUS_UNOPENED
          )
        )
        loadPlanLegacy()
      }
    }
  }

  // Retries go by the current planStatus rather than the intent, so after a plan action the retry
  // reloads the side that matches the new status.
  override fun onErrorRetry(view: View) {
    super.onErrorRetry(view)

    if (planStatus.isOpen()) {
      loadPlanV2()
    } else {
      loadPlanLegacy()
    }
  }

  // The enter-from extra records whether the editor was opened from a frozen or inactive teacher
  // dialog (true) or from another path, such as the incomplete-plan dialog (false).
  private fun navigateToEditPlan(fromWeekFrozen: Boolean) {
    PageRouter.buildRoute(
        getActivity(),
        "//major/plan_edit"
      )
      .a("EXTRA_PLAN_ID", getPlanId())
      .a(
        "EXTRA_ENTER_FROM_REPLACE_FROZEN_TEACHER",
        if (fromWeekFrozen) {
          TrackingEvents.instance.REPLACE_POP_UP
        } else {
          TrackingEvents.OTHER_ENTER_FROM_REPLACE_FROZEN_TEACHER
        }
      )
      .a()
  }

  // Uses the key "PLAN_ID", not "EXTRA_PLAN_ID", and also passes the current week's additional
  // schedule id, or "" when it is absent.
  private fun navigateToEditAgain(fromWeekFrozen: Boolean) {
    PageRouter.buildRoute(getActivity(), "//major/plan_edit_again")
        .a("PLAN_ID", getPlanId())
        .a(
            "EXTRA_ENTER_FROM_REPLACE_FROZEN_TEACHER", when (fromWeekFrozen) {
                true -> TrackingEvents.instance.REPLACE_POP_UP
                else -> "other"
            }
        )
        .a("EXTRA_ADDITIONAL_PLAN_ID", planResult?.curWeekResult?.additionalScheduleId ?: "")
        .a()
  }

  @Subscribe
  fun onEvent(event: EventManager.OnPlanDetailBookCourse) {
    // Forwards the teacher from the event to bookTeacher.
    bookTeacher(event.teacherInfo)
  }

  // Marks matching recommended teachers as scheduled in memory and rebinds the current week
  // without reloading. This only applies to an open plan, because recTeachers come from
  // planResult. The rebind runs once per matching teacher.
  @Subscribe
  fun onEvent(event: EventManager.OnCourseBookedEvent) {
    if (planStatus.isOpen()) {
      planResult?.curWeekResult?.recTeachers?.forEach { t ->
        if (t.class_id == event.mClassId) {
          t.schedule_status = TimeScheduleStatus.SCHEDULED
          bindThisWeekBlock()
        }
      }
    }
  }

  // Returns silently on a null class_id or an id that does not parse to a positive number.
  // parseLongOrDefault yields 0 for input like "abc", so "abc" and "0" both stop here, while "123"
  // proceeds with 123.
  fun bookTeacher(teacherInfo: ParentClassV1AutoSchedulePlanWeekRecTeacher) {
    if (teacherInfo.class_id == null) return

    val classId = NumberUtils.parseLongOrDefault(teacherInfo.class_id, 0)
    if (classId <= 0) {
      return
    }

    showProgressDialog()
    BookModelImpl.getInstance()
      .cancelClassByIds(classId, -1, object : SimpleCallback<Any?>() {
        override fun onSuccess(data: Any?) {
          super.onSuccess(data)
          dismissProgressDialog()

          ToastUtils.showToastRes(R.string.book_success)
          // Rebinds right away so the block reflects the change, then shows loading and reloads v2
          // to replace it with server data.
          bindThisWeekBlock()

          showLoading()
          loadPlanV2()
        }

        override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
          super.onError(type, code, errTips)
          dismissProgressDialog()
          // Shows the server's message when there is one, otherwise a fixed fallback text.
          if (!TextUtils.isEmpty(errTips)) {
            ToastUtils.showToast(errTips)
          } else {
            ToastUtils.showToast("预约失败")
          }
        }
      })
  }

  override fun onDestroy() {
    super.onDestroy()
    // Stops event delivery to this destroyed activity.
    EventBus.unregister(this)
  }

  @Subscribe
  fun onEvent(event: EventManager.ClosePlanDetail) {
    // Lets another screen close this one by posting ClosePlanDetail.
    finish()
  }

  // Handles the queryAutoPlan response. The plan, its status and its info must all be present;
  // otherwise the screen shows its error state.
  private class PlanLegacyCallback(
    private val activity: PlanDetailResultActivity
  ) : IExCallback<ParentClassV1AutoSchedulePlanStruct> {

    override fun onSuccess(autoSchedulePlan: ParentClassV1AutoSchedulePlanStruct?) {

      if (autoSchedulePlan == null || autoSchedulePlan.planStatus == null || autoSchedulePlan.planInfo == null) {
        activity.showError()
      } else {
        // The status from the server replaces the one taken from the intent. The non-null
        // assertion relies on the check above.
        activity.planStatus = autoSchedulePlan.planStatus!!
        activity.autoSchedulePlan = autoSchedulePlan

        activity.refreshBlocks()

        // The entry event for this path always reports the closed card status and a result flag of
        // zero.
        if (!activity.initialized) {
          activity.initialized = true
          val planId = activity.autoSchedulePlan?.planInfo?.getPlanId()
          EventTracker.enterReservePlanDetail()
            .setPlanId(planId)
            .setCardStatus(TrackingEvents.CLOSE)
            .setIsResult(TrackingEvents.instance.zero)
            .report()
        }

        // The exposure event is built once and reported only if a dialog actually appears. The
        // inactive-teacher dialog is tried only when the frozen-teacher dialog was not shown, so
        // at most one of them appears.
        var dialogShown = false
        val exposureEvent = EventTracker.reservePlanReplaceTeacherPopupExposure()
        if (autoSchedulePlan?.hasAnyFrozenTeacher() == true) {
          dialogShown = AutoBookDialogs.instance.showFrozenTeacherDialog(
            activity.getActivity(),
            autoSchedulePlan.getDisable_teacher_list(),
            autoSchedulePlan.replace_page ?: ReplacePage.auto_schedule_plan
          ) {
            // The dialog hands back a ReplacePage. auto_schedule_plan opens the plan editor and
            // any other value opens the edit-again page. A null replace_page defaults to
            // auto_schedule_plan.
            if (it == ReplacePage.auto_schedule_plan) {
              activity.navigateToEditPlan(true)
            } else {
              activity.navigateToEditAgain(true)
            }
          }
        }
        if (dialogShown) {
          exposureEvent.setContent(TrackingEvents.instance.frozenTeacher).report()
        }
        if (!dialogShown) {
          if (AutoBookDialogs.instance.showInactiveTeacherDialog(
              activity.getActivity(),
              autoSchedulePlan?.getDisable_teacher_list(),
              autoSchedulePlan?.replace_page ?: ReplacePage.auto_schedule_plan
            ) {
              if (it == ReplacePage.auto_schedule_plan) {
                activity.navigateToEditPlan(true)
              } else {
                activity.navigateToEditAgain(true)
              }
            }
          ) {
            exposureEvent.setContent(TrackingEvents.instance.notActive).report()
          }
        }

        // Content is shown only for a valid response. hideLoading below runs in both branches.
        activity.showContent()
      }

      activity.hideLoading()
    }

    override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
      // Any failure clears loading and shows the error state, and onErrorRetry can then reload.
      activity.hideLoading()
      activity.showError()
    }

    override fun isEnabled(): Boolean {
      return false
    }
  }

  // Handles the queryPlanResult response. Only planStatus must be present, and missing fields fall
  // back to nulls or zeros in the bind methods.
  private class PlanV2Callback(
    private val activity: PlanDetailResultActivity
  ) : IExCallback<ParentClassV1SchedulePlanResultStruct> {

    override fun onSuccess(planResult: ParentClassV1SchedulePlanResultStruct?) {
      if (planResult?.planStatus == null) {
        activity.showError()
      } else {
        activity.planStatus = planResult.planStatus!!
        activity.planResult = planResult

        activity.refreshBlocks()

        // Card status and result flag come from the response, so this path can report either open
        // or closed, with or without a result.
        if (!activity.initialized) {
          activity.initialized = true
          EventTracker.enterReservePlanDetail()
            .setPlanId(activity.getPlanId())
            .setCardStatus(
              if (activity.planResult?.planStatus?.isOpen() == true) {
                TrackingEvents.instance.open
              } else {
                TrackingEvents.CLOSE
              }
            )
            .setIsResult(
              if (activity.planResult?.hasResult() == true) TrackingEvents.instance.one
              else TrackingEvents.instance.zero
            )
            .report()
        }

        // Dialogs follow a fixed priority: insufficient balance first, then frozen teachers, then
        // inactive teachers. The short-circuit && calls each show function only when its condition
        // holds. For example, if the balance is not ok but showInsufficientTimeDialog returns
        // false, the frozen-teacher check still runs.
        var dialogShown = activity.planResult?.isCourseBalanceNotOk() == true &&
            AutoBookDialogs.instance.showInsufficientTimeDialog(activity.getActivity(), activity.getPlanId())
        if (!dialogShown) {
          dialogShown = activity.planResult?.hasAnyFrozenTeacher() == true &&
              AutoBookDialogs.instance.showFrozenTeacherDialog(
                activity.getActivity(),
                activity.planResult?.getDisable_teacher_list(),
                activity.planResult?.replace_page ?: ReplacePage.auto_schedule_plan
              ) {
                if (it == ReplacePage.auto_schedule_plan) {
                  activity.navigateToEditPlan(true)
                } else {
                  activity.navigateToEditAgain(true)
                }
              }
          if (dialogShown) {
            EventTracker.reservePlanReplaceTeacherPopupExposure()
              .setContent(TrackingEvents.instance.frozenTeacher).report()
          }
        }
        // Reached when neither the balance dialog nor the frozen-teacher dialog appeared. The
        // popup exposure is reported only if the inactive-teacher dialog actually shows.
        if (!dialogShown) {
          if (AutoBookDialogs.instance.showInactiveTeacherDialog(
              activity.getActivity(),
              activity.planResult?.getDisable_teacher_list(),
              activity.planResult?.replace_page ?: ReplacePage.auto_schedule_plan
            ) {
              if (it == ReplacePage.auto_schedule_plan) {
                activity.navigateToEditPlan(true)
              } else {
                activity.navigateToEditAgain(true)
              }
            }
          ) {
            EventTracker.reservePlanReplaceTeacherPopupExposure()
              .setContent(TrackingEvents.instance.notActive).report()
          }
        }

        // Reached only for a response with a status, while the error branch keeps the error state.
        activity.showContent()
      }

      activity.hideLoading()
    }

    override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
      activity.hideLoading()
      activity.showError()
    }

    override fun isEnabled(): Boolean {
      return false
    }
  }
}
