/*
 * Gathers the full schedule plan result: plan status, current-week result, next-week plan, modify
 * flag, Q&A entries, class balance, the page to replace and disabled teachers. The derived checks
 * read across these parts. isCourseBalanceNotOk compares the balance with the next-week planned
 * count, hasAnyFrozenTeacher scans the disabled teachers, and hasResult looks into the nested
 * current-week item list.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus;
import com.ss.android.ex.base.model.bean.autobook.CommonQA;
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct;
import com.ss.android.ex.base.model.bean.enums.TeacherLabel;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentClassV1SchedulePlanResultStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("plan_status")
    public AutoSchedulePlanStatus planStatus;

    @SerializedName("cur_week_result")
    public ParentClassV1SchedulePlanCurWeek curWeekResult; //都是当前周的排课信息
    @SerializedName("next_week_plan")
    public ParentClassV1SchedulePlanNextWeek nextWeekPlan;
    @SerializedName("modify_flag")
    public int modifyFlag;
    @SerializedName("common_qas")
    public List<CommonQA> commonQas;
    @SerializedName("major_class_balance")
    public int majorClassBalance;
    /**
     * Gson maps the strings "0" and "1" to ReplacePage; the field is public and has no accessor
     * here.
     */
    @SerializedName("replace_page")
    public ReplacePage replace_page;

    /**
     * True when the balance cannot cover next week's planned classes: a balance of 2 against
     * planScheduleCnt 3 gives true, and 3 against 3 gives false. Requires nextWeekPlan to be set,
     * because it is read without a null check.
     */
    public boolean isCourseBalanceNotOk(){
        return majorClassBalance < nextWeekPlan.planScheduleCnt;
    }

    /**
     * Private and read through getDisable_teacher_list, which replaces a missing list with an
     * empty one.
     */
    @SerializedName("disable_teacher_list")
    private List<TeacherSummaryStruct> disable_teacher_list;
    public boolean hasAnyFrozenTeacher () {
        // A supported redirect result is returned before the list is scanned.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13600);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        //只要有一个是冻结的老师，这个就会为true
        for(TeacherSummaryStruct teacherSummaryStruct : getDisable_teacher_list()){
            // Enum identity comparison; a teacher whose teacher_label is null simply does not
            // match.
            if( teacherSummaryStruct.teacher_label == TeacherLabel.teacher_label_disable ){
                return true;
            }
        }
        return false;
    }

    /**
     * Covers the unchecked cast of the redirect result to a typed list.
     */
    @SuppressWarnings("unchecked")
    public List<TeacherSummaryStruct> getDisable_teacher_list() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13601);
        if (result.isSupported) {
            return (List<TeacherSummaryStruct>) result.result;
        }
        // Creates and stores an empty list on first access, so later calls return the same
        // instance and anything a caller adds to it stays on this object.
        if(disable_teacher_list == null){
            disable_teacher_list = new ArrayList<>();
        }
        return disable_teacher_list;
    }

    public AutoSchedulePlanStatus getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(AutoSchedulePlanStatus planStatus) {
        this.planStatus = planStatus;
    }

    public ParentClassV1SchedulePlanCurWeek getCurWeekResult() {
        return curWeekResult;
    }

    public void setCurWeekResult(ParentClassV1SchedulePlanCurWeek curWeekResult) {
        this.curWeekResult = curWeekResult;
    }

    public ParentClassV1SchedulePlanNextWeek getNextWeekPlan() {
        return nextWeekPlan;
    }

    public void setNextWeekPlan(ParentClassV1SchedulePlanNextWeek nextWeekPlan) {
        this.nextWeekPlan = nextWeekPlan;
    }

    public int getModifyFlag() {
        return modifyFlag;
    }

    public void setModifyFlag(int modifyFlag) {
        this.modifyFlag = modifyFlag;
    }

    public List<CommonQA> getCommonQas() {
        return commonQas;
    }

    public void setCommonQas(List<CommonQA> commonQas) {
        this.commonQas = commonQas;
    }

    public int getMajorClassBalance() {
        return majorClassBalance;
    }

    public void setMajorClassBalance(int majorClassBalance) {
        this.majorClassBalance = majorClassBalance;
    }

    public boolean hasResult() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13602);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Checks curWeekResult for null first, then tests its item list through the synchronized
        // getter instead of calling curWeekResult.hasResult().
        return curWeekResult != null && CollectionUtils.isNotEmpty(curWeekResult.getCurWeekResult());
    }
}
