/*
 * State of the report for a finished course: 0 unknown, 1 being generated, 2 generated. Gson maps
 * each code string through SerializedName.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  FinishCourseReportStatus {
    @SerializedName("0")
    finish_course_report_status_unknown(0),
    @SerializedName("1")
    finish_course_report_status_generating(1), // 报告生成中
    @SerializedName("2")
    finish_course_report_status_generated(2), // 报告已生成
    ;

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Package-private code with no accessor in this enum.
     */
    int code;

    FinishCourseReportStatus(int code) {
        this.code = code;
    }
}
