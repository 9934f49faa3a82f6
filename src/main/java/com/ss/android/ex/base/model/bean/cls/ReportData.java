/*
 * Holds a course's report settings, filled by Gson from the JSON keys is_support and
 * report_template, and kept Serializable so it can travel inside a serialized
 * SingleCourseStructureData.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportData implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("is_support")
    public boolean isSupport;
    @SerializedName("report_template")
    public int reportTemplate;

    /**
     * Returns false when is_support was missing from the JSON, since Gson leaves the primitive at
     * its default.
     */
    public boolean getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(boolean isSupport) {
        this.isSupport = isSupport;
    }

    public int getReportTemplate() {
        return reportTemplate;
    }

    public void setReportTemplate(int reportTemplate) {
        this.reportTemplate = reportTemplate;
    }
}
