/*
 * Carries a broad lesson record decoded by Gson: numbering by level, unit and lesson, titles and
 * topics, slide material, preview videos, images, report data, level types and webware archive
 * details. It has no logic beyond getters and setters over public fields, so callers may use the
 * fields or the accessors interchangeably. Because it is Serializable, every non-null referenced
 * object must also be serializable, or Java serialization of the whole record fails. Keys missing
 * from the JSON leave a field at its Java default: 0 for the int and long fields, null for
 * everything else.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.LessonType;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;

public class LessonStruct implements Serializable {
    /**
     * No method in this class calls PatchProxy, so nothing here reads this field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    /**
     * Decoded as int, whereas LessonDetailsStruct and LessonSummaryStruct hold lesson_id as long,
     * so values here must fit in 32 bits.
     */
    @SerializedName("lesson_id")
    public int lessonId;

    @SerializedName("course_type")
    public CourseType courseType;

    @SerializedName("lesson_title")
    public String lessonTitle;

    /**
     * Decoded straight into the LessonType enum, unlike the raw int lesson_type in
     * LessonDetailsStruct and LessonSummaryStruct.
     */
    @SerializedName("lesson_type")
    public LessonType lessonType;

    /**
     * Level, unit and lesson numbers are three separate ints; each is 0 when its key is missing,
     * so a real 0 cannot be told apart from an absent value.
     */
    @SerializedName("level_no")
    public int levelNo;

    @SerializedName("unit_no")
    public int unitNo;

    @SerializedName("lesson_no")
    public int lessonNo;

    @SerializedName("term_topic")
    public String termTopic;

    /**
     * Slide material arrives in several independent fields: this URL, the ppts list, and the
     * ppt_name and ppt_status strings below; nothing in the class keeps them consistent.
     */
    @SerializedName("ppt_url")
    public String pptUrl;

    @SerializedName("ppts")
    public List<LessonPPT> ppts;

    /**
     * Preview videos keyed by string; the map is null, not empty, when the key is absent.
     */
    @SerializedName("preview_videos")
    public Map<String, VideoInfoStruct> previewVideos;

    /**
     * A single String here, whereas LessonDetailsStruct decodes the same content key as a list of
     * ExKeyValue.
     */
    @SerializedName("content")
    public String content;

    /**
     * Cover, preview and top images are separate records, each null on its own when absent;
     * coverUrl further down is a separate plain string.
     */
    @SerializedName("cover_img")
    public ImageInfoStruct coverImg;

    @SerializedName("preview_img")
    public ImageInfoStruct previewImg;

    @SerializedName("top_img")
    public ImageInfoStruct topImg;

    @SerializedName("ppt_name")
    public String pptName;

    @SerializedName("student_prepare")
    public List<StudentPrepareCell> studentPrepare;

    @SerializedName("report_url")
    public String reportUrl;

    /**
     * Held as one String, while other multi-valued keys in this class, such as level_list, decode
     * as lists.
     */
    @SerializedName("report_imgs")
    public String reportImgs;

    @SerializedName("report_name")
    public String reportName;

    @SerializedName("ppt_status")
    public String pptStatus;

    @SerializedName("lesson_topic")
    public String lessonTopic;

    /**
     * Raw int status, 0 both for an explicit 0 and for a missing key.
     */
    @SerializedName("status")
    public int status;

    @SerializedName("course_type_name")
    public String courseTypeName;

    /**
     * Levels appear three ways: as plain numbers here, as enum values in level_type_list, and as
     * the single level_type; nothing here keeps them in step.
     */
    @SerializedName("level_list")
    public List<Integer> levelList;

    @SerializedName("cover_url")
    public String coverUrl;

    /**
     * Held as long, unlike lesson_id above, which is int.
     */
    @SerializedName("ey_lesson_id")
    public long eyLessonId;

    /**
     * The archive URL and its name are set independently, so either may be present without the
     * other.
     */
    @SerializedName("webware_zip_url")
    public String webwareZipUrl;

    @SerializedName("webware_zip_name")
    public String webwareZipName;

    @SerializedName("level_type")
    public LevelType levelType;

    @SerializedName("level_type_list")
    public List<LevelType> levelTypeList;

    @SerializedName("name")
    public String name;

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public LessonType getLessonType() {
        return lessonType;
    }

    public void setLessonType(LessonType lessonType) {
        this.lessonType = lessonType;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public int getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(int unitNo) {
        this.unitNo = unitNo;
    }

    public int getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public String getTermTopic() {
        return termTopic;
    }

    public void setTermTopic(String termTopic) {
        this.termTopic = termTopic;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<LessonPPT> getPpts() {
        return ppts;
    }

    /**
     * Stores the caller's list reference as is, without copying it.
     */
    public void setPpts(List<LessonPPT> ppts) {
        this.ppts = ppts;
    }

    /**
     * Returns the live map, not a copy; callers that edit it change this record.
     */
    public Map<String, VideoInfoStruct> getPreviewVideos() {
        return previewVideos;
    }

    public void setPreviewVideos(Map<String, VideoInfoStruct> previewVideos) {
        this.previewVideos = previewVideos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ImageInfoStruct getPreviewImg() {
        return previewImg;
    }

    public void setPreviewImg(ImageInfoStruct previewImg) {
        this.previewImg = previewImg;
    }

    public ImageInfoStruct getTopImg() {
        return topImg;
    }

    public void setTopImg(ImageInfoStruct topImg) {
        this.topImg = topImg;
    }

    public String getPptName() {
        return pptName;
    }

    public void setPptName(String pptName) {
        this.pptName = pptName;
    }

    public List<StudentPrepareCell> getStudentPrepare() {
        return studentPrepare;
    }

    public void setStudentPrepare(List<StudentPrepareCell> studentPrepare) {
        this.studentPrepare = studentPrepare;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public String getReportImgs() {
        return reportImgs;
    }

    public void setReportImgs(String reportImgs) {
        this.reportImgs = reportImgs;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getPptStatus() {
        return pptStatus;
    }

    public void setPptStatus(String pptStatus) {
        this.pptStatus = pptStatus;
    }

    public String getLessonTopic() {
        return lessonTopic;
    }

    public void setLessonTopic(String lessonTopic) {
        this.lessonTopic = lessonTopic;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public List<Integer> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<Integer> levelList) {
        this.levelList = levelList;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public List<LevelType> getLevelTypeList() {
        return levelTypeList;
    }

    public void setLevelTypeList(List<LevelType> levelTypeList) {
        this.levelTypeList = levelTypeList;
    }

    public ImageInfoStruct getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(ImageInfoStruct coverImg) {
        this.coverImg = coverImg;
    }

    public long getEyLessonId() {
        return eyLessonId;
    }

    public void setEyLessonId(long eyLessonId) {
        this.eyLessonId = eyLessonId;
    }

    public String getWebwareZipName() {
        return webwareZipName;
    }

    public void setWebwareZipName(String webwareZipName) {
        this.webwareZipName = webwareZipName;
    }

    public String getWebwareZipUrl() {
        return webwareZipUrl;
    }

    public void setWebwareZipUrl(String webwareZipUrl) {
        this.webwareZipUrl = webwareZipUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
