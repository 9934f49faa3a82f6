/*
 * Holds next week's plan from JSON: the planned items, the teachers, the plan id and two counts.
 * ParentClassV1SchedulePlanResultStruct compares planScheduleCnt with its class balance to decide
 * whether the balance is short.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV2AutoSchedulePlanNextWeekItem;
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct;

import java.io.Serializable;
import java.util.List;

public class ParentClassV1SchedulePlanNextWeek implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("next_week_plan")
    public List<ParentClassV2AutoSchedulePlanNextWeekItem> nextWeekPlan;
    @SerializedName("teachers")
    public List<TeacherSummaryStruct> teachers;
    @SerializedName("plan_id")
    public String planId;
    /**
     * Kept separately from the teachers list; nothing here keeps this count equal to
     * teachers.size().
     */
    @SerializedName("plan_teacher_cnt")
    public int planTeacherCnt;
    /**
     * Number of planned classes; isCourseBalanceNotOk compares majorClassBalance against this
     * value.
     */
    @SerializedName("plan_schedule_cnt")
    public int planScheduleCnt;

    public List<ParentClassV2AutoSchedulePlanNextWeekItem> getNextWeekPlan() {
        return nextWeekPlan;
    }

    public void setNextWeekPlan(List<ParentClassV2AutoSchedulePlanNextWeekItem> nextWeekPlan) {
        this.nextWeekPlan = nextWeekPlan;
    }

    public List<TeacherSummaryStruct> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherSummaryStruct> teachers) {
        this.teachers = teachers;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public int getPlanTeacherCnt() {
        return planTeacherCnt;
    }

    public void setPlanTeacherCnt(int planTeacherCnt) {
        this.planTeacherCnt = planTeacherCnt;
    }

    public int getPlanScheduleCnt() {
        return planScheduleCnt;
    }

    public void setPlanScheduleCnt(int planScheduleCnt) {
        this.planScheduleCnt = planScheduleCnt;
    }
}
