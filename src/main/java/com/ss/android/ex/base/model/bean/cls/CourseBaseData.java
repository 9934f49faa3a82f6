/*
 * Describes one base course as a bean parsed by Gson. It holds scalar settings such as type,
 * status and consumption, nested objects for teach content, prepared resources, classware,
 * homework, report and playback, and lists of teacher groups, level mappings and per-level data.
 * Each field takes the JSON key in its @SerializedName annotation; Gson sets the public fields
 * directly, and the getters and setters expose the same references. Absent keys leave nested
 * objects and lists null rather than empty, so code that reads them must handle null.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ConsumeType;
import com.ss.android.ex.base.model.bean.enums.CourseBaseStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.InteractType;
import com.ss.android.ex.base.model.bean.enums.MajorLevelNo;

import java.io.Serializable;
import java.util.List;

public class CourseBaseData implements Serializable {
    /**
     * Version number for Java serialization; it stays 1 across compatible changes, and streams
     * written with another number are rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The course id is a long, unlike the int ids of ClueInfo and CommunicateRecordStruct.
     */
    @SerializedName("id")
    public long id;
    @SerializedName("name")
    public String name;
    @SerializedName("course_type")
    public CourseType courseType;
    @SerializedName("interact_type")
    public InteractType interactType;
    @SerializedName("status")
    public CourseBaseStatus status;
    /**
     * Each nested object is parsed from its own JSON object; a key that is absent or null leaves
     * the field null, not an empty instance. Java serialization of a course also writes these
     * objects, so their classes must be serializable.
     */
    @SerializedName("teach_content")
    public TeachContentData teachContent;
    @SerializedName("prepare_resource")
    public PrepareResourceData prepareResource;
    @SerializedName("classware")
    public ClasswareData classware;
    @SerializedName("homework")
    public HomeworkData homework;
    @SerializedName("report")
    public ReportData report;
    @SerializedName("playback")
    public PlaybackData playback;
    /**
     * The getters hand back the stored list itself, so changes made through a getter's result
     * change this object.
     */
    @SerializedName("teacher_groups")
    public List<TeacherGroup> teacherGroups;
    @SerializedName("consume_type")
    public ConsumeType consumeType;
    /**
     * consumeCount is a raw long paired with consumeType; nothing here ties the count to the type
     * or limits its range.
     */
    @SerializedName("consume_count")
    public long consumeCount;
    /**
     * Begin and end levels use the MajorLevelNo enum, while CourseBizStruct stores its level
     * bounds as plain longs; nothing here checks that the begin level does not come after the end
     * level.
     */
    @SerializedName("student_begin_level")
    public MajorLevelNo studentBeginLevel;
    @SerializedName("student_end_level")
    public MajorLevelNo studentEndLevel;
    @SerializedName("mappings")
    public List<LevelMapping> mappings;
    @SerializedName("creator")
    public String creator;
    @SerializedName("create_time")
    public long createTime;
    /**
     * levelInfo holds CourseLevelData elements from level_info, and levelData holds
     * CourseLessonData elements from level_data; the two lists are filled independently, and
     * nothing keeps their sizes or order in step.
     */
    @SerializedName("level_info")
    public List<CourseLevelData> levelInfo;
    @SerializedName("level_data")
    public List<CourseLessonData> levelData;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public CourseBaseStatus getStatus() {
        return status;
    }

    public void setStatus(CourseBaseStatus status) {
        this.status = status;
    }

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

    public List<TeacherGroup> getTeacherGroups() {
        return teacherGroups;
    }

    public void setTeacherGroups(List<TeacherGroup> teacherGroups) {
        this.teacherGroups = teacherGroups;
    }

    public ConsumeType getConsumeType() {
        return consumeType;
    }

    public void setConsumeType(ConsumeType consumeType) {
        this.consumeType = consumeType;
    }

    public long getConsumeCount() {
        return consumeCount;
    }

    public void setConsumeCount(long consumeCount) {
        this.consumeCount = consumeCount;
    }

    public MajorLevelNo getStudentBeginLevel() {
        return studentBeginLevel;
    }

    public void setStudentBeginLevel(MajorLevelNo studentBeginLevel) {
        this.studentBeginLevel = studentBeginLevel;
    }

    public MajorLevelNo getStudentEndLevel() {
        return studentEndLevel;
    }

    public void setStudentEndLevel(MajorLevelNo studentEndLevel) {
        this.studentEndLevel = studentEndLevel;
    }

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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<CourseLevelData> getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(List<CourseLevelData> levelInfo) {
        this.levelInfo = levelInfo;
    }

    public List<CourseLessonData> getLevelData() {
        return levelData;
    }

    public void setLevelData(List<CourseLessonData> levelData) {
        this.levelData = levelData;
    }
}
