/*
 * Result of an automatic scheduling plan as read by Gson: status, next-week plan, current-week
 * result, counts of planned teachers and classes, the major class balance, teachers, recommended
 * teachers and Q&A. Setters let callers replace the status and the lists after parsing. hasResult
 * and isCourseBalanceNotOk are the two derived checks, and hasResult first goes through the
 * PatchProxy gate used by the other beans here.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ParentClassV2AutoSchedulePlanResultStruct implements Serializable {
    private static final long serialVersionUID = 1;

    public static ChangeQuickRedirect changeQuickRedirect;


    @SerializedName("plan_status")
    private AutoSchedulePlanStatus planStatus;

    @SerializedName("next_week_plan")
    private List<ParentClassV2AutoSchedulePlanNextWeekItem> nextWeekPlan;

    @SerializedName("cur_week_result")
    private List<ParentClassV1AutoSchedulePlanWeekItem> curWeekResult;

    /**
     * Returns plan_teacher_cnt, which is declared below; it is 0 when the key is absent from the
     * JSON.
     */
    public int getPlanTeacherCnt() {
        return plan_teacher_cnt;
    }

    /**
     * Reads plan_schedule_cnt, the same field that isCourseBalanceNotOk compares against the
     * balance.
     */
    public int getPlanCourseCnt() {
        return plan_schedule_cnt;
    }

    @SerializedName("plan_teacher_cnt")
    private int plan_teacher_cnt;

    @SerializedName("plan_id")
    private String planId;

    @SerializedName("teachers")
    private List<TeacherSummaryStruct> teachers;

    public String getPlanId() {
        return planId;
    }

    @SerializedName("plan_schedule_cnt")
    private int plan_schedule_cnt;


    @SerializedName("major_class_balance")
    private int major_class_balance;

    @SerializedName("rec_teachers")
    private List<ParentClassV1AutoSchedulePlanWeekRecTeacher> recTeachers;
    @SerializedName("common_qas")
    private List<CommonQA> commonQas;

    public ParentClassV2AutoSchedulePlanResultStruct() {
    }

    public AutoSchedulePlanStatus getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(AutoSchedulePlanStatus planStatus) {
        this.planStatus = planStatus;
    }

    public void setCurWeekResult(List<ParentClassV1AutoSchedulePlanWeekItem> items) {
        curWeekResult = items;
    }

    public void setNextWeekPlan(List<ParentClassV2AutoSchedulePlanNextWeekItem> items) {
        nextWeekPlan = items;
    }


    public List<TeacherSummaryStruct> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherSummaryStruct> teachers) {
        this.teachers = teachers;
    }

    public void setRecTeachers(List<ParentClassV1AutoSchedulePlanWeekRecTeacher> recTeachers) {
        this.recTeachers = recTeachers;
    }

    public List<CommonQA> getCommonQas() {
        return commonQas;
    }

    public void setCommonQas(List<CommonQA> commonQas) {
        this.commonQas = commonQas;
    }

    public boolean hasResult() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13585);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            // Delegates to CollectionUtils.isNotEmpty on curWeekResult alone; nextWeekPlan plays
            // no part in the answer.
            return CollectionUtils.isNotEmpty(curWeekResult);
        }
    }

    public boolean isCourseBalanceNotOk() {
        // True when the balance is below the planned class count: a balance of 3 with
        // plan_schedule_cnt 5 gives true, while 5 and 5 gives false.
        return this.major_class_balance < plan_schedule_cnt;
    }

}
