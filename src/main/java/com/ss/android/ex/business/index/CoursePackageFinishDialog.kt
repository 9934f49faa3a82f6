/*
 * Shows a dialog for a finished course package with the course name, the student's name and
 * avatar, and a button that opens the report page; touching outside does not close it. Sizes are
 * computed from the display size when the dialog is constructed. onCreate pads the body container
 * to place the body vertically, and bindViews fills in the views and applies the body size.
 */
package com.ss.android.ex.business.index

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ex.base.cache.CurrentCourse
import com.ss.android.ex.base.legacy.common.dialog.ActivityDialog
import com.ss.android.ex.base.legacy.theme.ColorResolver
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.cls.ParentUserV1FinishCourseReportInfoStruct
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.web.ExWebActivity
import com.ss.android.ex.toolkit.PhoneDisplayUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * 专辑结课弹框
 */
open class CoursePackageFinishDialog(activity: Activity,
                                private val reportInfo: ParentUserV1FinishCourseReportInfoStruct) : ActivityDialog(activity) {

    private val displaySize = PhoneDisplayUtils.getDisplaySize(activity)
    private val screenWidth = displaySize.first
    private val screenHeight = displaySize.second
    private val dp44 = DensityUtils.dpToPx(context, 44f)
    /**
     * The body spans the screen width minus 44 dp on each side. For example, 1080 px wide at 3x
     * density gives 1080 − 264 = 816 px.
     */
    private val bodyWidth = screenWidth - dp44 * 2

    /**
     * Height is the width times a fixed ratio, so a body 816 px wide is about 895 px tall.
     */
    private val bodyHeight = bodyWidth * 1.097902097902098

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = mContext.window
        if (window == null) {
            dismiss()
            return
        }
        setContentView(R.layout.course_package_finish_dialog)
        setCanceledOnTouchOutside(false)
        window.setBackgroundDrawableResource(ColorResolver.resolveThemeId(R.color.material_default_window_bg))

        val dp49 = DensityUtils.dpToPx(context, 41f)
        // Bottom padding is half the height left after the body and 41 dp. For example, (1920 −
        // 123 − 895.2) / 2 = 450.9, which truncates to 450 px.
        val spaceY = ((screenHeight - dp49 - bodyHeight) / 2).toInt()
        ViewUtils.setPaddingBottom(findViewById<LinearLayout>(R.id.llBodyContainer), spaceY)

        bindViews()
    }

    private fun bindViews() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvClassName).text = reportInfo.courseName
        findViewById<AsyncImageView>(R.id.ivAvatar).setUrl(reportInfo.imageInfoStruct?.midImageUrl)
        findViewById<TextView>(R.id.tvName).text = reportInfo.studentName
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            // Opens the report URL, tracks the click and records the course id in CurrentCourse
            // before closing.
            ExWebActivity.start(context, reportInfo.reportUrl)
            EventTracker.clickViewReport().send()
            CurrentCourse.set(reportInfo.courseId)
            dismiss()
        }
        if (displaySize != null) {
            ViewUtils.setLinearSize(findViewById<LinearLayout>(R.id.llBody), bodyWidth, bodyHeight.toInt())
        }
    }

    override fun show() {
        super.show()
        ExLog.logComment("comment dialog show")
    }

    override fun dismiss() {
        super.dismiss()
    }


}
