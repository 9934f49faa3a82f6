/*
 * Lets the user edit an existing additional schedule plan: it loads the plan by id, shows its time
 * sets and teachers in two blocks, applies changes arriving as message-bus events or from a
 * day/time picker, and submits the result. onCreate reads the ids from the intent, sets up the
 * views and calls requestPlan, whose success path fills planState through applyPlanStruct and then
 * redraws. The @Subscribe handlers, registered in onViewReady and unregistered in onDestroy,
 * change planState.teacherList and planState.timeList and redraw the affected block. submitPlan
 * turns both lists into JSON and sends them; on success it reports tracking, posts
 * ClosePlanDetail, opens the plan detail page and finishes. The frozen and inactive flags and
 * position pairs gathered at load time decide the tracking content and the submit flag at save
 * time.
 */
package com.ss.android.ex.business.maincourse.autobook

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanSubmitStruct
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct
import com.ss.android.ex.base.model.bean.autobook.v2.AdditionalClassStatus
import com.ss.android.ex.base.model.bean.autobook.v2.ParentClassV1AdditionalSchedulePlanStruct
import com.ss.android.ex.base.model.bean.autobook.v2.TimeSetStatusStructRequest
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
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.JsonUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.ex.business.maincourse.autobook.dialogs.TimeSpanFormatter
import com.ss.android.ex.business.maincourse.autobook.timedialog.PickDayTimeDialog
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe
import kotlinx.android.synthetic.main.ex_plan_edit_again_activity.*

