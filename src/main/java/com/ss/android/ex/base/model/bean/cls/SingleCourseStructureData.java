/*
 * Models one course base as Gson reads it from JSON: id and title, enum-typed classification
 * (course type, interaction type, status, consume unit), nested sections for teaching content,
 * preparation resources, courseware, homework, report and playback, plus lists of teacher groups
 * and level mappings. No method derives anything; each getter and setter reads or writes its
 * public field directly, so field access and accessor calls always see the same value. Java
 * serialization of an instance walks the whole object graph, so every nested type and list element
 * must be serializable too.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ConsumeType;
import com.ss.android.ex.base.model.bean.enums.CourseBaseStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.InteractType;

import java.io.Serializable;
import java.util.List;

public class SingleCourseStructureData implements Serializable {
    /**
     * course_base_id
     */
    @SerializedName("id")
    public long id;

    /**
     * course base title
     */
    @SerializedName("title")
    public String title;

    /**
     * 体系课，课外拓展等
     */
    @SerializedName("course_type")
    public CourseType courseType;

    /**
     * 大班，小班2，小班6等
     */
    @SerializedName("interact_type")
    public InteractType interactType;

    /**
     * 打磨中，已发布，已上线，已下线
     */
    @SerializedName("status")
    public CourseBaseStatus status;

    /**
     * 上课内容
     */
    @SerializedName("teach_content")
    public TeachContentData teachContent;

    /**
     * 课前学习资料
     */
    @SerializedName("prepare_resource")
    public PrepareResourceData prepareResource;

    /**
     * 课件
     */
    @SerializedName("classware")
    public ClasswareData classware;

    /**
     * 作业
     */
    @SerializedName("homework")
    public HomeworkData homework;

    /**
     * 课程报告
     */
    @SerializedName("report")
    public ReportData report;

    /**
     * 回放
     */
    @SerializedName("playback")
    public PlaybackData playback;

    /**
     * 教师分组信息
     */
    @SerializedName("teacher_groups")
    public List<TeacherGroup> teacherGroups;

    /**
     * 消耗单位，课时、次数、天
     */
    @SerializedName("consume_type")
    public ConsumeType consumeType;

    /**
     * 消耗数量
     */
    @SerializedName("consume_count")
    public long consumeCount;

    /**
     * 学生起始等级
     */
    @SerializedName("student_begin_level")
    public String studentBeginLevel;

    /**
     * 学生结束等级
     */
    @SerializedName("student_end_level")
    public String studentEndLevel;

    /**
     * 等级关联level
     */
    @SerializedName("mappings")
    public List<LevelMapping> mappings;

    /**
     * 创建者
     */
    @SerializedName("creator")
    public String creator;

    /**
     * 时间戳
     */
    @SerializedName("create_time")
    public long createTime;

    /**
     * 等级区间
     */
    @SerializedName("level_title")
    public String levelTitle;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gson fills enum fields by matching the JSON string against constant names or their
     * SerializedName values; an unmatched or missing value leaves null, and a switch on a null
     * enum throws NullPointerException, so check before branching.
     */
    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public InteractType getInteractType() {
        return interactType;
    }

    public void setInteractType(InteractType interactType) {
        this.interactType = interactType;
    }

    /**
     * Like the other enum fields, null when status is absent or unrecognised.
     */
    public CourseBaseStatus getStatus() {
        return status;
    }

    public void setStatus(CourseBaseStatus status) {
        this.status = status;
    }

    /**
     * Nested sections are null, not empty objects, when their key is absent, so a call chain such
     * as getTeachContent() followed by a member access needs a null check.
     */
    public TeachContentData getTeachContent() {
        return teachContent;
    }

    public void setTeachContent(TeachContentData teachContent) {
        this.teachContent = teachContent;
    }

    public PrepareResourceData getPrepareResource() {
        return prepareResource;
    }

    public void setPrepareResource(PrepareResourceData prepareResource) {
        this.prepareResource = prepareResource;
    }

    public ClasswareData getClassware() {
        return classware;
    }

    public void setClassware(ClasswareData classware) {
        this.classware = classware;
    }

    public HomeworkData getHomework() {
        return homework;
    }

    public void setHomework(HomeworkData homework) {
        this.homework = homework;
    }

    /**
     * For example, getReport().getIsSupport() throws NullPointerException when the JSON lacks
     * report, but returns false when report is present without is_support.
     */
    public ReportData getReport() {
        return report;
    }

    public void setReport(ReportData report) {
        this.report = report;
    }

    public PlaybackData getPlayback() {
        return playback;
    }

    public void setPlayback(PlaybackData playback) {
        this.playback = playback;
    }

    /**
     * Returns the held list itself, not a copy, so changes the caller makes show up in this
     * object; null when teacher_groups is absent and empty when the JSON holds [].
     */
    public List<TeacherGroup> getTeacherGroups() {
        return teacherGroups;
    }

    /**
     * Stores the caller's list by reference; later changes to that list change this object.
     */
    public void setTeacherGroups(List<TeacherGroup> teacherGroups) {
        this.teacherGroups = teacherGroups;
    }


    /**
     * Its place among the methods has no effect; only its value matters to serialization.
     */
    private static final long serialVersionUID = 1L;

    public ConsumeType getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(ConsumeType consumeType) {
        this.consumeType = consumeType;
    }

    /**
     * A bare count whose unit is held separately in consumeType; nothing here ties the two
     * together when either one changes.
     */
    public long getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(long consumeCount) {
        this.consumeCount = consumeCount;
    }

    /**
     * studentBeginLevel, studentEndLevel and levelTitle are three independent strings; no code
     * here derives levelTitle from the other two, so setting one leaves the others as they were.
     */
    public String getStudentBeginLevel() {
        return studentBeginLevel;
    }

    public void setStudentBeginLevel(String studentBeginLevel) {
        this.studentBeginLevel = studentBeginLevel;
    }

    public String getStudentEndLevel() {
        return studentEndLevel;
    }

    public void setStudentEndLevel(String studentEndLevel) {
        this.studentEndLevel = studentEndLevel;
    }

    /**
     * Same list rules as teacherGroups: returned by reference, and null when mappings is absent.
     */
    public List<LevelMapping> getMappings() {
        return mappings;
    }

    public void setMappings(List<LevelMapping> mappings) {
        this.mappings = mappings;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Holds create_time as sent; 0 when the key is missing.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }
}
