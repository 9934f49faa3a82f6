/*
 * Gson-mapped summary of a finished-course report, with course id and name, student nickname,
 * avatar and report URL; isValid gates its use and test builds a sample.
 */
package com.ss.android.ex.base.model.bean.cls

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ParentUserV1FinishCourseReportInfoStruct : Serializable {
    @SerializedName("course_id")
    var courseId: Long = -1L

    /**
     * Read-only alias that returns courseId's current value.
     */
    val courseIdX
        get() = courseId

    @SerializedName("course_name")
    var courseName: String? = null

    @SerializedName("student_nickname")
    var studentName: String? = null

    @SerializedName("avatar")
    var imageInfoStruct: ImageInfoStruct? = null

    @SerializedName("report_url")
    var reportUrl: String? = null

    /**
     * True only for a positive course id with a non-empty report URL; the default id -1 or a null
     * URL gives false.
     */
    val isValid: Boolean
        get() = if (courseId > 0) {
            reportUrl?.isNotEmpty() == true
        } else {
            false
        }

    companion object {
        private const val serialVersionUID = 1L

        @JvmStatic
        val test: ParentUserV1FinishCourseReportInfoStruct
            get() {
                return ParentUserV1FinishCourseReportInfoStruct().apply {
                    // The current time in milliseconds gives a positive id, so the sample passes
                    // isValid.
                    this.courseId = System.currentTimeMillis()
                    this.courseName = "课程名称 test"
                    this.studentName = "lily"
                    this.reportUrl = "https://www.site.example/mobile/agreement/protocol"
                }
            }
    }
}
