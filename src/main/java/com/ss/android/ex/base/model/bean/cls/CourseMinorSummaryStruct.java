/*
 * Describes one minor course as Gson maps it from JSON. It carries identity, sales and interaction
 * type, lesson and student counts, reservation and class time windows, covers, fit levels and the
 * student's own status. On top of getters and setters over the public fields, it derives a string
 * id, a fit-level label built from the level list, course-kind checks against enum constants, and
 * whether the reservation window has closed. getStudentStatus substitutes an UNKNOWN constant for
 * null, so its result never needs a null check. The methods that compute a result go through the
 * Robust patch proxy first.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.InteractType;
import com.ss.android.ex.base.model.bean.enums.MinorCourseStatus;
import com.ss.android.ex.base.model.bean.enums.StudentCourseStatus;
import com.ss.android.ex.base.utils.DateUtils2;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class CourseMinorSummaryStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("course_id")
    public long courseId;
    @SerializedName("course_name")
    public String courseName;
    @SerializedName("sales_type")
    public CourseBizSalesType salesType;
    @SerializedName("interact_type")
    public InteractType interactType;
    /**
     * The two counts are stored as sent; nothing checks that finishedLessonCount stays within
     * lessonCount.
     */
    @SerializedName("lesson_count")
    public int lessonCount;
    @SerializedName("finished_lesson_count")
    public int finishedLessonCount;
    @SerializedName("status")
    public MinorCourseStatus status;
    @SerializedName("reserve_begin_time")
    public long reserveBeginTime;
    @SerializedName("reserve_end_time")
    public long reserveEndTime;
    @SerializedName("class_begin_time")
    public long classBeginTime;
    @SerializedName("class_end_time")
    public long classEndTime;
    /**
     * Likewise unchecked against each other: studentCount may exceed limitStudentCount if the JSON
     * says so.
     */
    @SerializedName("limit_student_count")
    public int limitStudentCount;
    @SerializedName("student_count")
    public int studentCount;
    @SerializedName("small_cover")
    public ImageInfoStruct smallCover;
    @SerializedName("big_cover")
    public ImageInfoStruct bigCover;
    @SerializedName("level_list")
    public List<LevelInfo> levelList;
    /**
     * Has no accessor, so it is read and written directly.
     */
    @SerializedName("new_tag")
    public boolean new_tag;
    @SerializedName("student_status")
    public StudentCourseStatus studentStatus;

    public long getCourseId() {
        return courseId;
    }

    /**
     * Concatenating with "" yields the decimal form of courseId, so 1234 becomes "1234". A missing
     * course_id gives "0", never an empty string.
     */
    public String getCourseIdStr() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13624);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return courseId + "";
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public CourseBizSalesType getSalesType() {
        return salesType;
    }

    public void setSalesType(CourseBizSalesType salesType) {
        this.salesType = salesType;
    }

    public InteractType getInteractType() {
        return interactType;
    }

    public void setInteractType(InteractType interactType) {
        this.interactType = interactType;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getFinishedLessonCount() {
        return finishedLessonCount;
    }

    public void setFinishedLessonCount(int finishedLessonCount) {
        this.finishedLessonCount = finishedLessonCount;
    }

    public MinorCourseStatus getStatus() {
        return status;
    }

    public void setStatus(MinorCourseStatus status) {
        this.status = status;
    }

    public long getReserveBeginTime() {
        return reserveBeginTime;
    }

    public void setReserveBeginTime(long reserveBeginTime) {
        this.reserveBeginTime = reserveBeginTime;
    }

    public long getReserveEndTime() {
        return reserveEndTime;
    }

    public void setReserveEndTime(long reserveEndTime) {
        this.reserveEndTime = reserveEndTime;
    }

    public long getClassBeginTime() {
        return classBeginTime;
    }

    public void setClassBeginTime(long classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    public long getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(long classEndTime) {
        this.classEndTime = classEndTime;
    }

    public int getLimitStudentCount() {
        return limitStudentCount;
    }

    public void setLimitStudentCount(int limitStudentCount) {
        this.limitStudentCount = limitStudentCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public ImageInfoStruct getSmallCover() {
        return smallCover;
    }

    public void setSmallCover(ImageInfoStruct smallCover) {
        this.smallCover = smallCover;
    }

    public ImageInfoStruct getBigCover() {
        return bigCover;
    }

    public void setBigCover(ImageInfoStruct bigCover) {
        this.bigCover = bigCover;
    }

    public List<LevelInfo> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelInfo> levelList) {
        this.levelList = levelList;
    }

    /**
     * A null stored by Gson or by setStudentStatus is hidden here behind
     * STUDENT_COURSE_STATUS_UNKNOWN, while the public field itself can still be null.
     */
    public StudentCourseStatus getStudentStatus() {
        if (studentStatus == null) {
            return StudentCourseStatus.STUDENT_COURSE_STATUS_UNKNOWN;
        }
        return studentStatus;
    }

    public void setStudentStatus(StudentCourseStatus studentStatus) {
        this.studentStatus = studentStatus;
    }

    /**
     * Builds the label from each LevelInfo.showName() and returns "" when the list has no levels.
     * For example, the names A, B and C give "A,B,C", while A through E give "A-E".
     */
    public String getFitLevelDefault() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13625);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returning here ensures the list has at least one element, which deleteCharAt below
        // relies on; on an empty builder deleteCharAt(-1) would throw.
        if (CollectionUtils.isEmpty(levelList)) {
            return "";
        }
        StringBuilder levels = new StringBuilder();
        // four or more levels are shown as a first-last range
        if (levelList.size() >= 4) {
            levels.append(levelList.get(0).showName()).append("-")
                    .append(levelList.get(levelList.size() - 1).showName());
        } else {
            // Each name is followed by a comma, including the last, so one trailing comma is left
            // over.
            for (int i = 0; i < levelList.size(); i++) {
                levels.append(levelList.get(i).showName()).append(',');
            }
            // Drops that trailing comma, so a single level A yields "A" rather than "A,".
            levels.deleteCharAt(levels.length() - 1);
        }
        return levels.toString();
    }

    /**
     * Compares enum identity with ==, so a null salesType simply gives false.
     */
    public boolean isShortTermCourse() {
        return salesType == CourseBizSalesType.SHORT_TERM;
    }

    /**
     * A null interactType gives false here as well.
     */
    public boolean is1V1Course() {
        return interactType == InteractType.LIVE_1V1;
    }

    /**
     * A reserveEndTime of 0 or less means no deadline and gives false. Otherwise the window counts
     * as closed once the current time reaches it, inclusively: with an end of 5000, a current time
     * of 5000 gives true and 4999 gives false. This uses DateUtils2.newChinaCalendar, while
     * ClassSummaryStruct.isCancelable uses getCurrentCalendar.
     */
    public boolean isBookTimeExpires() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13626);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return getReserveEndTime() > 0 && DateUtils2.newChinaCalendar().getTimeInMillis() >= getReserveEndTime();
    }
}
