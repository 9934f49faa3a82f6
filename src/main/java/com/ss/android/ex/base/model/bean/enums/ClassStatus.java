/*
 * Lesson status values numbered 0 to 29, read by Gson from the matching strings, with helpers that
 * turn a status code into display text or a color resource. getStatusStr() on a constant passes
 * its own code to the static getStatusStr(int), unless a PatchProxy patch supplies the text.
 * getColorId and isStatusBooked work from the code directly. Several codes share one label, and
 * some produce an empty string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.R;

/**0不可预约
 1可预约
 2已预约
 3即将开始上课
 4正在上课
 5已完成
 */
public enum ClassStatus {
    @SerializedName("0")
    UNRESERVABLE(0),
    @SerializedName("1")
    RESERVABLE(1),
    @SerializedName("2")
    RESERVED(2), //已预定
    @SerializedName("3")
    OPEN(3), //即将开始上课
    @SerializedName("4")
    CLASSING(4),// 上课中
    @SerializedName("5")
    FINISH(5), //已结束
    @SerializedName("6")
    CLOSED(6), //已结束 关闭的
    @SerializedName("7")
    TEACHER_CANCEL(7),
    @SerializedName("8")
    TEACHER_CANCEL_2H(8),
    @SerializedName("9")
    TEACHER_CANCEL_24H(9),

    @SerializedName("10")
    STUDENT_CANCEL(10), //24小时内取消
    @SerializedName("11")
    STUDENT_CANCEL_24H(11), //24小时外取消

    @SerializedName("12")
    TEACHER_IT_FATAL(12),// 教师IT故障
    @SerializedName("13")
    STUDENT_IT_FATAL(13),// 学生IT故障
    @SerializedName("14")
    SYSTEM_IT_FATAL(14),// 系统IT故障
    @SerializedName("15")
    TEACHER_LATE_1(15),// 老师迟到  当日退课
    @SerializedName("16")
    TEACHER_LATE_2(16), // 老师迟到2 隔日退课
    @SerializedName("17")
    TEACHER_LATE_3(17),// 老师未出席

    @SerializedName("18")
    TEACHER_LEAVE_EARLY(18),// 老师早退

    @SerializedName("19")
    STUDENT_LEAVE_EARLY(19),// 学生早退

    @SerializedName("20")
    STUDENT_LATE_1(20),// 学生迟到
    @SerializedName("21")
    STUDENT_LATE_2(21),// 学生未出席
    @SerializedName("22")
    BOTH_ABSENT(22),

    @SerializedName("23")
    RECYCLABLE(23),// 可回收
    @SerializedName("24")
    RECYCLED(24),// 已回收

    @SerializedName("25")
    TEACHER_MISCONDUCT(25),//老师行为不当
    @SerializedName("26")
    STUDENT_MISCONDUCT(26),//学生行为不当
    @SerializedName("27")
    TEACHER_FORCE_MAJEURE(27),//老师不可抗力
    @SerializedName("28")
    STUDENT_FORCE_MAJEURE(28),//学生不可抗力
    @SerializedName("29")
    COURSE_STATUS_UNEXPECTED(29),//课程异常
    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    ClassStatus(int status) {
        this.status = status;
    }

    /**
     * The initializer 0 is overwritten by the constructor, so each constant holds the number from
     * its declaration.
     */
    int status = 0;

    public int getCode() {
        return status;
    }

    public String getStatusStr() {
        // When no patch handles this call, the static lookup below receives this constant's own
        // code, so RESERVED yields 课程未开始.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13713);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return getStatusStr(status);
        }
    }

    /**
     * Works on raw ints, so codes outside the enum are accepted. Codes 2, 3, 5 and 6 map to the
     * finish color, while 4 and every other code, including 0 and 29, get the primary color.
     */
    public static int getColorId(int code) {
        switch (code) {
            case 2:
            case 3:
                return R.color.ex_course_status_finish_normal;
            case 4:
                return R.color.ex_color_primary;
            case 6:
            case 5:
                return R.color.ex_course_status_finish_normal;
            default:
                return R.color.ex_color_primary;
        }
    }

    /**
     * 是否是被预约
     */
    public boolean isStatusBooked() {
        // Only RESERVED (code 2) counts as booked; OPEN, CLASSING and the later stages do not.
        return status == 2;
    }

    public static String getStatusStr(int code) {
        // Starts empty, so codes with no case, such as 23, 24, negative or unknown numbers, return
        // an empty string rather than null.
        String textWeeks = "";
        switch (code) {
            case 0:
                textWeeks = "不可预约,未排期";
                break;
            case 1://可预约
                textWeeks = "可预约";
                break;
            case 2://已预约
                textWeeks = "课程未开始";
                break;
            case 3://即将开始上课
                textWeeks = "课程即将开始";
                break;
            case 4:
                textWeeks = "正在上课";
                break;
            case 6:
            case 5:
                textWeeks = "已结束";
                break;
            // Codes 7, 8 and 9 all read as teacher cancellation, so the label alone cannot tell
            // them apart.
            case 7://老师取消
            case 8:
            case 9:
                textWeeks = "老师取消";
                break;
            case 10:
                textWeeks = "24小时内取消";
                break;
            case 11:
                textWeeks = "24小时外取消";
                break;
            case 12://老师IT问题
            case 13://学生IT问题
            case 14://系统IT问题
                textWeeks = "IT问题";
                break;
            // Teacher lateness on either day maps to empty text, as does 19 below, so callers see
            // these codes the same as an unlisted one.
            case 15://老师迟到（当日）
            case 16://老师迟到（隔日）
                textWeeks = "";
                break;
            case 17: //老师未出席
                textWeeks = "老师未出席";
                break;
            case 18://老师早退
                // Teacher leaving early, code 18, is shown as insufficient duration rather than
                // under its own name.
                textWeeks = "时长不足";
                break;
            case 19://学生早退
                textWeeks = "";
                break;
            case 20://学生迟到
                textWeeks = "学生迟到";
                break;
            // Both 21 and 22 (both sides absent) produce the student-absent label.
            case 21:
            case 22:
                textWeeks = "学生未出席";
                break;
            case 25:
                textWeeks = "老师行为不当";
                break;
            case 26:
                textWeeks = "学生行为不当";
                break;
            case 27:
                textWeeks = "老师不可抗力";
                break;
            case 28:
                textWeeks = "学生不可抗力";
                break;
            case 29:
                textWeeks = "课程异常";
                break;
        }
        return textWeeks;
    }

}
