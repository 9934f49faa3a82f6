/*
 * Models one course offering parsed by Gson from JSON. It points to its base course through
 * courseBaseId and carries sales type and status enums, names, level bounds, a reservation config,
 * student counts, level mappings, four time bounds and a nested CourseBizDescription. Each field
 * is bound to its @SerializedName key, Gson sets the public fields directly, and the getters and
 * setters pass values through unchanged. Absent keys give 0 for numbers and null for enums,
 * strings, nested objects and the list.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.CourseBizStatus;
import com.ss.android.ex.base.model.bean.enums.InteractType;

import java.io.Serializable;
import java.util.List;

public class CourseBizStruct implements Serializable  {
    /**
     * Stays 1 so Java serialization accepts objects written before compatible edits; a stream
     * carrying another number is rejected.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("course_biz_id")
    public long courseBizId;
    @SerializedName("creator")
    public String creator;
    /**
     * courseBaseId holds a base course id as a long, the same width as CourseBaseData.id, but only
     * the number is stored, not the base course itself.
     */
    @SerializedName("course_base_id")
    public long courseBaseId;
    @SerializedName("course_biz_sales_type")
    public CourseBizSalesType courseBizSalesType;
    @SerializedName("course_biz_status")
    public CourseBizStatus courseBizStatus;
    /**
     * enName and cnName are separate strings with no fallback between them; an absent one is null
     * even when the other is set.
     */
    @SerializedName("en_name")
    public String enName;
    @SerializedName("cn_name")
    public String cnName;
    @SerializedName("description")
    public String description;
    @SerializedName("course_interact_type")
    public InteractType courseInteractType;
    /**
     * Level bounds are raw longs here, while CourseBaseData uses the MajorLevelNo enum for its
     * begin and end levels, so comparing the two needs a conversion between enum and number;
     * nothing checks that begin is not above end.
     */
    @SerializedName("begin_level_no")
    public long beginLevelNo;
    @SerializedName("end_level_no")
    public long endLevelNo;
    /**
     * Java serialization of an offering also writes this config, the description and each mapping
     * element, so their classes must be serializable too.
     */
    @SerializedName("course_reserve_config")
    public CourseReserveConfig courseReserveConfig;
    /**
     * curStudentCount and limitStudentCount are stored independently; nothing here checks that the
     * current count stays at or below the limit, or treats a limit of 0 specially.
     */
    @SerializedName("cur_student_count")
    public long curStudentCount;
    @SerializedName("limit_student_count")
    public long limitStudentCount;
    @SerializedName("mappings")
    public List<LevelMapping> mappings;
    /**
     * limitStudySeconds is a raw long copied from the JSON; this class does no unit conversion.
     */
    @SerializedName("limit_study_seconds")
    public long limitStudySeconds;
    /**
     * The reservable and sales windows are each a begin and end pair of raw longs; this class does
     * not check that begin comes before end, and an absent key gives 0.
     */
    @SerializedName("reservable_begin_time")
    public long reservableBeginTime;
    @SerializedName("reservable_end_time")
    public long reservableEndTime;
    @SerializedName("sales_begin_time")
    public long salesBeginTime;
    @SerializedName("sales_end_time")
    public long salesEndTime;
    @SerializedName("create_time")
    public long createTime;
    /**
     * Nested description parsed from the biz_description object; null when the key is absent.
     */
    @SerializedName("biz_description")
    public CourseBizDescription bizDescription;

    /**
     * The accessors below only read or assign the public fields and return the stored list and
     * nested objects by reference, so changes made through a returned list alter this object.
     */
    public long getCourseBizId() {
        return courseBizId;
    }

    public void setCourseBizId(long courseBizId) {
        this.courseBizId = courseBizId;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getCourseBaseId() {
        return courseBaseId;
    }

    public void setCourseBaseId(long courseBaseId) {
        this.courseBaseId = courseBaseId;
    }

    public CourseBizSalesType getCourseBizSalesType() {
        return courseBizSalesType;
    }

    public void setCourseBizSalesType(CourseBizSalesType courseBizSalesType) {
        this.courseBizSalesType = courseBizSalesType;
    }

    public CourseBizStatus getCourseBizStatus() {
        return courseBizStatus;
    }

    public void setCourseBizStatus(CourseBizStatus courseBizStatus) {
        this.courseBizStatus = courseBizStatus;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public InteractType getCourseInteractType() {
        return courseInteractType;
    }

    public void setCourseInteractType(InteractType courseInteractType) {
        this.courseInteractType = courseInteractType;
    }

    public long getBeginLevelNo() {
        return beginLevelNo;
    }

    public void setBeginLevelNo(long beginLevelNo) {
        this.beginLevelNo = beginLevelNo;
    }

    public long getEndLevelNo() {
        return endLevelNo;
    }

    public void setEndLevelNo(long endLevelNo) {
        this.endLevelNo = endLevelNo;
    }

    public CourseReserveConfig getCourseReserveConfig() {
        return courseReserveConfig;
    }

    public void setCourseReserveConfig(CourseReserveConfig courseReserveConfig) {
        this.courseReserveConfig = courseReserveConfig;
    }

    public long getCurStudentCount() {
        return curStudentCount;
    }

    public void setCurStudentCount(long curStudentCount) {
        this.curStudentCount = curStudentCount;
    }

    public long getLimitStudentCount() {
        return limitStudentCount;
    }

    public void setLimitStudentCount(long limitStudentCount) {
        this.limitStudentCount = limitStudentCount;
    }

    public List<LevelMapping> getMappings() {
        return mappings;
    }

    public void setMappings(List<LevelMapping> mappings) {
        this.mappings = mappings;
    }

    public long getLimitStudySeconds() {
        return limitStudySeconds;
    }

    public void setLimitStudySeconds(long limitStudySeconds) {
        this.limitStudySeconds = limitStudySeconds;
    }

    public long getReservableBeginTime() {
        return reservableBeginTime;
    }

    public void setReservableBeginTime(long reservableBeginTime) {
        this.reservableBeginTime = reservableBeginTime;
    }

    public long getReservableEndTime() {
        return reservableEndTime;
    }

    public void setReservableEndTime(long reservableEndTime) {
        this.reservableEndTime = reservableEndTime;
    }

    public long getSalesBeginTime() {
        return salesBeginTime;
    }

    public void setSalesBeginTime(long salesBeginTime) {
        this.salesBeginTime = salesBeginTime;
    }

    public long getSalesEndTime() {
        return salesEndTime;
    }

    public void setSalesEndTime(long salesEndTime) {
        this.salesEndTime = salesEndTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public CourseBizDescription getBizDescription() {
        return bizDescription;
    }

    public void setBizDescription(CourseBizDescription bizDescription) {
        this.bizDescription = bizDescription;
    }
}
