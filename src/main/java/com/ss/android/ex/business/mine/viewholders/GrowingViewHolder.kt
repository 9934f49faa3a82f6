/*
 * Binds one ClassInfo into a timeline row of a growth list: date and time range, a DAY counter,
 * the lesson title with a mastery or rank figure, and a cover taken from the first edited video.
 * Connector lines above and below are hidden at the list edges based on the holder's adapter
 * position. The title's height and padding are set after layout from its line count. Tapping the
 * course card opens the course report through ICourseService when one exists, and otherwise shows
 * a toast.
 */
package com.ss.android.ex.business.mine.viewholders

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * Description: 成长vh
 */
class GrowingViewHolder(parent: ViewGroup?, context: Activity): BaseViewHolder<ClassInfo>(parent, R.layout.ex_growing_item_view) {

    private lateinit var lineHeaderView: View
    private lateinit var lineTailView: View
    private lateinit var dateView: TextView
    private lateinit var timeView: TextView
    private lateinit var courseContentView: View
    private lateinit var courseTitleView: TextView
    private lateinit var obtainView: TextView
    private lateinit var obtainRateView: TextView
    private lateinit var courseCoverView: AsyncImageView
    private lateinit var dayNumView: TextView

    /**
     * Context kept from the constructor's Activity; getContext returns it, and it is used both for
     * dp conversion and for starting the report activity.
     */
    private val context:Context = context
    override fun getContext(): Context {
        return context
    }

    /**
     * setItem reads these lateinit fields, which throw if read before they are assigned here.
     */
    override fun onInit() {
        super.onInit()
        lineHeaderView = findView(R.id.lineHeader)
        lineTailView = findView(R.id.lineTail)
        dateView = findView(R.id.tvDate) as TextView
        timeView = findView(R.id.tvTime) as TextView
        courseContentView = findView(R.id.rlCourseContent)
        courseTitleView = findView(R.id.tvCourseTitle) as TextView
        obtainView = findView(R.id.tvObtain) as TextView
        obtainRateView = findView(R.id.tvObtainRate) as TextView
        courseCoverView = findView(R.id.ivCourseCover) as AsyncImageView
        dayNumView = findView(R.id.tvDayNum) as TextView
    }

    override fun setItem(info: ClassInfo?) {
        super.setItem(info)
        // A null item leaves the row showing whatever it was last bound with.
        if (info == null) return
        // Position 0 hides the upper connector so the timeline starts at the first row.
        if (adapterPosition == 0) {
            lineHeaderView.visibility = View.INVISIBLE
        } else {
            lineHeaderView.visibility = View.VISIBLE
        }
        // The lower connector hides at itemCount - 2, not at the last index: with 5 items it hides
        // at position 3, while position 4 keeps its tail line.
        if (adapterPosition == adapter.itemCount - 2) {
            lineTailView.visibility = View.INVISIBLE
        } else {
            lineTailView.visibility = View.VISIBLE
        }
        dateView.text = DateUtils2.formatShortDate(info.mBeginTime)
        dateView.typeface = DinFonts.getDinAlternateBoldFont()

        timeView.text = DateUtils2.formatTimeOfDay(info.mBeginTime) + "-" + DateUtils2.formatTimeOfDay(info.mEndTime)

        val lessonContent= info.mLesson
        if (lessonContent != null) {
            courseTitleView.text = lessonContent.mLessonTitle

            // Lesson type 0 shows mastery and any other type shows rank; a negative value blanks
            // both labels, so mMasterPercentage 85 shows the mastery label with "85%", while -1
            // shows nothing.
            if (lessonContent.mLessonType == 0) {
                if (info.mMasterPercentage < 0) {
                    obtainView.text = ""
                    obtainRateView.text = ""
                } else {
                    obtainView.text = "知识点掌握度"
                    obtainRateView.text = info.mMasterPercentage.toString() + "%"
                }
            } else {
                if (info.mRankPercentage < 0) {
                    obtainView.text = ""
                    obtainRateView.text = ""
                } else {
                    obtainView.text = "学员中排名前"
                    obtainRateView.text = info.mRankPercentage.toString() + "%"
                }
            }
        } else {
            // Without a lesson all three texts are cleared so a recycled row shows no stale title
            // or figure.
            courseTitleView.text = ""
            obtainView.text = ""
            obtainRateView.text = ""
        }

        // Cleared first so an item with no usable cover does not keep the previous item's image.
        courseCoverView.setImageDrawable(null)
        info.mHistory?.let{
            if (CollectionUtils.isNotEmpty(it.mEditVideoList)) {
                val exvideo=it.mEditVideoList[0]
                if (exvideo != null && exvideo.mCover != null) {
                    // Requests the cover resized for the 115 by 86 dp view, converted to pixels
                    // for this screen.
                    courseCoverView.setUrl(AppUtils2.getResizedImageUrl(exvideo.mCover.mUrl, DensityUtils.dpToPx(context, 115f), DensityUtils.dpToPx(context,86f)))

                }
            }
        }

        dayNumView.text = "DAY " + info.mClassDay
        // Posted so it runs after layout, when the TextView has a layout and getLineCount returns
        // a real value instead of 0. One line gives a 48 dp height with 26 dp top padding; more
        // lines give 60 dp with 16 dp.
        courseTitleView.post {
            val params = courseTitleView.layoutParams
            if(courseTitleView.getLineCount() == 1) {
                params.height = DensityUtils.dpToPx(context, 48f)
                courseTitleView.layoutParams = params
                courseTitleView.setPadding(0, DensityUtils.dpToPx(context, 26f), 0, 0)
            } else {
                params.height = DensityUtils.dpToPx(context, 60f)
                courseTitleView.layoutParams = params
                courseTitleView.setPadding(0, DensityUtils.dpToPx(context, 16f), 0, 0)
            }
        }

        dayNumView.typeface = DinFonts.getDinCondensedBoldFont()
        courseContentView.setOnClickListener {
            ClickAgent.onClick(it)
            // Reads getData() at tap time instead of the info captured at bind, so a tap uses
            // whichever item is bound when it happens.
            if (getData()!!.hasCourseReport()) {
                ServiceManager.getService(ICourseService::class.java).startCourseReportActivity(context,
                    getData()!!.courseReportUrl, getData()!!.isNormalClass)

                // track
                val lesson = getData()!!.mLesson
                // The tracking event is sent only when the item has a lesson; the report opens
                // either way.
                if (lesson != null) {
                    val courseTypeStr = lesson.courseTypeStr
                    EventTracker.classRecordReport().setPosition(TrackingEvents.reportList).setCourseType(courseTypeStr).send()
                }

            } else {
                AppUtils2.showToast("精彩视频生成中，您可以查看其他课程")
            }
        }

    }

}