class PlanEditAgainActivity : ExTitleBarActivity<BasePresenter<Any>>() {
    // Single mutable model for the screen: the event handlers and dialog callbacks change it, and
    // the refresh methods only read it.
    private val planState: PlanInfo = PlanInfo()
    /** This screen, as the context its toasts and routes use. */
    private val viewContext: Context get() = this
    // The add dialog and the edit dialog are shown under this same tag.
    private val timeDialogTag: String = "plan_edit_time_dialog"
    // Cleared after the first enter report, so a later successful load in the same instance does
    // not report the enter event again.
    private var needTrackEnter: Boolean = true
    // Set from the loaded teacher list; together with hasInactiveTeacher it picks the tracking
    // content and the flag passed to submitAutoScheduleV1.
    private var hasFrozenTeacher = false
    private var hasInactiveTeacher = false
    // Each pair is a teacher's teacherUid and its 1-based position in the loaded list; read only
    // when the save succeeds.
    private val frozenTeacherPairs = mutableListOf<Pair<Long, Int>>()
    private val inactiveTeacherPairs = mutableListOf<Pair<Long, Int>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.PlanEditActivity)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ex_plan_edit_again_activity)

        // readIntentExtras always returns true, so this return is not taken in the code shown.
        if (!readIntentExtras()) return

        // Views are set up and the bus is registered before requestPlan, so the load callback can
        // redraw them.
        onViewReady()
        initViews()
        requestPlan()
    }

    private fun readIntentExtras(): Boolean {
        // A missing extra becomes an empty string, so queryAdditionalPlan can receive "" as the
        // id.
        planState.additionalPlanId = intent.getStringExtra("EXTRA_ADDITIONAL_PLAN_ID") ?: ""
        planState.planId = intent.getStringExtra("PLAN_ID") ?: ""
        return true
    }

    // Example: if the template id extra is present and NATIVE_ENTER_FROM is "push", "push" is
    // returned; otherwise the replace-frozen-teacher extra is used, and "other" when that extra,
    // the extras or the intent is missing.
    private fun resolveEnterFrom(): String {
        if (hasExtraValue(TrackingEvents.instance.templateId)) {
            val nativeEnterFrom = getStringExtra("NATIVE_ENTER_FROM")
            if (!nativeEnterFrom.isNullOrEmpty()) return nativeEnterFrom
        }
        return intent?.extras?.getString("EXTRA_ENTER_FROM_REPLACE_FROZEN_TEACHER", "other") ?: "other"
    }

    // Appends to planState's lists rather than replacing them, so it expects lists that are still
    // empty.
    private fun applyPlanStruct(planInfo: ParentClassV1AdditionalSchedulePlanStruct) {
        // Passed to the time block in refreshTimeBlock as the upper count.
        planState.maxTimeCnt = planInfo.maxClassCnt
        planInfo.teacherList?.forEach {
            planState.teacherList.add(TeacherInfo.parseSummary(it))
        }

        // Each server time set becomes one inner list, and every span in it gets the set's
        // classStatus; submitPlan later reads that status back from the first span.
        for (item in planInfo.timeSetStatus) {
            val temp = mutableListOf<ExDateTimeSpan>()
            for (span in item.timeSlot) {
                // The same fixed constant gives the week start that every span is placed against,
                // so all spans share one reference week.
                val calendar = DateUtils2.getStartOfNextWeek(1893427200000L)
                val dateTimeSpan = span.getExDateTimeSpan(calendar.timeInMillis)
                dateTimeSpan.status = item.classStatus
                temp.add(dateTimeSpan)
            }

            planState.timeList.add(temp)
        }
    }

    private fun requestPlan() {
        BookModelImpl.getInstance().queryAdditionalPlan(planState.additionalPlanId,
                object : IExCallback<ParentClassV1AdditionalSchedulePlanStruct> {
                    override fun onSuccess(planInfo: ParentClassV1AdditionalSchedulePlanStruct?) {

                        // Both the teacher list and the time sets must be non-empty; a null plan
                        // counts as size 0 through the elvis, so it also reaches the error view
                        // below.
                        if (planInfo?.teacherList?.size ?: 0 != 0 && planInfo?.timeSetStatus?.size ?: 0 != 0) {
                            hasFrozenTeacher = planInfo?.teacherList?.any { it.isFrozen() } ?: false
                            hasInactiveTeacher = planInfo?.teacherList?.any { it.teacher_label == TeacherLabel.teacher_label_inactive } ?: false
                            // If both kinds are present, the frozen content wins.
                            if (needTrackEnter && (hasFrozenTeacher || hasInactiveTeacher)) {
                                needTrackEnter = false
                                EventTracker.enterMakeUpReservePlanFrozenTeacher()
                                        .setEnterFrom(resolveEnterFrom())
                                        .setContent(if (hasFrozenTeacher) TrackingEvents.instance.frozenTeacher else TrackingEvents.instance.notActive)
                                        .report()
                            }
                            // planInfo is non-null here because the size check above treated null
                            // as 0.
                            applyPlanStruct(planInfo!!)
                            showContent()
                            refreshViews()

                            // 计算冻结老师在列表中的位置
                            if (hasFrozenTeacher || hasInactiveTeacher) {
                                planInfo.teacherList?.forEachIndexed { index, teacher ->
                                    val pair = teacher.teacherUid to (index + 1)
                                    when {
                                        teacher.isFrozen() -> {
                                            frozenTeacherPairs.add(pair)
                                        }
                                        teacher.teacher_label == TeacherLabel.teacher_label_inactive -> {
                                            inactiveTeacherPairs.add(pair)
                                        }
                                    }
                                }
                            }
                            // Returns so the error view below is only shown for an empty or null
                            // plan.
                            return
                        }

                        // An empty plan is shown the same way as a request failure.
                        hideLoading()
                        showErrorView()
                    }

                    override fun onError(error: IExCallback.ERROR, errorCode: Int, errorTips: String) {
                        hideLoading()
                        showErrorView()
                    }

                    override fun isEnabled(): Boolean {
                        return false
                    }
                })
    }

    override fun onViewReady() {
        super.onViewReady()
        // Needed for the @Subscribe handlers below to receive events; undone in onDestroy.
        EventBus.register(this)
        titleBar.setTitle("学习计划")

        vTimeBlockEditAgain.setTitle("修改上课时间")
        vTeacherBlockEditAgain.setTitle("修改上课老师")
        vTeacherBlockEditAgain.setSubTitleVisible(false)
    }

    fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Also redraws on return from the teacher list page; the first resume runs before the load
        // finishes, so the blocks may show empty lists then.
        refreshViews()
    }

    fun refreshViews() {
        refreshTimeBlock()
        refreshTeacherBlock()
    }

    fun refreshTimeBlock() {
        // Passes the live lists, not copies, so what the block shows is planState's current
        // content.
        vTimeBlockEditAgain.setData(planState.timeList, true, planState.maxTimeCnt)
        updateSubmitButton()
    }

    fun refreshTeacherBlock() {
        vTeacherBlockEditAgain.showTeachers(planState.teacherList, false)
        updateSubmitButton()
    }

    fun updateSubmitButton() {
        // The selected look only reflects whether any teacher is DISABLE; the listener checks
        // again at click time because the list may change after this runs.
        tvSubmit.isSelected = !planState.teacherList.any { it.teacherStatus == TeacherStatus.DISABLE; }
        // A new listener replaces the old one on every refresh, so it always reads the current
        // teacherList.
        tvSubmit.setOnClickListener {
            val hasDisableTeacher = planState.teacherList.any { it.teacherStatus == TeacherStatus.DISABLE }
            if (hasDisableTeacher) {
                ToastUtils.showLongToast(viewContext, "请更换或删除不可约老师才可保存哦")
                return@setOnClickListener
            }

            submitPlan()
        }
    }

    @Subscribe
    fun onPlanCourseTeacherAction(event: EventManager.OnTeacherAutoBookAdd) {
        if (event.action == 1) {
            EventTracker.clickThisWeekPlanEditTeacher().report()

            // 继续添加老师
            val bundle = Bundle()
            // putParcelableArrayList needs an ArrayList, so the current teachers are copied into
            // one; this screen's list only changes on later events.
            val temp = ArrayList<TeacherInfo>()
            for (item in planState.teacherList) {
                temp.add(item)
            }
            bundle.putParcelableArrayList("EXTRA_TEACHER_INFO_LIST", temp)
            PageRouter.buildRoute(viewContext, "//major/teacher_list")
                    .withBundle(bundle).open()
        } else if (event.action == 2) {
            EventTracker.clickThisWeekPlanEditTeacher().report()

            // 删除老师
            planState.teacherList.remove(event.mTeacherInfo)
            refreshTeacherBlock()

            // The result is ignored here; it only shows a toast when the last teacher was removed.
            checkTeacherSelected()
        } else if (event.action == 3) {
            // 选择新老师
            val bundle = Bundle()
            val temp = ArrayList<TeacherInfo>()
            for (item in planState.teacherList) {
                temp.add(item)
            }
            bundle.putParcelableArrayList("EXTRA_TEACHER_INFO_LIST", temp)
            // Also passes the teacher to be replaced, alongside the current list.
            bundle.putParcelable("EXTRA_TEACHER_INFO", event.mTeacherInfo)
            PageRouter.buildRoute(viewContext, "//major/teacher_list")
                    .withBundle(bundle).open()

            EventTracker.clickThisWeekPlanEditTeacher().report()
        } else if (event.action == 5) {
            // 替换为全部已选老师
            planState.teacherList.clear()
            // A null list from the event leaves the teacher list empty.
            planState.teacherList.addAll(event.mTeacherListAllAdded ?: arrayListOf<TeacherInfo>())
            refreshTeacherBlock()
        } else if (event.action == 6) {
            // 旧老师
            val idx = planState.teacherList.indexOfFirst { it.mId == event.mTeacher2ChangeId }
            if (idx > -1) {
                // 替换为新老师
                planState.teacherList[idx] = event.mTeacherInfo!!
                refreshTeacherBlock()
            }
        }
    }

    @Subscribe
    fun onPlanCourseTimeAction(event: EventManager.OnAddPlanCourseTime) {
        // Reported for every time event, including codes not handled below.
        EventTracker.clickThisWeekPlanEditTime().report()
        if (event.action == 3) {
            // 修改时间
            if (event.oldDataTime?.size == 0) {
                return
            }

            PickDayTimeDialog.show(timeDialogTag, this, event.oldDataTime!!)
                    .setCallback(object : PickDayTimeDialog.Callback {
                        override fun onVisibilityChanged(visible: Boolean) {
                        }

                        // Returns false when a conflict was found and true otherwise, including
                        // when nothing changed.
                        override fun onSpansConfirmed(timeSpans: MutableList<ExDateTimeSpan>): Boolean {
                            // The flag stays true only when the counts match and every new span
                            // equals the old one at the same index by day and offset. Example: old
                            // [Mon 18:00] and new [Mon 18:00] return true at once, so nothing is
                            // stored or tracked.
                            if (event.oldDataTime!!.size == timeSpans.size) {
                                var changed = true
                                timeSpans.forEachIndexed { index, newSpan ->
                                    changed = changed && newSpan.equalsDayAndOffset(event.oldDataTime!![index])
                                }

                                if (changed) {
                                    // 如果时间没变化 则无需校验是否冲突
                                    return true
                                }
                            }

                            // 判断是否和其它时间冲突
                            planState.timeList.forEach {
                                // Skips the set being edited, found by list equality, so new spans
                                // are not checked against the spans they replace.
                                if (it == event.oldDataTime!!) {
                                    return@forEach
                                }

                                // Any overlap between any span of another set and any new span
                                // rejects the whole choice; the toast shows the conflicting set.
                                it.forEach { oldSpan ->
                                    timeSpans.forEach { newSpan ->
                                        if (oldSpan.overlap(newSpan)) {
                                            // 存在时间冲突
                                            ToastUtils.showLongToast(viewContext, TimeSpanFormatter.formatTimeSpans(it))
                                            // Non-local return from the inline forEach: exits
                                            // onSpansConfirmed, not just the loop.
                                            return false
                                        }
                                    }
                                }
                            }

                            // 不冲突则更新时间
                            val idx = planState.timeList.indexOf(event.oldDataTime)
                            if (idx > -1) {
                                timeSpans?.forEach {
                                    // New spans get the scheduling status, which submitPlan sends
                                    // as the set's classStatus.
                                    it.status = AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SCHEDULING
                                }
                                planState.timeList[idx] = timeSpans

                                EventTracker.clickReserverPlanEnactEditAlterTime()
                                        .setWeekday(timeSpans?.get(0)?.timeStart?.showForStatics)
                                        .setType(TrackingEvents.instance.alter)
                                        .report()

                                refreshTimeBlock()
                            }

                            return true
                        }
                    })
        } else if (event.action == 1) {
            // 添加时间
            PickDayTimeDialog.show(timeDialogTag, this, mutableListOf())
                    .setCallback(object : PickDayTimeDialog.Callback {
                        override fun onVisibilityChanged(visible: Boolean) {
                            super.onVisibilityChanged(visible)
                        }

                        // Unlike the edit path, every existing set is checked, since there is no
                        // old set to skip.
                        override fun onSpansConfirmed(times: MutableList<ExDateTimeSpan>): Boolean {
                            // 判断是否和其它时间冲突
                            planState.timeList.forEach {
                                it.forEach { oldSpan ->
                                    times.forEach { newSpan ->
                                        if (oldSpan.overlap(newSpan)) {
                                            // 存在时间冲突
                                            ToastUtils.showLongToast(viewContext, TimeSpanFormatter.formatTimeSpans(it))
                                            return false
                                        }
                                    }
                                }
                            }

                            EventTracker.clickReserverPlanEnactEditAlterTime()
                                    .setWeekday(times[0].timeStart.showForStatics)
                                    .setType(TrackingEvents.instance.add)
                                    .report()

                            times?.forEach {
                                it.status = AdditionalClassStatus.ADDITIONAL_CLASS_STATUS_SCHEDULING
                            }
                            planState.timeList.add(times)
                            refreshTimeBlock()
                            return true
                        }
                    })
        } else if (event.action == 2) {
            // 删除时间
            planState.timeList.remove(event.oldDataTime)
            refreshTimeBlock()
        }
    }

    // Returns false and shows a toast when no teacher is selected; submitPlan then stops before
    // sending.
    private fun checkTeacherSelected(): Boolean {
        if (planState.teacherList.isEmpty()) {
            ToastUtils.showShortToast(viewContext, "请至少选择一名外教")
            return false
        }

        return true
    }

    private fun submitPlan() {
        // Loading is shown before validation, so the failed check below must hide it again.
        showLoading()

        val timeSetStatusList = ArrayList<TimeSetStatusStructRequest>()
        val teacherUidList = ArrayList<String>()

        if (!checkTeacherSelected()) {
            hideLoading()
            return
        }

        for (item in planState.teacherList) {
            // The server gets each teacher's mId as a string.
            teacherUidList.add(item.mId.toString())
        }

        for (item in planState.timeList) {
            val timeSlotStructs = arrayListOf<TimeSlotStruct>()
            for (time in item) {
                val slot = TimeSlotStruct()
                // Example: showTime "09:30" becomes "0930", stored as begin 930; "10:00" becomes
                // end 1000. A time string that still has other non-digit characters after this
                // would make toLong throw.
                val startTimeStr = time.timeStart.showTime.replace(":", "")
                val endTimeStr = time.timeEnd.showTime.replace(":", "")
                // The slot's day comes only from the start time; the end's day is not sent.
                slot.day = time.timeStart.weekDayOrder
                slot.begin = startTimeStr.toLong()
                slot.end = endTimeStr.toLong()
                timeSlotStructs.add(slot)
            }

            val timeSetStatusStruct = TimeSetStatusStructRequest()
            timeSetStatusStruct.timeSlot = timeSlotStructs
            // The set's status is taken from its first span; applyPlanStruct and both dialogs give
            // every span of a set one status.
            timeSetStatusStruct.classStatus = item[0].status.code
            timeSetStatusList.add(timeSetStatusStruct)
        }

        BookModelImpl.getInstance().submitAutoScheduleV1(planState.additionalPlanId,
                JsonUtils.toJsonOrEmpty(timeSetStatusList),
                JsonUtils.toJsonOrEmpty(teacherUidList),
                hasFrozenTeacher || hasInactiveTeacher,
                object : IExCallback<ParentClassV1AutoSchedulePlanSubmitStruct> {
                    override fun onSuccess(submitResultStruct: ParentClassV1AutoSchedulePlanSubmitStruct?) {

                        hideLoading()

                        val submitResult = submitResultStruct?.submit_result
                        val syncResult = submitResultStruct?.sync_result
                        // The longer message needs the plan to have had a frozen or inactive
                        // teacher and both the submit and sync results to be present and ok; any
                        // other case, including a null response, gets the shorter message.
                        if ((hasFrozenTeacher || hasInactiveTeacher)
                                && submitResultStruct != null && submitResult != null && submitResult.isOk
                                && syncResult != null && syncResult.isOk) {
                            // 提交与同步均成功
                            ToastUtils.showLongToast(viewContext, "保存成功，将为您预约至本周二24点当前老师会在下周自动约课中同步")
                        } else {
                            ToastUtils.showLongToast(viewContext, "保存成功，将为您预约至本周二24点")
                        }

                        if (hasFrozenTeacher || hasInactiveTeacher) {
                            // Example: frozen [(11,1)], inactive [(22,3),(33,4)] and submitted
                            // uids ["33"] give [(11,1),(22,3)]; frozen teachers are always listed,
                            // inactive ones only if their uid is not among the submitted ids.
                            val removedFrozen = mutableListOf<TeacherUidPosition>()
                            frozenTeacherPairs.forEach { pair ->
                                removedFrozen.add(TeacherUidPosition(pair.first, pair.second))
                            }

                            val addFrozen = inactiveTeacherPairs.filterNot {
                                // teacherUidList holds strings, so the uid is turned into a string
                                // before contains is checked.
                                teacherUidList.contains(it.first.toString())
                            }
                            addFrozen.forEach { pair ->
                                removedFrozen.add(TeacherUidPosition(pair.first, pair.second))
                            }

                            // The replace event is only reported when at least one teacher was
                            // collected above.
                            if (removedFrozen.isNotEmpty()) {

                                val content: String = if (hasFrozenTeacher) TrackingEvents.instance.frozenTeacher else TrackingEvents.instance.notActive
                                EventTracker.saveMakeUpReservePlanReplaceFrozenTeacher()
                                        .setEnterFrom(resolveEnterFrom())
                                        .setFrozenTeacherList(JsonUtils.toJsonOrEmpty(removedFrozen))
                                        .setContent(content)
                                        .report()
                            }
                        }

                        EventTracker.clickThisWeekPlanEditSaveResult()
                                .setResult(TrackingEvents.done)
                                .report()

                        // Posted before the new plan detail page is opened, then this screen
                        // finishes.
                        ExEventBus.post(EventManager.ClosePlanDetail(""))

                        PageRouter.buildRoute(viewContext, "//major/plan_detail")
                                .withParam("EXTRA_PLAN_ID", planState.planId)
                                .withParam("EXTRA_PLAN_STATUS", "1")
                                .withAnimation(R.anim.slide_in_left, R.anim.slide_out_right)
                                .open()

                        finish()
                    }

                    override fun onError(error: IExCallback.ERROR?, errorCode: Int, errorTips: String?) {

                        hideLoading()

                        EventTracker.clickThisWeekPlanEditSaveResult()
                                .setResult(TrackingEvents.fail)
                                .report()

                        // Falls back to a fixed message when the server tip is null or empty.
                        if (TextUtils.isEmpty(errorTips)) {
                            ToastUtils.showShortToast(viewContext, "非常抱歉，保存失败，请联系中教老师为您修改计划。")
                        } else {
                            ToastUtils.showShortToast(viewContext, errorTips)
                        }
                    }

                    override fun isEnabled(): Boolean {
                        return true
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onViewReady, so the bus stops delivering events after
        // this screen is destroyed.
        EventBus.unregister(this)
    }
}
