/*
 * Loads the user's automatic-booking plan from BookModelImpl, copies it into a mutable draft and
 * lets the user edit the plan's teachers and weekly time groups before saving it back. The load
 * callback fills the draft through applyPlanInfo. Edits arrive later as message-bus events handled
 * by the two @Subscribe methods, which change the draft and redraw the affected block. The submit
 * button checks the draft, and savePlan serializes it to JSON strings and submits them. A
 * successful save shows a dialog that can switch the plan on and then routes to plan detail. Most
 * methods first call PatchProxy.proxy and return early when it reports isSupported.
 */
package com.ss.android.ex.business.maincourse.autobook

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanAction
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanInfo
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanStruct
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanSubmitStruct
import com.ss.android.ex.base.model.bean.autobook.TimeSetStruct
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct
import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan
import com.ss.android.ex.base.model.bean.enums.TeacherLabel
import com.ss.android.ex.base.model.bean.enums.TeacherStatus
import com.ss.android.ex.base.model.bean.log.TeacherUidPosition
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.GsonUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.autobook.dialogs.AutoBookDialogs
import com.ss.android.ex.business.maincourse.autobook.dialogs.TimeSpanFormatter
import com.ss.android.ex.business.maincourse.autobook.timedialog.PickDayTimeDialog
import com.ss.android.ex.business.maincourse.autobook.views.PlanEditFeatureBlockView
import com.ss.android.ex.business.maincourse.autobook.views.PlanEditTeacherBlockView
import com.ss.android.ex.business.maincourse.autobook.views.PlanEditTimeBlockView
import com.ss.android.ex.business.maincourse.autobook.views.PlanTopTipView
import com.ss.android.ex.toolkit.utils.SpanUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import java.util.ArrayList
import java.util.Calendar

/**
 * All editing state is held in the fields below and is not written to savedInstanceState, so a
 * recreated activity rebuilds it by loading from the server again in onCreate.
 */
class PlanEditActivity : ExTitleBarActivity<BasePresenter<Any>>() {
    /**
     * Passed to PatchProxy.proxy by the activity's own methods. Each anonymous callback declares
     * its own private null patchRedirect, which shadows this one inside that object.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The only in-memory copy of the plan being edited. teacherList and timeList are changed in
     * place by the event handlers and read by the refresh methods and savePlan. Each inner list of
     * timeList is one group of spans, and the bottom summary counts each group as one weekly
     * class.
     */
    private val draft = PlanInfo()
    /**
     * The same tag is passed to PickDayTimeDialog.show whether a time group is being added or
     * edited.
     */
    private val timeDialogTag = "plan_edit_time_dialog"
    /**
     * Cleared the first time a load finds frozen or inactive teachers, so frozenTeacherShow is
     * tracked at most once per activity instance even if the plan is loaded more than once.
     */
    private var pendingAutoOpenPrompt = true

    /**
     * Recomputed on every successful load. It is passed to submitAutoSchedule, gates the synced
     * note in the success dialog and decides whether save-time reporting runs.
     */
    private var frozenTeacherExists = false
    private var inactiveTeacherExists = false
    /**
     * Pairs of teacher uid and 1-based position in the server's teacher list, recorded at load
     * time. At save time every frozen entry is reported, but an inactive entry is reported only if
     * its uid is missing from the submitted teacher ids.
     */
    private val frozenTeacherPositions: MutableList<Pair<Long, Int>> = ArrayList()
    private val inactiveTeacherPositions: MutableList<Pair<Long, Int>> = ArrayList()

