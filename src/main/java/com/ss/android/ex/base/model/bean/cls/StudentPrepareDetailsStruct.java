/*
 * Holds the detailed prepare state for a student: the same prepare type, status and smart lesson
 * ID keys as StudentPrepareSummaryStruct, plus a nested SmartPrepareReport under
 * "smart_prepare_report". Gson fills all four fields, and the accessors read and write them
 * directly.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.DoStatus;
import com.ss.android.ex.base.model.bean.enums.PrepareType;

import java.io.Serializable;

public class StudentPrepareDetailsStruct implements Serializable {

    /**
     * prepare详情
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "prepare_type")
    public PrepareType prepareType;

    @SerializedName(value = "status")
    public DoStatus status;

    /**
     * The lesson ID is kept as a String here, not as a number.
     */
    @SerializedName(value = "smart_lesson_id")
    public String smartLessonId;

    /**
     * Null whenever the JSON has no "smart_prepare_report" key, so callers must check it before
     * reading scores or comments from it.
     */
    @SerializedName(value = "smart_prepare_report")
    public SmartPrepareReport smartPrepareReport;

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

    public SmartPrepareReport getSmartPrepareReport() {
        return smartPrepareReport;
    }

    public void setSmartPrepareReport(SmartPrepareReport smartPrepareReport) {
        this.smartPrepareReport = smartPrepareReport;
    }
}
