/*
 * Gson maps the student course status values "0" to "8" onto constants through @SerializedName,
 * and predicate methods group those constants. isCanceled and isExpired each join a plain state
 * with its with-consumed twin, isInBookedStatus covers signed and learning, and isEverBooked tests
 * a range of codes. isNeverBooked first asks the hot-patch proxy and otherwise negates
 * isEverBooked, so the two stay opposite unless a patch supplies the answer.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum StudentCourseStatus {
    @SerializedName("0")
    STUDENT_COURSE_STATUS_UNKNOWN(0),

    @SerializedName("1")
    STUDENT_COURSE_STATUS_SIGNABLE(1),

    @SerializedName("2")
    STUDENT_COURSE_STATUS_SIGNED(2),

    @SerializedName("3")
    STUDENT_COURSE_STATUS_CANCELED(3),

    @SerializedName("4")
    STUDENT_COURSE_STATUS_EXPIRED(4),

    @SerializedName("5")
    STUDENT_COURSE_STATUS_LEARNING(5),

    @SerializedName("6")
    STUDENT_COURSE_STATUS_CLOSED(6),

    @SerializedName("7")
    STUDENT_COURSE_STATUS_CANCELED_WITH_CONSUMED(7),

    @SerializedName("8")
    STUDENT_COURSE_STATUS_EXPIRED_WITH_CONSUMED(8);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentCourseStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isCanceled() {
        return this == STUDENT_COURSE_STATUS_CANCELED || this == STUDENT_COURSE_STATUS_CANCELED_WITH_CONSUMED;
    }

    public boolean isExpired() {
        return this == STUDENT_COURSE_STATUS_EXPIRED || this == STUDENT_COURSE_STATUS_EXPIRED_WITH_CONSUMED;
    }

    /**
     * CLOSED (6) gives false here, even though isEverBooked gives true for it.
     */
    public boolean isInBookedStatus() {
        return this == STUDENT_COURSE_STATUS_SIGNED || this == STUDENT_COURSE_STATUS_LEARNING;
    }

    /**
     * Depends on codes 2 to 8 being contiguous. Every constant except unknown (0) and signable (1)
     * passes, e.g. canceled at 3 counts as ever booked, while a new constant coded above 8 would
     * fall outside the range.
     */
    public boolean isEverBooked() {
        return code >= STUDENT_COURSE_STATUS_SIGNED.getCode()
                && code <= STUDENT_COURSE_STATUS_EXPIRED_WITH_CONSUMED.getCode();
    }

    public boolean isNeverBooked() {
        // Hot-patch hook: a loaded patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13865);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !isEverBooked();
    }

}