    /**
     * setPage is called before super.onCreate. The layout is set before loadPlanFromServer, so the
     * load callback can find the block views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState),this,
                patchRedirect, false, 17118).isSupported) {
            return
        }
        setPage(ExPage.PlanEditActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ex_plan_edit_activity)
        initViews()
        loadPlanFromServer()
    }

    /**
     * Appends the server data to the draft rather than replacing it, so the draft lists are
     * expected to be empty when this is called. A switch value of exactly 1 becomes true and any
     * other value becomes false. A null teacher list leaves draft.teacherList unchanged. Each
     * TimeSetStruct becomes one inner span list, in server order.
     */
    private fun applyPlanInfo(info: ParentClassV1AutoSchedulePlanInfo, maxTimeCnt: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(info, maxTimeCnt),this, patchRedirect,
                false, 17119).isSupported) {
            return
        }
        draft.maxTimeCnt = maxTimeCnt
        draft.planId = info.planId
        draft.isAttended = info.recHistoricalTeacherSwitch == 1
        draft.isFollowed = info.recFollowedTeacherSwitch == 1
        draft.isRecommend = info.recOtherTeacherSwitch == 1
        val teacherList = info.teachers
        if (teacherList != null) {
            for (teacherInfo in teacherList) {
                draft.teacherList.add(TeacherInfo.parseSummary(teacherInfo))
            }
        }
        run {
            val timeSets: List<TimeSetStruct> = info.timeSets
            for (timeSet in timeSets) {
                val spanTimeList = ArrayList<ExDateTimeSpan>()
                for (timeSlot in timeSet.timeSlot) {
                    // The reference week start is derived from a fixed timestamp rather than the
                    // current clock, and it is recomputed for every slot. Each slot is then
                    // converted into a span relative to that start.
                    val startOfNextWeek: Calendar = ExDateTimeUtils.getNextWeekStart(1893427200000L)
                    val exDateTimeSpan = timeSlot.getExDateTimeSpan(startOfNextWeek.getTimeInMillis())
                    spanTimeList.add(exDateTimeSpan)
                }
                draft.timeList.add(spanTimeList)
            }
        }
        refreshViews()
    }

    /**
     * On success, a null status or a null planInfo is treated like a request error and shows the
     * error view. Otherwise the callback either redirects away or fills the draft and shows the
     * content.
     */
    private fun loadPlanFromServer() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17120).isSupported) {
            return
        }
        BookModelImpl.getInstance().queryAutoPlan(object : IExCallback<ParentClassV1AutoSchedulePlanStruct?> {
            private val patchRedirect: ChangeQuickRedirect? = null

            override fun onSuccess(struct: ParentClassV1AutoSchedulePlanStruct?) {
                if (PatchProxy.proxy(arrayOf<Any?>(struct),this,
                        patchRedirect, false, 17144).isSupported) {
                    return
                }
                val status = struct?.planStatus
                val info = struct?.planInfo
                if (status == null || info == null) {
                    hideLoading()
                    showErrorView()
                    return
                }
                // When the activity was opened without EXTRA_PLAN_ID but the server reports an
                // existing plan, editing is abandoned. The user is routed to plan detail with
                // status "1" if the plan is open and "0" otherwise, and this screen finishes.
                if (!hasPlanId() && status.hasPlan()) {
                    PageRouter.buildRoute(activity, "//major/plan_detail")
                        .a("EXTRA_PLAN_STATUS", if (status.isOpen()) "1" else "0").a()
                    hideLoading()
                    finish()
                    return
                }
                // The comparison with true turns a null teacher list into false.
                frozenTeacherExists = info.teachers?.any { it.isFrozen() } == true
                inactiveTeacherExists = info.teachers?.any { it.teacher_label == TeacherLabel.teacher_label_inactive } == true
                // The tracked content is frozenTeacher whenever at least one frozen teacher
                // exists, even if inactive teachers exist too. It is notActive only when there are
                // inactive teachers and no frozen ones.
                if (pendingAutoOpenPrompt && (frozenTeacherExists || inactiveTeacherExists)) {
                    pendingAutoOpenPrompt = false
                    EventTracker.frozenTeacherShow().setEnterFrom(getEnterFrom())
                        .setContent(if (frozenTeacherExists) TrackingEvents.frozenTeacher else TrackingEvents.notActive)
                        .send()
                }
                applyPlanInfo(info, struct.maxClassCnt)
                showContentView()
                // applyPlanInfo has already called refreshViews, so the blocks are drawn twice on
                // this path.
                refreshViews()
                if (frozenTeacherExists || inactiveTeacherExists) {
                    // Positions are index + 1, so the first teacher is position 1. A teacher is
                    // checked for frozen first, so a teacher that is both frozen and inactive is
                    // recorded only in frozenTeacherPositions.
                    info.teachers?.forEachIndexed { index, t ->
                        val pos = index + 1
                        if (t.isFrozen()) {
                            frozenTeacherPositions.add(Pair(t.teacherUid, pos))
                        } else if (t.teacher_label == TeacherLabel.teacher_label_inactive) {
                            inactiveTeacherPositions.add(Pair(t.teacherUid, pos))
                        }
                    }
                }
            }

            // A failed load hides the loading state and shows the error view. No retry is started
            // here.
            override fun onError(error: IExCallback.ERROR?, i: Int, s: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(error, i, s),this,
                        patchRedirect, false, 17145).isSupported) {
                    return
                }
                hideLoading()
                showErrorView()
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })
    }

    override fun onViewReady() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17121).isSupported) {
            return
        }
        super.onViewReady()
        EventBus.register(this)
        titleBar!!.setTitle("学习计划")
        // The top tip is visible only while CurrentCourse.shouldShowPlanTip() returns true. Its
        // close button hides it and calls CurrentCourse.setPlanTipShown(false).
        findViewById<PlanTopTipView>(R.id.vPlanTopTip).setVisibility(if (CurrentCourse.shouldShowPlanTip()) View.VISIBLE else View.GONE)
        findViewById<PlanTopTipView>(R.id.vPlanTopTip).findViewById<ImageView>(R.id.ivCloseTip).setOnClickListener(object: View.OnClickListener {
            private val patchRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v),this,
                        patchRedirect, false, 17146).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                findViewById<PlanTopTipView>(R.id.vPlanTopTip).setVisibility(View.GONE)
                CurrentCourse.setPlanTipShown(false)
            }
        })
    }

    /**
     * Has no body beyond the PatchProxy check.
     */
    fun initData() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17122).isSupported) {
            return
        }
    }

    /**
     * Redraws everything when the activity returns to the front, for example after the
     * teacher-list route, so that draft changes made by events in the meantime become visible.
     */
    override fun onResume() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17123).isSupported) {
            return
        }
        super.onResume()
        refreshViews()
    }

    /**
     * refreshTimeBlock and refreshTeacherBlock each call refreshSubmitButton, so one refreshViews
     * rebuilds the submit button and summary three times.
     */
    fun refreshViews() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17124).isSupported) {
            return
        }
        refreshTimeBlock()
        refreshTeacherBlock()
        refreshFeatureBlock()
        refreshSubmitButton()
    }

    fun refreshTimeBlock() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17125).isSupported) {
            return
        }
        // The time block receives the draft's own timeList and maxTimeCnt, not copies of them.
        findViewById<PlanEditTimeBlockView>(R.id.vTimeBlock).setData(draft.timeList, false, draft.maxTimeCnt)
        refreshSubmitButton()
    }

    fun refreshTeacherBlock() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17126).isSupported) {
            return
        }
        findViewById<PlanEditTeacherBlockView>(R.id.vTeacherBlock).showTeachers(draft.teacherList, false)
        refreshSubmitButton()
    }

    fun refreshFeatureBlock() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17127).isSupported) {
            return
        }
        // The feature block is given the whole draft, not only the switch values.
        findViewById<PlanEditFeatureBlockView>(R.id.vFeatureBlock).setFeatures(draft)
    }

    /**
     * tvSubmit is selected only while no draft teacher has TeacherStatus.DISABLE. The summary
     * shows the teacher count and the time-group count in red at size 48. For example, 3 teachers
     * and 2 groups read "3个老师备选，每周自动预约2节课" with 3 and 2 styled. The click listener is replaced on
     * every refresh, and it reads the draft when clicked.
     */
    fun refreshSubmitButton() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17128).isSupported) {
            return
        }
        findViewById<TextView>(R.id.tvSubmit).setSelected(!draft.teacherList.any{ it.teacherStatus == TeacherStatus.DISABLE })
        var spannableString = SpanUtils.coloredSizedText(draft.teacherList.size.toString(), resources.getColor(R.color.ex_red_text_color), 48)
        // setText clears the earlier summary before the appends, so repeated refreshes do not
        // accumulate text.
        findViewById<TextView>(R.id.tvBottomDesc).setText(spannableString)
        findViewById<TextView>(R.id.tvBottomDesc).append("个老师备选，")
        findViewById<TextView>(R.id.tvBottomDesc).append("每周自动预约")
        spannableString = SpanUtils.coloredSizedText(draft.timeList.size.toString(), resources.getColor(R.color.ex_red_text_color), 48)
        findViewById<TextView>(R.id.tvBottomDesc).append(spannableString)
        findViewById<TextView>(R.id.tvBottomDesc).append("节课")
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener(object: View.OnClickListener {
            private val patchRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf<Any?>(v),this,
                        patchRedirect, false, 17158).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                // The DISABLE check runs first, so a disabled teacher blocks saving with a toast
                // even when the time list is also empty.
                if (draft.teacherList.any { it.teacherStatus == TeacherStatus.DISABLE }) {
                    ToastUtils.showLongToast(activity, "请更换或删除不可约老师才可保存哦")
                    return
                }
                // An empty teacher list or an empty time list opens the incomplete-plan dialog,
                // with a callback that does nothing, instead of saving.
                if (draft.teacherList.size < 1 || draft.timeList.size < 1) {
                    AutoBookDialogs.showPlanIncompleteDialog(activity, {})
                    return
                }
                savePlan()
            }
        })
    }

    /**
     * Dispatches on event.action. Values 1 and 3 route to the teacher list. Values 2, 5 and 6
     * change draft.teacherList and redraw the teacher block. Any other value, such as 4, does
     * nothing.
     */
    @Subscribe
    fun onPlanCourseTeacherAction(event: EventManager.OnTeacherAutoBookAdd) {
        if (PatchProxy.proxy(arrayOf<Any>(event),this, patchRedirect, false, 17129).isSupported) {
            return
        }
        if (event.action == 1) {
            EventTracker.addTeacherClick().send()
            // The teacher list receives a new ArrayList copy of the current draft teachers, so the
            // route never holds the draft list itself.
            PageRouter.buildRoute(activity, "//major/teacher_list")
                .a(Bundle().apply{
                    val teacherList = ArrayList<TeacherInfo>()
                    for (item in draft.teacherList) {
                        teacherList.add(item)
                    }
                    putParcelableArrayList("EXTRA_TEACHER_INFO_LIST", teacherList)
                }).a()
        } else if (event.action == 2) {
            EventTracker.planTeacherEdit().setType(TrackingEvents.delete).setTeacherUid("${event.mTeacherInfo?.mId}").send()
            // Removes the first teacher that is equal to mTeacherInfo. If none matches, the list
            // is unchanged but the block is still redrawn.
            draft.teacherList.remove(event.mTeacherInfo)
            refreshTeacherBlock()
        } else if (event.action == 3) {
            // Same route as action 1, with the teacher from the event added as EXTRA_TEACHER_INFO.
            // Tracking is sent after the route call.
            PageRouter.buildRoute(activity, "//major/teacher_list")
                .a(Bundle().apply{
                    val teacherList = ArrayList<TeacherInfo>()
                    for (item in draft.teacherList){
                        teacherList.add(item)
                    }
                    putParcelableArrayList("EXTRA_TEACHER_INFO_LIST", teacherList)
                    putParcelable("EXTRA_TEACHER_INFO", event.mTeacherInfo)
                }).a()
            EventTracker.planTeacherEdit().setType(TrackingEvents.alter).setTeacherUid("${event.mTeacherInfo?.mId}").send()
        } else if (event.action == 5) {
            // Replaces the whole teacher list with mTeacherListAllAdded. A null list leaves the
            // draft with no teachers.
            draft.teacherList.clear()
            draft.teacherList.addAll(event.mTeacherListAllAdded ?: ArrayList())
            refreshTeacherBlock()
        } else if (event.action == 6) {
            // Replaces the first teacher whose mId equals mTeacher2ChangeId, so the new teacher
            // takes the old position. If none matches, nothing changes and nothing is redrawn. If
            // a match is found and mTeacherInfo is null, the !! throws.
            val replaceIndex = draft.teacherList.indexOfFirst { it.mId == event.mTeacher2ChangeId }
            if (replaceIndex > -1) {
                draft.teacherList[(replaceIndex)] = event.mTeacherInfo!!
                refreshTeacherBlock()
            }
        }
    }

    /**
     * Value 3 edits an existing group, 1 adds a new group and 2 deletes a group. Any other action
     * value is ignored.
     */
    @Subscribe
    fun onPlanCourseTimeAction(c: EventManager.OnAddPlanCourseTime) {
        if (PatchProxy.proxy(arrayOf<Any>(c),this, patchRedirect, false, 17130).isSupported) {
            return
        }
        if (c.action == 3) {
            // An edit with an empty oldDataTime returns before any dialog opens.
            if (c.oldDataTime.size == 0)
                return
            // The dialog is pre-filled with the group being edited. onSpansConfirmed returns false
            // when it finds a conflict and true otherwise.
            PickDayTimeDialog.show(timeDialogTag, this, c.oldDataTime).setCallback(object: PickDayTimeDialog.Callback {
                private val patchRedirect: ChangeQuickRedirect? = null

                override fun onSpansConfirmed(spans: MutableList<ExDateTimeSpan>): Boolean {
                    val result = PatchProxy.proxy(arrayOf<Any?>(spans),this,
                        patchRedirect, false, 17147)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }

                    // The group counts as unchanged only when both lists have the same size and
                    // each pair at the same index passes equalsDayAndOffset. The same spans in a
                    // different order count as changed. Because noChange is combined with &&, it
                    // stays false after the first mismatch.
                    if (c.oldDataTime.size == spans.size) {
                        var noChange = true
                        for ((i, item) in spans.withIndex()) { //check each item in oldspan and newspan
                            noChange = noChange && item.equalsDayAndOffset(c.oldDataTime[i])
                        }
                        if (noChange) return true
                    }
                    // check conflict
                    for (spanList in draft.timeList) {
                        // The group being edited is skipped by list equality, so its own old spans
                        // never conflict with the new ones. Any overlap with another group shows
                        // that group, formatted, in a toast.
                        if (spanList == c.oldDataTime) {
                            continue
                        }
                        for (sp in spanList) {
                            for (cSp in spans) {
                                if (sp.overlap(cSp)) {
                                    ToastUtils.showLongToast(
                                        activity,
                                        TimeSpanFormatter.formatTimeSpans(spanList)
                                    )
                                    return false //conflict
                                }
                            }
                        }
                    }
                    // The old group is found by equality. If the draft no longer contains it, the
                    // result is still true, but nothing is replaced or tracked.
                    val index: Int = draft.timeList.indexOf(c.oldDataTime)
                    if (index > -1) {
                        draft.timeList[index] = spans
                        // The weekday for tracking comes from the first new span.
                        EventTracker.planTimeEdit().setWeekday(spans[0].timeStart?.showForStatics).setType(TrackingEvents.alter).send()
                        refreshTimeBlock()
                    }
                    return true
                }

                override fun onVisibilityChanged(visible: Boolean) {
                }
            })
        } else if (c.action == 1) {
            // A new group starts from an empty dialog. Unlike an edit, it is checked against every
            // existing group.
            PickDayTimeDialog.show(
                timeDialogTag,
                this,
                ArrayList()
            )
                .setCallback(object: PickDayTimeDialog.Callback {
                    private val patchRedirect: ChangeQuickRedirect? = null

                    override fun onVisibilityChanged(visible: Boolean) {
                        if (PatchProxy.proxy(arrayOf<Any?>(visible),this,
                                patchRedirect, false, 17151).isSupported) {
                            return
                        }
                        super.onVisibilityChanged(visible)
                    }

                    override fun onSpansConfirmed(spans: MutableList<ExDateTimeSpan>): Boolean {
                        val result = PatchProxy.proxy(arrayOf<Any?>(spans),this,
                            patchRedirect, false, 17149)
                        if (result.isSupported) {
                            return result.result as Boolean
                        }
                        for (spanList in draft.timeList) {
                            for (span in spanList) {
                                for (otherSpan in spans) {
                                    if (span.overlap(otherSpan)) {
                                        ToastUtils.showLongToast(
                                            activity,
                                            TimeSpanFormatter.formatTimeSpans(spanList)
                                        )
                                        return false
                                    }
                                }
                            }
                        }
                        // Tracking reads spans[0] before the group is appended to the end of
                        // timeList.
                        EventTracker.planTimeEdit().setWeekday(spans[0].timeStart.showForStatics).setType(TrackingEvents.add).send()
                        draft.timeList.add(spans)
                        refreshTimeBlock()
                        return true
                    }
                })
        } else if (c.action == 2) {
            // Removes the first group equal to oldDataTime, after tracking the weekday of its
            // first span.
            EventTracker.planTimeEdit().setWeekday(c.oldDataTime[0].timeStart?.showForStatics).setType(TrackingEvents.delete).send()
            draft.timeList.remove(c.oldDataTime)
            refreshTimeBlock()
        }
    }

    /**
     * Builds the submit payload from the draft. planId is "0" when the activity has no
     * EXTRA_PLAN_ID. Teacher ids are mId values as strings, and the time groups are converted to
     * TimeSlotStruct lists. Both are serialized with GsonUtils.objToStr before submitAutoSchedule
     * is called.
     */
    private fun savePlan() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17131).isSupported) {
            return
        }

        val planId = if (hasPlanId()) getPlanId() else "0"

        val timeSlotStructs = ArrayList<List<TimeSlotStruct>>()
        val teacherIds = ArrayList<String>()
        val followSwitch = if (draft.isFollowed) 1 else 0
        val attendedSwitch = if (draft.isAttended) 1 else 0
        for (teacher in draft.teacherList) {
            teacherIds.add("" + teacher.mId)
        }
        for (list in draft.timeList) {
            val slots = ArrayList<TimeSlotStruct>()
            for (span in list) {
                val slot = TimeSlotStruct()
                // The colon is removed and the rest is parsed as a number. "09:30" becomes "0930"
                // and then 930, and "18:00" becomes 1800. Any other non-digit in showTime makes
                // toLong throw NumberFormatException.
                val begin = span.timeStart.showTime.replace(":", "")
                val end = span.timeEnd.showTime.replace(":", "")
                val day = span.timeStart.weekDayOrder

                slot.day = day
                slot.begin = begin.toLong()
                slot.end = end.toLong()
                slots.add(slot)
            }
            // Only the first maxTimeCnt groups are sent. With maxTimeCnt 2 and three groups, the
            // third is built but dropped. With maxTimeCnt 0, an empty list is sent.
            if (timeSlotStructs.size < draft.maxTimeCnt) {
                timeSlotStructs.add(slots)
            }
        }
        // Each branch of the callback below dismisses this loading dialog.
        showLoadingDialog()
        val callback: IExCallback<ParentClassV1AutoSchedulePlanSubmitStruct?> = object : IExCallback<ParentClassV1AutoSchedulePlanSubmitStruct?> {
            private val patchRedirect: ChangeQuickRedirect? = null

            override fun onSuccess(struct: ParentClassV1AutoSchedulePlanSubmitStruct?) {
                if (PatchProxy.proxy(arrayOf<Any?>(struct),this,
                        patchRedirect, false, 17156).isSupported) {
                    return
                }

                // A non-empty planId in the reply counts as success. A null reply or a null planId
                // falls to the failure branch.
                if (struct?.planId?.length?:0 > 0) {
                    dismissLoadingDialog()
                    // True only when the loaded plan had frozen or inactive teachers and both
                    // submit_result and sync_result are present and isOk(). This value decides
                    // whether the success dialog shows the synced note.
                    val synced = (frozenTeacherExists || inactiveTeacherExists)
                            && struct != null
                            && struct.submit_result != null
                            && struct.submit_result.isOk()
                            && struct.sync_result != null
                            && struct.sync_result.isOk()

                    showSaveSuccessDialog(struct!!.planId!!, synced)

                    if (hasPlanId()) {
                        // 关闭计划详情页
                        ExEventBus.post(EventManager.ClosePlanDetail(getPlanId()))
                    }
                    EventTracker.planSave().setSaveResult(TrackingEvents.success).setPlanId(struct.planId).send()
                    // Frozen positions are always reported. Inactive positions are kept only when
                    // their uid is missing from teacherIds, meaning the teacher was removed from
                    // the draft. Nothing is sent when the combined list is empty.
                    if (frozenTeacherExists || inactiveTeacherExists) {
                        // 不可约、冻结事件上报
                        val teacherUidPositions = ArrayList<TeacherUidPosition>()
                        frozenTeacherPositions.forEach{
                            teacherUidPositions.add(TeacherUidPosition(it.first.toLong(), it.second.toInt()))
                        }
                        teacherUidPositions.addAll(inactiveTeacherPositions.filter{
                            !teacherIds.contains(it.first.toString())
                        }.map{
                            TeacherUidPosition(it.first.toLong(), it.second.toInt())
                        })
                        if (teacherUidPositions.isNotEmpty()) {
                            EventTracker.frozenTeacherSave().setEnterFrom(getEnterFrom())
                                .setFrozenTeacherList(GsonUtils.objToStr(teacherUidPositions))
                                .setContent(if (frozenTeacherExists)
                                    TrackingEvents.frozenTeacher else TrackingEvents.notActive)
                                .send()
                        }
                    }
                } else {
                    dismissLoadingDialog()
                    ToastUtils.showLongToast(activity, "保存失败、请重试")
                    EventTracker.planSave().setSaveResult(TrackingEvents.fail).setPlanId("").send()
                }
            }

            // Shows the server message s when it is non-empty and a generic failure text
            // otherwise. Either way, a failure with an empty plan id is tracked.
            override fun onError(error: IExCallback.ERROR?, i: Int, s: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(error, i, s),this,
                        patchRedirect, false, 17157).isSupported) {
                    return
                }
                dismissLoadingDialog()
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showLongToast(activity, "保存失败、请重试")
                } else {
                    ToastUtils.showLongToast(activity, s)
                }

                EventTracker.planSave().setSaveResult(TrackingEvents.fail).setPlanId("").send()
            }

            override fun isEnabled(): Boolean {
                return false
            }
        }
        // The frozen-or-inactive flag is passed with the request, alongside the two switch values
        // and a constant 0.
        BookModelImpl.getInstance().submitAutoSchedule(
            planId,
            GsonUtils.objToStr(timeSlotStructs),
            GsonUtils.objToStr(teacherIds),
            followSwitch,
            attendedSwitch,
            0,
            (frozenTeacherExists || inactiveTeacherExists),
            callback
        )
    }

    /**
     * The synced note is added only when synced is true. "开启" asks BookModelImpl to open the plan
     * by planId, and "取消" goes straight to plan detail with status "0". Tapping outside the dialog
     * does not cancel it.
     */
    fun showSaveSuccessDialog(planId: String, synced: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(planId,synced),this,
                patchRedirect, false, 17132).isSupported) {
            return
        }

        val exDialog = ExDialog.create(activity)
            .setTitleText("保存成功，是否开启自动约课？")
        if (synced) {
            exDialog.setContent("当前老师已同步至本周自动约课中")
        }

        exDialog.setLeftText("取消")
            .setRightText("开启")
            .setRightClickListener(object: View.OnClickListener {
            private val patchRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v),this,
                            patchRedirect, false, 17152).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    // If the open request succeeds, a toast is shown and plan detail is routed
                    // with status "1". If it fails, plan detail is routed with status "0", so the
                    // user leaves this screen either way.
                    BookModelImpl.getInstance().updateClassStatus(
                        planId,
                        AutoSchedulePlanAction.AUTO_SCHEDULE_PLAN_ACTION_OPEN.code,
                        object : SimpleCallback<Any?>() {
                            private val patchRedirect: ChangeQuickRedirect? = null

                            override fun onSuccess(o: Any?) {
                                if (PatchProxy.proxy(arrayOf<Any?>(o),this,
                                        patchRedirect, false, 17153).isSupported) {
                                    return
                                }
                                ToastUtils.showLongToast(activity, "计划已开启")
                                openPlanDetailFor(true)
                            }

                            override fun onError(error: IExCallback.ERROR?, i: Int, s: String?) {
                                if (PatchProxy.proxy(arrayOf<Any?>(error, i, s),this,
                                        patchRedirect, false, 17154).isSupported) {
                                    return
                                }
                                openPlanDetailFor(false)
                            }

                            override fun isEnabled(): Boolean {
                                return true
                            }
                        })

                    // Tracked as soon as the request is started, without waiting for its result.
                    EventTracker.saveSuccessDialogClick().setButton(TrackingEvents.open).setPlanId(planId).send()
                }
            })
        exDialog.setLeftClickListener(object: View.OnClickListener {
            private val patchRedirect: ChangeQuickRedirect? = null

            override fun onClick(v: View) {
                    if (PatchProxy.proxy(arrayOf<Any?>(v),this,
                            patchRedirect, false, 17155).isSupported) {
                        return
                    }
                    ClickAgent.onClick(v)
                    openPlanDetailFor(false)

                    EventTracker.saveSuccessDialogClick().setButton(TrackingEvents.cancel).setPlanId(planId).send()
                }
            })
        exDialog.setCanceledOnTouchOutside(false)
        exDialog.show()
    }

    /**
     * Routes to plan detail with EXTRA_PLAN_STATUS "1" when open is true and "0" otherwise, then
     * finishes this activity.
     */
    private fun openPlanDetailFor(open: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(open),this,
                patchRedirect, false, 17134).isSupported) {
            return
        }
        PageRouter.buildRoute(activity, "//major/plan_detail")
            .a("EXTRA_PLAN_STATUS", if (open) "1" else "0").a()
        activity.finish()
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17135).isSupported) {
            return
        }
        super.onDestroy()
        // Unregisters after super.onDestroy, matching the registration in onViewReady.
        EventBus.unregister(this)
    }

    /**
     * Returns an empty string when the intent has no EXTRA_PLAN_ID. hasPlanId and savePlan rely on
     * that empty value.
     */
    private fun getPlanId(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17115)
        if (result.isSupported) {
            return result.result as String
        }
        return intent.getStringExtra("EXTRA_PLAN_ID") ?: ""
    }

    /**
     * When the templateId extra is present and NATIVE_ENTER_FROM is non-empty, that value is
     * returned. Otherwise the value comes from EXTRA_ENTER_FROM_REPLACE_FROZEN_TEACHER, falling
     * back to "other" when that key, the extras or the intent is missing.
     */
    private fun getEnterFrom(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17116)
        if (result.isSupported) {
            return result.result as String
        }
        if (hasExtraValue(TrackingEvents.templateId)) {
            val route = getStringExtra("NATIVE_ENTER_FROM")
            if (!route.isNullOrEmpty()) {
                return route
            }
        }
        return intent?.extras?.getString("EXTRA_ENTER_FROM_REPLACE_FROZEN_TEACHER", "other") ?: "other"
    }

    /**
     * True only for a non-empty EXTRA_PLAN_ID. This decides the redirect at load time, the planId
     * sent on save and the ClosePlanDetail post.
     */
    private fun hasPlanId(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any>(),this, patchRedirect, false, 17117)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return getPlanId().length > 0
    }
}
