/*
 * Holds a shorter lesson record than LessonDetailsStruct, decoded by Gson, with a has_ppts flag in
 * place of the slide list. Some fields are public and some private, and every field has a getter
 * and setter; Gson fills the private fields through reflection as well. Two display strings are
 * derived: the title, built by the same rule as in LessonDetailsStruct, and a phase title joined
 * from the hierarchy entries. Each derived method first lets the Robust hot-patch hook supply its
 * own answer.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.enums.CourseBizSalesType;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.InteractType;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.ss.android.ex.base.model.bean.ExKeyValue;

public class LessonSummaryStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    @SerializedName("lesson_id")
    public long lessonId;

    @SerializedName("course_type")
    public CourseType courseType;

    /**
     * Private, unlike lessonId and courseType above, so outside code reaches it only through the
     * accessors; getShowTitle reads it the same way.
     */
    @SerializedName("lesson_topic")
    private String lessonTopic;

    @SerializedName("hierarchy_info")
    private List<LessonHierarchyStruct> hierarchyInfo;

    @SerializedName("course_id")
    public long courseId;

    @SerializedName("course_name")
    private String courseName;

    @SerializedName("sales_type")
    private CourseBizSalesType salesType;

    @SerializedName("interact_type")
    private InteractType interactType;

    /**
     * Only a flag here; the slide list itself is carried by LessonDetailsStruct.
     */
    @SerializedName("has_ppts")
    private boolean hasPpts;

    @SerializedName("content")
    public List<ExKeyValue> content;

    @SerializedName("lesson_type")
    private int lessonType;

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

    public boolean getHasPpts() {
        return hasPpts;
    }

    public void setHasPpts(boolean hasPpts) {
        this.hasPpts = hasPpts;
    }

    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    /**
     * Same rule as LessonDetailsStruct.getShowTitle. For a minor course type it returns course
     * name, dash, topic; for any other or null course type it returns the topic alone.
     */
    public String getShowTitle() {
        // A Robust patch result, when one is reported, is returned instead of running the rule
        // below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13632);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (getCourseType() != null && getCourseType().isMinor()) {
            return getCourseName() + "-" + getLessonTopic();
        }
        return getLessonTopic();
    }

    /**
     * Builds a phase label from hierarchyInfo in list order. Each entry contributes its name
     * directly followed by its seqNo, with no space; for example, an entry named Unit with seqNo 3
     * gives Unit3. The pieces are passed to joinList with a dash separator.
     */
    public String getShowPhaseTitle() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13633);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Returns an empty string, not null, whenever CollectionUtils reports the list empty.
        if (CollectionUtils.isEmpty(hierarchyInfo)) {
            return "";
        }

        List<String> list = new ArrayList<>();
        // Reads the name and seqNo fields directly. A null entry in the list throws
        // NullPointerException here, and an entry with a null name contributes the text null
        // before its number.
        for(LessonHierarchyStruct lessonHierarchyStruct : hierarchyInfo) {
            list.add(lessonHierarchyStruct.name + lessonHierarchyStruct.seqNo);
        }
        return CollectionUtils.joinList(list, "-");
    }
}
