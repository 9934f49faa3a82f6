/*
 * Names of per-employee statistics sent as JSON, each bound by Gson to the string form of its
 * code. The codes fall into bands: 0 to 11 for class, renewal and refund figures, 20 to 33 for
 * lesson-consumption figures and the student count, 40 to 48 for task counts, and 60 to 97 for
 * follow-up totals, overdue and urgent counts and some order and student figures. The bands leave
 * 12 to 19, 34 to 39 and 49 to 59 unassigned, so raw JSON values are not consecutive numbers.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 统计字段
 */
public enum CounterNames {
    // 班级相关的统计字段
    /**
     * 代做手数
     */
    @SerializedName("0") EMPLOYEE_CT_CLASS_COUNT(0),
    /**
     * 代做手数均值
     */
    @SerializedName("1") EMPLOYEE_CT_CLASS_AVERAGE(1),
    /**
     * 升班数
     */
    @SerializedName("2") EMPLOYEE_CT_UPGRADE_COUNT(2),
    /**
     * 升班金额
     */
    @SerializedName("3") EMPLOYEE_CT_UPGRADE_AMOUNT(3),
    /**
     * 续费数
     */
    @SerializedName("4") EMPLOYEE_CT_RENEW_COUNT(4),
    /**
     * 续费金额
     */
    @SerializedName("5") EMPLOYEE_CT_RENEW_AMOUNT(5),
    /**
     * 未开户续费数
     */
    @SerializedName("6") EMPLOYEE_CT_NOT_OPEN_REFERRAL_COUNT(6),
    /**
     * 开户续费数
     */
    @SerializedName("7") EMPLOYEE_CT_OPENED_REFERRAL_COUNT(7),
    /**
     * 升班退款数
     */
    @SerializedName("8") EMPLOYEE_CT_UPGRADE_REFUND_COUNT(8),
    /**
     * 首单全额退款
     */
    @SerializedName("9") EMPLOYEE_CT_FIRST_FULL_REFUND_COUNT(9),
    /**
     * 首单未开课退款
     */
    @SerializedName("10") EMPLOYEE_CT_FIRST_NOT_FULL_REFUND_COUNT(10),
    /**
     * 退款订单数
     */
    @SerializedName("11") EMPLOYEE_CT_REFUNDED_ORDER_COUNT(11),
    // 消课相关的统计字段
    /**
     * 老师取消
     */
    @SerializedName("20") EMPLOYEE_CT_TEACHER_CANCEL(20),
    /**
     * 两小时内取消
     */
    @SerializedName("21") EMPLOYEE_CT_TEACHER_CANCEL_2H(21),
    /**
     * 24h内取消
     */
    @SerializedName("22") EMPLOYEE_CT_TEACHER_CANCEL_24H(22),
    /**
     * 学生取消
     */
    @SerializedName("23") EMPLOYEE_CT_STUDENT_CANCEL(23),
    /**
     * 24h内取消
     */
    @SerializedName("24") EMPLOYEE_CT_STUDENT_CANCEL_24H(24),
    /**
     * 老师IT故障
     */
    @SerializedName("25") EMPLOYEE_CT_TEACHER_IT_FATAL(25),
    /**
     * 学生IT故障
     */
    @SerializedName("26") EMPLOYEE_CT_STUDENT_IT_FATAL(26),
    /**
     * 系统故障
     */
    @SerializedName("27") EMPLOYEE_CT_SYSTEM_IT_FATAL(27),
    /**
     * 老师缺席
     */
    @SerializedName("28") EMPLOYEE_CT_TEACHER_ABSENT(28),
    /**
     * 学生缺席
     */
    @SerializedName("29") EMPLOYEE_CT_STUDENT_ABSENT(29),
    /**
     * 师生缺席
     */
    @SerializedName("30") EMPLOYEE_CT_BOTH_ABSENT(30),
    /**
     * 消课数
     */
    @SerializedName("31") EMPLOYEE_CT_CLASS_TOTAL(31),
    /**
     * 正常消课
     */
    @SerializedName("32") EMPLOYEE_CT_CLASS_NORMAL(32),
    // 以下字段是任务相关的统计
    @SerializedName("40") EMPLOYEE_TASK_CT_CF01_COUNT(40),
    /**
     * 私聊最晚
     */
    @SerializedName("41") EMPLOYEE_TASK_CT_CF03_COUNT(41),
    /**
     * 首考最晚
     */
    @SerializedName("42") EMPLOYEE_TASK_CT_FIRST_TEST_COUNT(42),
    /**
     * 考试最晚
     */
    @SerializedName("43") EMPLOYEE_TASK_CT_TEST_COUNT(43),
    /**
     * 初跟最晚
     */
    @SerializedName("44") EMPLOYEE_TASK_CT_FIRST_COUNT(44),
    /**
     * 开课24h手动取消
     */
    @SerializedName("45") EMPLOYEE_TASK_CT_CANCEL_WITHIN_24H_COUNT(45),
    /**
     * 开课前24h手动取消
     */
    @SerializedName("46") EMPLOYEE_TASK_CT_CANCEL_WITHOUT_24H_COUNT(46),
    /**
     * 课程调整(应急调课)
     */
    @SerializedName("47") EMPLOYEE_TASK_CT_PROBLEM_SCHEDULE_COUNT(47),
    /**
     * 续费漏斗30天为沟通
     */
    @SerializedName("48") EMPLOYEE_TASK_CT_30DAY_NO_COMMUNICATE_COUNT(48),
    /**
     * 学生数
     */
    @SerializedName("33") EMPLOYEE_CT_STUDENT_COUNT(33),
    /**
     * 待初跟
     */
    @SerializedName("60") EMPLOYEE_TASK_CT_CF01_DUETO(60),
    /**
     * 应跟客户
     */
    @SerializedName("61") EMPLOYEE_TASK_CT_CF03_DUETO(61),
    /**
     * 待首考
     */
    @SerializedName("62") EMPLOYEE_TASK_CT_FIRST_TEST_DUETO(62),
    /**
     * 待考试
     */
    @SerializedName("63") EMPLOYEE_TASK_CT_TEST_DUETO(63),
    /**
     * 初跟跟进客户
     */
    @SerializedName("64") EMPLOYEE_TASK_CT_CF01_TOTAL(64),
    /**
     * 初跟逾期客户
     */
    @SerializedName("65") EMPLOYEE_TASK_CT_CF01_OVERDUE(65),
    /**
     * 初跟临期跟进
     */
    @SerializedName("66") EMPLOYEE_TASK_CT_CF01_URGENT(66),
    /**
     * 私聊跟进客户
     */
    @SerializedName("67") EMPLOYEE_TASK_CT_CF03_TOTAL(67),
    /**
     * 私聊逾期客户
     */
    @SerializedName("68") EMPLOYEE_TASK_CT_CF03_OVERDUE(68),
    /**
     * 私聊临期跟进
     */
    @SerializedName("69") EMPLOYEE_TASK_CT_CF03_URGENT(69),
    /**
     * 首考跟进客户
     */
    @SerializedName("70") EMPLOYEE_TASK_CT_FIRST_TEST_TOTAL(70),
    /**
     * 首考逾期客户
     */
    @SerializedName("71") EMPLOYEE_TASK_CT_FIRST_TEST_OVERDUE(71),
    /**
     * 首考临期跟进
     */
    @SerializedName("72") EMPLOYEE_TASK_CT_FIRST_TEST_URGENT(72),
    /**
     * 考试跟进客户
     */
    @SerializedName("73") EMPLOYEE_TASK_CT_TEST_TOTAL(73),
    /**
     * 考试逾期客户
     */
    @SerializedName("74") EMPLOYEE_TASK_CT_TEST_OVERDUE(74),
    /**
     * 考试临期跟进
     */
    @SerializedName("75") EMPLOYEE_TASK_CT_TEST_URGENT(75),
    /**
     * 开课跟进客户
     */
    @SerializedName("76") EMPLOYEE_TASK_CT_FIRST_TOTAL(76),
    /**
     * 开课逾期客户
     */
    @SerializedName("77") EMPLOYEE_TASK_CT_FIRST_OVERDUE(77),
    /**
     * 开课临期跟进
     */
    @SerializedName("78") EMPLOYEE_TASK_CT_FIRST_URGENT(78),
    /**
     * 开课24h内手动取消跟进
     */
    @SerializedName("79") EMPLOYEE_TASK_CT_CANCEL_WITHIN_24H_TOTAL(79),
    /**
     * 开课24h内手动取消逾期客户
     */
    @SerializedName("80") EMPLOYEE_TASK_CT_CANCEL_WITHIN_24H_OVERDUE(80),
    /**
     * 开课24h内手动取消临期跟进
     */
    @SerializedName("81") EMPLOYEE_TASK_CT_CANCEL_WITHIN_24H_URGENT(81),
    /**
     * 开课前24h内手动取消跟进
     */
    @SerializedName("82") EMPLOYEE_TASK_CT_CANCEL_WITHOUT_24H_TOTAL(82),
    /**
     * 开课前24h内手动取消逾期客户
     */
    @SerializedName("83") EMPLOYEE_TASK_CT_CANCEL_WITHOUT_24H_OVERDUE(83),
    /**
     * 开课前24h内手动取消临期跟进
     */
    @SerializedName("84") EMPLOYEE_TASK_CT_CANCEL_WITHOUT_24H_URGENT(84),
    /**
     * 应急调课跟进
     */
    @SerializedName("85") EMPLOYEE_TASK_CT_PROBLEM_SCHEDULE_TOTAL(85),
    /**
     * 应急调课逾期
     */
    @SerializedName("86") EMPLOYEE_TASK_CT_PROBLEM_SCHEDULE_OVERDUE(86),
    /**
     * 应急调课临期
     */
    @SerializedName("87") EMPLOYEE_TASK_CT_PROBLEM_SCHEDULE_URGENT(87),
    /**
     * 续费漏斗30天未联系跟进
     */
    @SerializedName("88") EMPLOYEE_TASK_CT_30DAY_NO_COMMUNICATE_TOTAL(88),
    /**
     * 续费漏斗30天未联系逾期
     */
    @SerializedName("89") EMPLOYEE_TASK_CT_30DAY_NO_COMMUNICATE_OVERDUE(89),
    /**
     * 续费漏斗30天未联系临期
     */
    @SerializedName("90") EMPLOYEE_TASK_CT_30DAY_NO_COMMUNICATE_URGENT(90),
    /**
     * 退款中
     */
    @SerializedName("91") EMPLOYEE_CT_REFUND_ORDER_COUNT(91),
    /**
     * 待付款订单数
     */
    @SerializedName("92") EMPLOYEE_CT_WAIT_TO_PAY_ORDER_COUNT(92),
    /**
     * 即将到期
     */
    @SerializedName("93") EMPLOYEE_CT_WAIT_TO_RENEW_STUDENT_COUNT(93),
    /**
     * 即将升班
     */
    @SerializedName("94") EMPLOYEE_CT_WAIT_TO_UPGRADE_STUDENT_COUNT(94),
    /**
     * 学生收入
     */
    @SerializedName("95") EMPLOYEE_CT_STUDENT_INCOME_COUNT(95),
    /**
     *自动分配新签保护
     */
    @SerializedName("96") EMPLOYEE_CT_STUDENT_ASSIGN_COUNT(96),
    /**
     * 手动分配新签保护
     */
    @SerializedName("97") EMPLOYEE_CT_STUDENT_MANUAL_COUNT(97),
    /**
     * This semicolon, after the trailing comma, ends the constant list, and new constants go above
     * it. A constant's position sets its ordinal() but not its wire value. Declaration order does
     * not follow code order: EMPLOYEE_CT_STUDENT_COUNT carries 33 yet sits after the 40 to 48
     * block at ordinal 34, and EMPLOYEE_CT_TEACHER_CANCEL carries 20 at ordinal 12. So neither
     * ordinal() nor the position in values() can stand in for the code.
     */
    ;
    /**
     * Static ChangeQuickRedirect slot typed from the Robust library; this enum never reads or
     * assigns it, and none of its members is routed through PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Integer form of the value the annotation gives Gson as a string, for example 45 for
     * EMPLOYEE_TASK_CT_CANCEL_WITHIN_24H_COUNT. Gson matches only the annotation string, so a JSON
     * value outside the listed strings, such as "12", reads as null rather than as any constant.
     * Editing this number without editing the annotation changes nothing on the wire, so the two
     * have to be kept equal by hand.
     */
    int code;

    /**
     * Runs once per constant when the enum class is initialised and stores the literal from the
     * constant list. Nothing checks that codes are unique or in range, so a repeated literal would
     * give two constants the same code.
     */
    CounterNames(int code) {
        this.code = code;
    }
}
