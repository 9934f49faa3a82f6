/*
 * Holds one lesson's detail record as Gson decodes it from the JSON keys named in each
 * @SerializedName, and is Serializable so the whole object can be passed between components. Plain
 * getters and setters read and write the public fields directly. Two display strings are derived
 * from the course type, course name, lesson topic and sales type: the title and the course-type
 * label. Each of the two derived methods first asks the Robust hot-patch hook, and a patched
 * result replaces the normal logic.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.InteractType;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.ExKeyValue;

public class LessonDetailsStruct implements Serializable {
    /**
     * Robust assigns this when it loads a hot patch for the class; PatchProxy reads it at the
     * start of each derived method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pinned serialization version: Java serialization rejects a stream whose id differs, so
     * change it only when old serialized copies must be refused.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("lesson_id")
    public long lessonId;

    @SerializedName("course_type")
    public CourseType courseType;

    @SerializedName("lesson_topic")
    public String lessonTopic;

    @SerializedName("hierarchy_info")
    public List<LessonHierarchyStruct> hierarchyInfo;

    @SerializedName("course_id")
    public long courseId;

    @SerializedName("course_name")
    public String courseName;

    @SerializedName("sales_type")
    public CourseBizSalesType salesType;

    @SerializedName("interact_type")
    public InteractType interactType;

    @SerializedName("ppt_list")
    public List<LessonPPT> pptList;

    /**
     * Unlike LessonStruct, where the content key maps to one String, here the same JSON key is a
     * list of ExKeyValue pairs.
     */
    @SerializedName("content")
    public List<ExKeyValue> content;

    /**
     * Kept as a raw int here, while LessonStruct decodes lesson_type into the LessonType enum; 0
     * when the key is absent.
     */
    @SerializedName("lesson_type")
    public int lessonType;

    public long getLessonId() {
        return lessonId;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public String getLessonTopic() {
        return lessonTopic;
    }

    public void setLessonTopic(String lessonTopic) {
        this.lessonTopic = lessonTopic;
    }

    public List<LessonHierarchyStruct> getHierarchyInfo() {
        return hierarchyInfo;
    }

    public void setHierarchyInfo(List<LessonHierarchyStruct> hierarchyInfo) {
        this.hierarchyInfo = hierarchyInfo;
    }

    public long getCourseId() {
        return courseId;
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

    public List<LessonPPT> getPptList() {
        return pptList;
    }

    public void setPptList(List<LessonPPT> pptList) {
        this.pptList = pptList;
    }

    public List<ExKeyValue> getContent() {
        return content;
    }

    public void setContent(List<ExKeyValue> content) {
        this.content = content;
    }

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    /**
     * Builds the lesson heading. When the course type's isMinor() is true, the course name comes
     * first, so course Phonics with topic Animals gives Phonics-Animals. Otherwise, including a
     * null course type, the heading is the topic alone. In the minor case a null name or topic
     * appears as the text null, because that is how Java string concatenation renders null.
     */
    public String getShowTitle() {
        // If a Robust hot patch is installed for this method, its result is returned and the logic
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13630);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (getCourseType() != null && getCourseType().isMinor()) {
            return getCourseName() + "-" + getLessonTopic();
        }
        return getLessonTopic();
    }

    /**
     * Picks the label for the course type. It returns an empty string when the type is null. For a
     * minor type it uses the sales type's getTypeString() when a sales type is present, and falls
     * back to the course type's own getCourseType2Str() when it is null. For any other type it
     * always uses getCourseType2Str().
     */
    public String getCourseTypeStr() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13631);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (getCourseType() == null) return "";
        if (getCourseType().isMinor()) {
            return getSalesType() == null ? getCourseType().getCourseType2Str() : getSalesType().getTypeString();
        } else {
            return getCourseType().getCourseType2Str();
        }
    }
}
