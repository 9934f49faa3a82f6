/*
 * Holds one course as Gson fills it from JSON and answers a few derived questions about it.
 * getProtocolList splits the protocol text into lines. The boolean helpers compare status,
 * salesType or studentStatus with fixed values and keep no state of their own. getProtocolList and
 * isStudentParticipating each ask PatchProxy first and return its result when it reports
 * isSupported. They hand it the shared static changeQuickRedirect; the other helpers skip that
 * step.
 */
package com.ss.android.ex.base.model.bean.cls;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.ImageInfo;
import com.ss.android.ex.base.model.bean.LevelInfo;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.InteractType;
import com.ss.android.ex.base.model.bean.enums.MinorCourseReserveStatus;
import com.ss.android.ex.base.model.bean.enums.StudentCourseStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CourseStruct {
    /**
     * Static, so Gson and Java serialization leave it alone; it is only passed to PatchProxy.proxy
     * by the two methods that consult it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("course_id")
    public long courseId;
    @SerializedName("course_name")
    public String courseName;
    @SerializedName("sales_type")
    public CourseBizSalesType salesType;                // 售卖类型
    @SerializedName("interact_type")
    public InteractType interactType;             // 课程的互动类型
    @SerializedName("description")
    public String description;
    @SerializedName("content")
    public ImageInfo contentImage;
    @SerializedName("protocol")
    public String protocol;
    @SerializedName("lesson_count")
    public int lessonCount;
    /**
     * A long, although lessonCount is an int; nothing here checks that it stays at or below
     * lessonCount.
     */
    @SerializedName("finished_lesson_count")
    public long finishedLessonCount;
    @SerializedName("reserve_begin_time")
    public long reserveBeginTime;
    @SerializedName("reserve_end_time")
    public long reserveEndTime;
    @SerializedName("class_begin_time")
    public long classBeginTime;
    @SerializedName("class_end_time")
    public long classEndTime;
    @SerializedName("limit_student_count")
    public int limitStudentCount;
    @SerializedName("student_count")
    public int studentCount;
    @SerializedName("level_list")
    public List<LevelInfo> levelList;
    @SerializedName("small_cover")
    public ImageInfo smallCover;
    @SerializedName("big_cover")
    public ImageInfo bigCover;
    @SerializedName("student_status")
    public StudentCourseStatus studentStatus;
    @SerializedName("sign_up_time")
    public long signUpTime;
    @SerializedName("limit_study_days")
    public int limitStudyDays;
    @SerializedName("first_class_time")
    public long firstClassTime;
    @SerializedName("status")
    public int status;
    @SerializedName("unreservable_alert_msg")
    public String unreservableAlertMsg;
    @SerializedName("reserve_status")
    public MinorCourseReserveStatus reserveStatus;

    /**
     * Returns one entry per line of protocol. A null or empty protocol gives
     * Collections.emptyList(), which is immutable. The Arrays.asList result is fixed-size, so
     * callers cannot add to or remove from either kind of result.
     */
    public List<String> getProtocolList() {
        // When the proxy reports isSupported, its result replaces the splitting logic below
        // entirely.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13622);
        if (result.isSupported) {
            return (List) result.result;
        }
        String content = protocol;
        if (!TextUtils.isEmpty(content)) {
            String[] split = content.split("\n");
            // String.split drops trailing empty strings, so the length check matters. For example,
            // "a\nb\n" gives [a, b], but a protocol of just "\n" splits to zero entries and falls
            // through to the empty list.
            if (split != null && split.length > 0) {
                return Arrays.asList(split);
            }
        }
        return Collections.emptyList();
    }

    /**
     * True only for the raw code 2. Any other code gives false, including 0, which is what the
     * field holds when the JSON has no status key.
     */
    public boolean isStatusOpen() {
        return status == 2;
    }

    public boolean isShortTerm() {
        return salesType == CourseBizSalesType.SHORT_TERM;
    }

    /**
     * Counts only SIGNED and LEARNING. Because == compares references, a null studentStatus gives
     * false here instead of throwing.
     */
    public boolean isStudentEnrolled() {
        return studentStatus == StudentCourseStatus.STUDENT_COURSE_STATUS_SIGNED ||
                studentStatus == StudentCourseStatus.STUDENT_COURSE_STATUS_LEARNING;
    }

    /**
     * Counts CLOSED as well as the two statuses that isStudentEnrolled accepts, so a closed course
     * is participating but not enrolled. studentStatus must be non-null, because switching on a
     * null enum throws NullPointerException.
     */
    public boolean isStudentParticipating() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13623);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // SIGNED and LEARNING fall through to the CLOSED case, so all three return true; every
        // other constant returns false.
        switch (studentStatus) {
            case STUDENT_COURSE_STATUS_SIGNED:
            case STUDENT_COURSE_STATUS_LEARNING:
            case STUDENT_COURSE_STATUS_CLOSED:
                return true;
            default:
                return false;
        }
    }
}
