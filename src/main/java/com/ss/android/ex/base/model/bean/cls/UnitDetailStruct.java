/*
 * Holds one unit of a course as Gson reads it from JSON, exposed both as public fields and as
 * plain getters and setters. The unit is identified by unitId, its position by termNo, and its
 * lesson span by beginLessonNo to endLessonNo. Numeric keys missing from the JSON read as 0, and
 * missing text reads as null. The class implements Serializable, so instances can be passed whole
 * through Java serialization.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 单元详情
 */
public class UnitDetailStruct implements Serializable {
    /**
     * Static, so Gson by default and Java serialization skip it; no method here uses it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1 so that serialized copies survive compatible field changes; changing it makes
     * older data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 单元ID
     */
    @SerializedName("unit_id")
    public int unitId;
    /**
     * 单元名字
     */
    @SerializedName("term_name")
    public String termName;
    /**
     * 单元主题
     */
    @SerializedName("term_topic")
    public String termTopic;
    /**
     * 起始节课号
     */
    @SerializedName("begin_lesson_no")
    public int beginLessonNo;
    /**
     * 结束节课号
     */
    @SerializedName("end_lesson_no")
    public int endLessonNo;
    /**
     * 单元内容
     */
    @SerializedName("content")
    public String content;
    /**
     * 第几单元
     */
    @SerializedName("term_no")
    public int termNo;
    /**
     * term ID
     */
    @SerializedName("term_id")
    public int termId;
    /**
     * 学习状态
     */
    @SerializedName("status")
    public int status;

    /**
     * The accessors from here on do nothing beyond the field read or write, so the public fields
     * and these methods always agree.
     */
    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getTermTopic() {
        return termTopic;
    }

    public void setTermTopic(String termTopic) {
        this.termTopic = termTopic;
    }

    public int getBeginLessonNo() {
        return beginLessonNo;
    }

    /**
     * Accepts any int, including zero and negatives, and does not compare it with endLessonNo.
     */
    public void setBeginLessonNo(int beginLessonNo) {
        this.beginLessonNo = beginLessonNo;
    }

    public int getEndLessonNo() {
        return endLessonNo;
    }

    public void setEndLessonNo(int endLessonNo) {
        this.endLessonNo = endLessonNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTermNo() {
        return termNo;
    }

    public void setTermNo(int termNo) {
        this.termNo = termNo;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
