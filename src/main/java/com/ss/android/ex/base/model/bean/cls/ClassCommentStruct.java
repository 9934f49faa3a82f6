/*
 * Gson-mapped class review. It holds a status, a comment time, and star ratings with free text for
 * teacher, lesson, service and student, plus tag lists for teacher, courseware and network. It
 * also carries report flags and a comment stage. Each getter and setter reads or writes the
 * matching public field directly. support_report and commentable have no accessors and are used
 * through the fields alone.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.CommentStage;
import com.ss.android.ex.base.model.bean.enums.DoStatus;

import java.io.Serializable;
import java.util.List;

public class ClassCommentStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A fixed UID keeps Java serialization of this bean independent of a computed value; changing
     * it breaks reading earlier serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson yields null for a status string that matches no DoStatus constant, and also when the
     * key is absent.
     */
    @SerializedName("status")
    public DoStatus status;

    @SerializedName("comment_time")
    public long commentTime;

    /**
     * Star fields are ints with no range check; a missing key reads as 0, which looks the same as
     * an explicit 0.
     */
    @SerializedName("teacher_stars")
    public int teacherStars;

    @SerializedName("teacher_comment")
    public String teacherComment;

    @SerializedName("lesson_stars")
    public int lessonStars;

    @SerializedName("lesson_comment")
    public String lessonComment;

    @SerializedName("service_stars")
    public int serviceStars;

    @SerializedName("service_comment")
    public String serviceComment;

    @SerializedName("student_stars")
    public int studentStars;

    @SerializedName("student_comment")
    public String studentComment;

    /**
     * reportSchema, hasReport and support_report are independent fields; nothing here keeps them
     * consistent with each other.
     */
    @SerializedName("report_schema")
    public String reportSchema;

    @SerializedName("has_report")
    public boolean hasReport;

    /**
     * Named in snake case unlike its neighbours; the annotation fixes the JSON key either way.
     */
    @SerializedName("support_report")
    public boolean support_report;

    @SerializedName("commentable")
    public boolean commentable;

    /**
     * Tag lists are null when the key is absent. The getter returns the same list instance, so
     * changes made through it alter this object.
     */
    @SerializedName("teacher_tags")
    public List<CommentTagInfoStruct> teacherTags;

    /**
     * 课件评价相关字段
     */
    @SerializedName("courseware_stars")
    public int coursewareStars;

    /**
     * Together with coursewareStars above, these complete a courseware block of stars, tags and
     * text that mirrors the teacher block.
     */
    @SerializedName("courseware_tags")
    public List<CommentTagInfoStruct> coursewareTags;

    @SerializedName("courseware_comment")
    public String coursewareComment;

    /**
     * 网络连接相关字段
     */
    @SerializedName("network_stars")
    public int networkStars;

    /**
     * Together with networkStars, these complete the network block, laid out like the courseware
     * and teacher blocks.
     */
    @SerializedName("network_tags")
    public List<CommentTagInfoStruct> networkTags;

    @SerializedName("network_comment")
    public String networkComment;

    /**
     * commentStage is null when the key is absent or its string matches no CommentStage constant.
     */
    @SerializedName("comment_stage")
    public CommentStage commentStage;

    /**
     * The accessors below substitute no defaults and copy nothing, so a value left null by Gson
     * comes back as null.
     */
    public DoStatus getStatus() {
        return status;
    }

    public void setStatus(DoStatus status) {
        this.status = status;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getTeacherStars() {
        return teacherStars;
    }

    public void setTeacherStars(int teacherStars) {
        this.teacherStars = teacherStars;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    public int getLessonStars() {
        return lessonStars;
    }

    public void setLessonStars(int lessonStars) {
        this.lessonStars = lessonStars;
    }

    public String getLessonComment() {
        return lessonComment;
    }

    public void setLessonComment(String lessonComment) {
        this.lessonComment = lessonComment;
    }

    public int getServiceStars() {
        return serviceStars;
    }

    public void setServiceStars(int serviceStars) {
        this.serviceStars = serviceStars;
    }

    public String getServiceComment() {
        return serviceComment;
    }

    public void setServiceComment(String serviceComment) {
        this.serviceComment = serviceComment;
    }

    public int getStudentStars() {
        return studentStars;
    }

    public void setStudentStars(int studentStars) {
        this.studentStars = studentStars;
    }

    public String getStudentComment() {
        return studentComment;
    }

    public void setStudentComment(String studentComment) {
        this.studentComment = studentComment;
    }

    public String getReportSchema() {
        return reportSchema;
    }

    public void setReportSchema(String reportSchema) {
        this.reportSchema = reportSchema;
    }

    /**
     * The is-prefixed name follows the bean convention for the boolean hasReport.
     */
    public boolean isHasReport() {
        return hasReport;
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    public List<CommentTagInfoStruct> getTeacherTags() {
        return teacherTags;
    }

    public void setTeacherTags(List<CommentTagInfoStruct> teacherTags) {
        this.teacherTags = teacherTags;
    }

    public int getCoursewareStars() {
        return coursewareStars;
    }

    public void setCoursewareStars(int coursewareStars) {
        this.coursewareStars = coursewareStars;
    }

    public List<CommentTagInfoStruct> getCoursewareTags() {
        return coursewareTags;
    }

    public void setCoursewareTags(List<CommentTagInfoStruct> coursewareTags) {
        this.coursewareTags = coursewareTags;
    }

    public String getCoursewareComment() {
        return coursewareComment;
    }

    public void setCoursewareComment(String coursewareComment) {
        this.coursewareComment = coursewareComment;
    }

    /**
     * These network accessors use explicit this but behave exactly like the others.
     */
    public int getNetworkStars() {
        return this.networkStars;
    }

    public void setNetworkStars(int networkStars) {
        this.networkStars = networkStars;
    }

    public List<CommentTagInfoStruct> getNetworkTags() {
        return this.networkTags;
    }

    public void setNetworkTags(List<CommentTagInfoStruct> networkTags) {
        this.networkTags = networkTags;
    }

    public String getNetworkComment() {
        return this.networkComment;
    }

    public void setNetworkComment(String networkComment) {
        this.networkComment = networkComment;
    }

    public CommentStage getCommentStage() {
        return commentStage;
    }

    public void setCommentStage(CommentStage commentStage) {
        this.commentStage = commentStage;
    }
}
