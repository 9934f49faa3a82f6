/*
 * Carries the basic prepare information for a student: prepare type, DoStatus and smart lesson ID,
 * mapped from JSON by Gson and exposed through plain getters and setters.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.DoStatus;
import com.ss.android.ex.base.model.bean.enums.PrepareType;

import java.io.Serializable;

public class StudentPrepareSummaryStruct implements Serializable {

    /**
     * 返回prepare信息的基础struct
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * StudentPrepareDetailsStruct repeats these three keys and adds a report. Neither class
     * extends the other, so a key change made here does not carry over to that class.
     */
    @SerializedName(value = "prepare_type")
    public PrepareType prepareType;

    @SerializedName(value = "status")
    public DoStatus status;

    @SerializedName(value = "smart_lesson_id")
    public String smartLessonId;

    public PrepareType getPrepareType() {
        return prepareType;
    }

    public void setPrepareType(PrepareType prepareType) {
        this.prepareType = prepareType;
    }

    public DoStatus getStatus() {
        return status;
    }

    public void setStatus(DoStatus status) {
        this.status = status;
    }

    public String getSmartLessonId() {
        return smartLessonId;
    }

    public void setSmartLessonId(String smartLessonId) {
        this.smartLessonId = smartLessonId;
    }
}
