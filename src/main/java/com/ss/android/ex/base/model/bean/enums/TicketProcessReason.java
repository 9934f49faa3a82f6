/*
 * Maps ticket-processing reasons to JSON codes in two blocks: 3 to 13 for student-side reasons and
 * 21 to 31 for teacher-side ones. Each block lists the same kinds of reason in the same order.
 * Codes 1, 2 and 14 to 20 have no constant, so Gson yields null for them.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TicketProcessReason {
    @SerializedName("0")
    TICKET_PROCESS_REASON_UNKNOW(0),

    @SerializedName("3")
    STUDENT_NORAL_CLASS(3),
    @SerializedName("4")
    STUDENT_CONSULT(4),
    @SerializedName("5")
    STUDENT_IT(5),
    @SerializedName("6")
    STUDENT_SYSTEM_IT(6),
    @SerializedName("7")
    STUDENT_STUDENT_ABSENT(7),
    @SerializedName("8")
    STUDENT_FAIL_IT(8),
    @SerializedName("9")
    STUDENT_FAIL_SYSTEM_IT(9),
    @SerializedName("10")
    STUDENT_FAIL_ABSENT(10),
    @SerializedName("11")
    STUDENT_FAIL_CONTACT(11),
    @SerializedName("12")
    STUDENT_FAIL_OTHER(12),
    @SerializedName("13")
    STUDENT_FAIL_CONSULT(13),

    /**
     * Each teacher-side code sits 18 above its student-side match, e.g. STUDENT_CONSULT 4 and
     * TEACHER_CONSULT 22.
     */
    @SerializedName("21")
    TEACHER_NORAL_CLASS(21),
    @SerializedName("22")
    TEACHER_CONSULT(22),
    @SerializedName("23")
    TEACHER_IT(23),
    @SerializedName("24")
    TEACHER_SYSTEM_IT(24),
    @SerializedName("25")
    TEACHER_TEACHER_ABSENT(25),
    @SerializedName("26")
    TEACHER_FAIL_IT(26),
    @SerializedName("27")
    TEACHER_FAIL_SYSTEM_IT(27),
    @SerializedName("28")
    TEACHER_FAIL_ABSENT(28),
    @SerializedName("29")
    TEACHER_FAIL_CONTACT(29),
    @SerializedName("30")
    TEACHER_FAIL_OTHER(30),
    @SerializedName("31")
    TEACHER_FAIL_CONSULT(31);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TicketProcessReason(int code) {
        this.code = code;
    }
}
