/*
 * Holds the smart preparation details for a lesson as Gson reads them: a support flag, the report
 * object and the lesson id the report belongs to.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PrepareDetail implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * False when absent; nothing here keeps it consistent with whether smartPrepareReport is null,
     * so check both.
     */
    @SerializedName("smart_supported") public boolean smartSupported; // 是否支持智能报告
    @SerializedName("smart_prepare_report") public SmartPrepareReport smartPrepareReport; // 智能报告信息
    @SerializedName("smart_lesson_id") public String smartLessonId; // 智能报告内容对应的Lesson ID

    /**
     * Fixed serial version for Java serialization.
     */
    private static final long serialVersionUID = 1L;

    public boolean getSmartSupported() {
        return smartSupported;
    }

    public void setSmartSupported(boolean smartSupported) {
        this.smartSupported = smartSupported;
    }

    public SmartPrepareReport getSmartPrepareReport() {
        return smartPrepareReport;
    }

    public void setSmartPrepareReport(SmartPrepareReport smartPrepareReport) {
        this.smartPrepareReport = smartPrepareReport;
    }

    public String getSmartLessonId() {
        return smartLessonId;
    }

    public void setSmartLessonId(String smartLessonId) {
        this.smartLessonId = smartLessonId;
    }
}
