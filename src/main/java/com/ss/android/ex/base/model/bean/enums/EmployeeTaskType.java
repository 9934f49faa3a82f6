/*
 * Employee task kinds, sent as numeric codes that Gson maps through each SerializedName string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义员工任务类型
 */
public enum  EmployeeTaskType {
    /**
     * Codes 0 to 6 cover the normal, follow-up, before-class, revisit and reclaim tasks. Code 20
     * is the task for test questions.
     */
    @SerializedName("0")
    ETT_NORMAL(0),
    @SerializedName("1")
    ETT_FOLLOW_NEW_ASSIGN(1),//新分配跟进
    @SerializedName("2")
    ETT_FOLLOW_BY_FREQUENCY(2),//定频跟进
    @SerializedName("3")
    ETT_REMIND_BEFORE_CLASS(3),//上课前
    @SerializedName("4")
    ETT_REVISIT_AFTER_CLASS(4),//课后回访
    @SerializedName("5")
    ETT_RECYCLE_NO_RESERVE(5),//无预约收回
    @SerializedName("6")
    ETT_RECYCLE_NO_ORDER(6),//无下单收回
    @SerializedName("20")
    ETT_IT_TEST_TASK(20),//测试题目的任务

    /**
     * The block from 100 to 108 holds the CT task reminders. They include first contact, first
     * test, problem classes, teacher cancellations split at 24 hours, and no teacher contact in 30
     * days.
     */
    @SerializedName("100")
    ETT_CT_TASK_FIRST_COMMUNICATE(100),//首次应进行沟通的任务
    @SerializedName("101")
    ETT_CT_TASK_CF01(101),//未来N个小时请勿忽略
    @SerializedName("102")
    ETT_CT_TASK_CF03(102),//课程开始前请勿忽略
    @SerializedName("103")
    ETT_CT_TASK_FIRST_TEST(103),//首次测试提醒
    @SerializedName("104")
    ETT_CT_TASK_TEST(104),//最新课提醒
    @SerializedName("105")
    ETT_CT_TASK_PROBLEM_SCHEDULE(105),//问题课提醒
    @SerializedName("106")
    ETT_CT_TASK_TEACHER_CANCEL_WITHIN_24H(106),//老师取消课程，24小时内
    @SerializedName("107")
    ETT_CT_TASK_TEACHER_CANCEL_WITHOUT_24H(107),//老师取消课程，24小时外
    @SerializedName("108")
    ETT_CT_TASK_30DAY_NO_COMMUNICATE(108),// 近30天与老师未沟通
    ;
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    EmployeeTaskType(int code) {
        this.code = code;
    }
}
