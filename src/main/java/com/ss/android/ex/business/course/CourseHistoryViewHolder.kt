/*
 * Binds one finished class into a history row and wires its three tap targets. setItem fills the
 * texts and avatar from ClassInfo, decides whether the report and rating actions appear, and
 * installs click handlers. Each handler first calls the optional ListItemListener with the row's
 * position and class id, then starts the next screen through ICourseService or PageRouter. Holders
 * come from the shared Factory, which inflates the row layout and attaches the listener.
 */
package com.ss.android.ex.business.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.image.AsyncImageView

/**
 * One completed class in the history list: time, type, title and teacher, with the class report
 * and rating the teacher as actions. Tapping the row opens the class detail. Before an action
 * opens another screen the listener is told, so the list can reload that class on return.
 */
class CourseHistoryViewHolder(itemView: View, private val page: ExPage?) : BaseViewHolder<ClassInfo>(itemView) {

    /**
     * Told which row is about to leave for another screen.
     */
    interface ListItemListener {
        fun onActionRequested(position: Int, classId: Long)
    }

    /**
     * Null is allowed: taps then still open their screens, only without the notice.
     */
    private var listener: ListItemListener? = null
    private val timeView: TextView = itemView.findViewById(R.id.tv_history_time)
    private val typeView: TextView = itemView.findViewById(R.id.tv_history_type)
    private val titleView: TextView = itemView.findViewById(R.id.tv_history_title)
    private val teacherView: TextView = itemView.findViewById(R.id.tv_history_teacher)
    private val avatarView: AsyncImageView = itemView.findViewById(R.id.iv_history_avatar)
    private val reportView: TextView = itemView.findViewById(R.id.tv_history_report)
    private val evaluateView: TextView = itemView.findViewById(R.id.tv_history_evaluate)

    fun setListener(listener: ListItemListener?) {
        this.listener = listener
    }

    override fun setItem(item: ClassInfo) {
        super.setItem(item)
        timeView.text = ExDateTimeUtils.formatRelativeDate(item.mBeginTime)
        // A class without a course type shows an empty label rather than keeping a previous row's
        // text.
        typeView.text = if (item.hasCourseType()) CourseType.getCourseTypeToStr(item.courseType.type) else ""
        titleView.text = item.mLesson?.mLessonTitle ?: ""
        teacherView.text = item.mTeacherInfo?.mName ?: ""
        avatarView.setUrl(item.mTeacherInfo?.mAvatarUrl)

        // The report action needs both a normally finished class and an existing report; its label
        // is set either way, choosing the unread wording when isReportRead is false.
        val hasReport = item.isCourseFinishNormal && item.hasCourseReport()
        reportView.visibility = if (hasReport) View.VISIBLE else View.GONE
        reportView.text = if (item.isReportRead) "课程报告" else "课程报告（未读）"
        reportView.setOnClickListener {
            // adapterPosition is read at tap time, not at bind time, so the listener gets where
            // the row sits now even if rows above it have moved.
            listener?.onActionRequested(adapterPosition, item.classIdLong)
            ServiceManager.getService(ICourseService::class.java)
                    .startCourseReportActivity(hostContext, item.courseReportUrl, item.isNormalClass)
        }

        // Rating is offered once per class: a normally finished class that has already been
        // evaluated hides the action.
        val canEvaluate = item.isCourseFinishNormal && !item.hasEvaluated()
        evaluateView.visibility = if (canEvaluate) View.VISIBLE else View.GONE
        evaluateView.setOnClickListener {
            listener?.onActionRequested(adapterPosition, item.classIdLong)
            PageRouter.buildRoute(hostContext, "//teacher/evaluate_teacher")
                    .put("class_id", item.classIdLong)
                    .put("from", TrackingEvents.completeList)
                    .open()
        }

        // Each bind replaces all three click handlers, so a recycled holder acts on the item it
        // currently shows, not one bound earlier.
        itemView.setOnClickListener {
            listener?.onActionRequested(adapterPosition, item.classIdLong)
            ServiceManager.getService(ICourseService::class.java)
                    .startCourseDetailActivity(hostContext, item, TrackingEvents.completeList, emptyMap())
        }
    }

    /**
     * Builds holders for the history list; the listener argument may be set later through
     * setListener.
     */
    class Factory {
        fun createViewHolder(context: Context?, parent: ViewGroup, listener: ListItemListener?, page: ExPage?): CourseHistoryViewHolder {
            // A null context falls back to the parent's; the row is inflated with attachToRoot
            // false because the RecyclerView adds it itself.
            val view = LayoutInflater.from(context ?: parent.context).inflate(R.layout.ex_course_history_item, parent, false)
            return CourseHistoryViewHolder(view, page).apply { setListener(listener) }
        }
    }

    companion object {
        @JvmField
        val factory = Factory()
    }
}
