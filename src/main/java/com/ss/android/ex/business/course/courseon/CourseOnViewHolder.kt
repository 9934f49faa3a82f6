/*
 * Binds one ClassInfo into a timetable list row and handles that row's actions. The row shows time
 * and status, lesson-type and preparation tags, title and unit line, teacher, and a bottom cancel
 * or patrol button. onInit looks up the views once, and setItem then runs the bind steps in a
 * fixed order; bindPatrolButton comes after bindBottomButtons, so a shown patrol button hides the
 * cancel button. A cancel click sends minor-short classes to the plan editor. For main-course
 * classes it fetches cancel reasons from BookModel into reasonList and cancelTips and then shows
 * the reason dialog; other classes get a confirm dialog. One loading dialog per holder is reused
 * across reason requests.
 */
package com.ss.android.ex.business.course.courseon

import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.text.format.DateFormat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.destructible.BaseDestructible
import com.ss.android.ex.base.destructible.IDestructible
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.ServiceModel
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonPage
import com.ss.android.ex.base.model.bean.classcancel.ClassCancelReasonStruct
import com.ss.android.ex.base.model.bean.classcancel.ScheduleRecommend
import com.ss.android.ex.base.model.bean.enums.ClassStatus
import com.ss.android.ex.base.moduleapis.classroom.IClassroom
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.moduleapis.minorcourse.IMinorCourseService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.mvp.model.ModelFactory
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.tracking.EventTracker as ExLogUtils
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.ExDateTimeUtils
import com.ss.android.ex.base.utils.ResourceUtils
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.ExCoursePreAfter
import com.ss.android.ex.base.widgets.ExCourseType
import com.ss.android.ex.base.widgets.ExTipButton
import com.ss.android.ex.base.widgets.FullPageLoadingDialogFragment
import com.ss.android.ex.business.course.CancelCourseDialog
import com.ss.android.ex.business.course.R
import com.ss.android.ex.business.course.cancel.CancelCourseReasonableDialogFragment
import com.ss.android.ex.business.course.cancel.CancelSuccessDialog
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.callback.SingleClickListener
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.image.AsyncImageView
import java.util.concurrent.TimeUnit

/**
 * The Activity is used as the FragmentActivity host for the reason and success dialogs, and
 * mExPage is passed on to CancelCourseDialog.
 */
class CourseOnViewHolder(
        private val activity: Activity, itemView: View, private val serviceModel: ServiceModel,
        private val mExPage: ExPage)
    : BaseViewHolder<ClassInfo>(itemView), View.OnClickListener, WeakHandler.IHandler {

    /**
     * All view fields stay null until onInit, and the bind methods dereference them with !!, so
     * setItem must only run after onInit.
     */
    private var timeView: TextView? = null
    private var statusView: TextView? = null
    private var courseTypeView: ExCourseType? = null
    private var prePostView: ExCoursePreAfter? = null
    private var titleView: TextView? = null
    private var teacherAvatar: AsyncImageView? = null
    private var teacherName: TextView? = null
    private var unitLessonView: TextView? = null
    private var patrolButton: ExTipButton? = null

    private var bottomLayout: LinearLayout? = null
    private var cancelButton: ExTipButton? = null

    /**
     * Assigned in the init block from itemView, then used for colors, navigation and dialogs.
     */
    private val context: Context?
    private val destructible: IDestructible
    /**
     * Created by the first reason request and shown again on later ones instead of a new fragment
     * being made.
     */
    private var loadingDialog: FullPageLoadingDialogFragment? = null
    /**
     * Cached reasons for the bound class. Each cancel click resets it to empty, so cancelCourse
     * always requests the reasons again instead of reusing an older list.
     */
    private var reasonList: List<ClassCancelReasonStruct> = emptyList()
    /**
     * Passed to the reason dialog. It holds the reply's cancel_tips only when the reply asks for
     * the auto-book tip, and is empty otherwise.
     */
    private var cancelTips = ""
    private val bookModel: BookModel = ModelFactory.createModelProvider().getModel(BookModel::class.java)

    override fun onInit() {
        super.onInit()
        timeView = findView(R.id.tv_time_inner) as TextView?
        statusView = findView(R.id.tv_course_status) as TextView?
        courseTypeView = findView(R.id.course_type) as ExCourseType?
        prePostView = findView(R.id.course_pre) as ExCoursePreAfter?
        titleView = findView(R.id.course_title) as TextView?
        teacherAvatar = findView(R.id.teacher_avatar) as AsyncImageView?
        teacherName = findView(R.id.tvTeacherName) as TextView?
        unitLessonView = findView(R.id.tvUnitLesson) as TextView?
        bottomLayout = findView(R.id.layBottom) as LinearLayout?
        cancelButton = findView(R.id.etbCancel) as ExTipButton?
        patrolButton = findView(R.id.btn_patrol) as ExTipButton?
    }

    /**
     * Every bind step sets both the shown and hidden states of its views, so a recycled row keeps
     * nothing from the previous item.
     */
    override fun setItem(item: ClassInfo) {
        super.setItem(item)
        bindTimeAndStatus(item)
        bindLessonType(item)
        bindTitleAndTeacher(item)
        bindBottomButtons(item)
        bindPatrolButton(item)
        // The listener reads data when clicked rather than capturing item, so it always opens the
        // detail page for the class currently bound to the row.
        itemView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View) {
                ServiceManager.getService(ICourseService::class.java).startCourseDetailActivity(context, data,
                        TrackingEvents.timetableList, CollectionUtils.singletonMap(TrackingEvents.typeKey, TrackingEvents.listKey))
            }
        })
    }

    private fun bindTimeAndStatus(item: ClassInfo) {
        timeView!!.text = ExDateTimeUtils.formatRelativeDate(item.mBeginTime)
        statusView!!.text = item.statusStr
        // The status text color is picked from the status value through ClassStatus, so each
        // status gets its own color.
        statusView!!.setTextColor(ResourceUtils.getColorSafe(context, ClassStatus.getColorId(item.mStatus)))
    }

    private fun bindLessonType(item: ClassInfo) {
        // Without a lesson the type tag is hidden and the pre/post tag is styled as free.
        if (item.mLesson != null) {
            val lesson = item.mLesson
            val typeStr = lesson!!.courseTypeStr2
            // An empty type string hides the type tag, but the pre/post tag still takes the
            // lesson's free flag.
            if (!TextUtils.isEmpty(typeStr)) {
                courseTypeView!!.text = typeStr
                courseTypeView!!.setIsFree(lesson.type.isFreeLesson)
                courseTypeView!!.visibility = View.VISIBLE
            } else {
                courseTypeView!!.visibility = View.GONE
            }
            prePostView!!.setIsFree(lesson.type.isFreeLesson)
        } else {
            courseTypeView!!.visibility = View.GONE
            prePostView!!.setIsFree(true)
        }

        // 课前课后（课前预习）
        val prePareStatus = item.prepareStatusStr
        // The preparation tag depends only on prepareStatusStr, whether or not a lesson exists.
        if (!TextUtils.isEmpty(prePareStatus)) {
            prePostView!!.visibility = View.VISIBLE
            prePostView!!.text = prePareStatus
        } else {
            prePostView!!.visibility = View.GONE
        }
    }

    /**
     * True only when origin is present and carries a lesson.
     */
    private fun hasOriginLesson(item: ClassInfo): Boolean {
        return item.origin?.lesson != null
    }

    private fun bindTitleAndTeacher(item: ClassInfo) {
        if (item.mLesson != null) {
            val lesson = item.mLesson
            bindTitle(item)
            bindUnitLesson(item)
        } else {
            // The title is cleared so a recycled row does not keep the previous class's title.
            titleView!!.text = ""
            unitLessonView!!.visibility = View.GONE
        }
        if (item.mTeacherInfo != null) {
            teacherAvatar!!.visibility = View.VISIBLE
            teacherName!!.visibility = View.VISIBLE
            val user = item.mTeacherInfo
            teacherAvatar!!.setUrl(user!!.avatarUrl)
            teacherName!!.text = item.mTeacherInfo!!.mName
            // The avatar and the name both open the same teacher detail page, and each reads data
            // at click time.
            teacherAvatar!!.setOnClickListener { view ->
                ServiceManager.getService(ITeacherService::class.java).startTeacherDetailActivity(itemView.context, data!!.mTeacherInfo.mId, TrackingEvents.classCard)
            }
            teacherName!!.setOnClickListener { view ->
                ServiceManager.getService(ITeacherService::class.java).startTeacherDetailActivity(itemView.context, data!!.mTeacherInfo.mId, TrackingEvents.classCard)
            }
        } else {
            // INVISIBLE rather than GONE keeps the teacher area's space, so the row layout does
            // not shift.
            teacherAvatar!!.visibility = View.INVISIBLE
            teacherName!!.visibility = View.INVISIBLE
        }
    }

    private fun bindTitle(item: ClassInfo) {
        // The origin lesson's showTitle takes priority over mLesson's mLessonTitle.
        if (hasOriginLesson(item)) {
            val origin = item.origin!!.lesson!!
            titleView!!.text = origin.showTitle
        } else {
            titleView!!.text = item.mLesson!!.mLessonTitle
        }
    }

    private fun bindUnitLesson(item: ClassInfo) {
        // The unit line is shown only for an origin lesson whose course type is minor, main or
        // trial. Its text is the origin showPhaseTitle, or if that is empty, mLesson.fitLevel. For
        // example, an empty showPhaseTitle with fitLevel "L2" shows "L2", and if both are empty
        // the line is hidden.
        if (item.hasOriginInfo() && item.origin!!.lesson != null) {
            val origin = item.origin
            val courseType = origin!!.lesson!!.courseType
            if (courseType != null && (courseType.isMinor() || courseType.isMainOrTrial())) {
                var sequence: String? = null
                if (hasOriginLesson(item)) {
                    sequence = item.origin!!.lesson!!.showPhaseTitle
                } else {
                    sequence = item.mLesson!!.unitDetail
                }
                if (TextUtils.isEmpty(sequence)) {
                    sequence = item.mLesson!!.fitLevel
                }
                if (TextUtils.isEmpty(sequence)) {
                    unitLessonView!!.visibility = View.GONE
                } else {
                    unitLessonView!!.visibility = View.VISIBLE
                    unitLessonView!!.text = sequence
                }
            } else {
                unitLessonView!!.visibility = View.GONE
            }
        } else {
            unitLessonView!!.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        v.id
    }

    /**
     * A null item hides the whole bottom bar. Otherwise the label and enabled state are chosen by
     * class kind: minor-short, public, or other.
     */
    private fun bindBottomButtons(item: ClassInfo?) {
        if (item == null) {
            hideView(bottomLayout)
            return
        }
        // Origin info with no lesson hides only the cancel button and stops, leaving
        // bottomLayout's visibility as it was.
        if (item.hasOriginInfo() && item.origin!!.lesson == null) {
            hideView(cancelButton)
            return
        }
        bottomLayout!!.visibility = View.VISIBLE
        cancelButton!!.visibility = View.VISIBLE
        // A new listener is set on each bind, so clicks act on this item.
        cancelButton!!.setOnClickListener(CancelClickListener(item))
        // For minor-short classes the button becomes a plan link. It is hidden once the term is
        // over, and otherwise it is enabled only while more than 30 minutes remain. For example, a
        // begin time of 10:00 with now at 9:45 gives a 15-minute gap, so it is disabled.
        if (item.isMinorShort) {
            if (item.isMinorOverTerm) {
                cancelButton!!.visibility = View.GONE
            } else {
                run{
                    cancelButton!!.setText("查看计划")
                    val classBegin = item.mBeginTime
                    val current = ExDateTimeUtils.defaultTimeNow
                    val gap = classBegin - current.timeInMillis
                    cancelButton!!.isEnabled = gap > THIRTY_MINUTES_MILLIS
                }
            }
        } else if (item.isPublic) {
            cancelButton!!.setText("取消课程")
            val classBegin = item.mBeginTime
            val current = ExDateTimeUtils.defaultTimeNow
            val gap = classBegin - current.timeInMillis
            run{
                // The checks run in order: a class in progress, then one about to start or within
                // 30 minutes, then the origin's isCancelable flag. A public class without origin
                // info stays disabled.
                if (item.isClassing) {
                    cancelButton!!.isEnabled = false
                } else if (item.isWillStart || item.isIn30Minutes) {
                    cancelButton!!.isEnabled = false
                } else if (item.hasOriginInfo()) {
                    cancelButton!!.isEnabled = item.origin!!.isCancelable
                } else {
                    cancelButton!!.isEnabled = false
                }
            }
            // For public classes, this 30-minute gap also limits the enabled state. For example, a begin
            // time of 10:00 with now at 9:31 gives a 29-minute gap, so the button is disabled.
            cancelButton!!.isEnabled = cancelButton!!.isEnabled && gap > THIRTY_MINUTES_MILLIS
        } else {
            // Classes that are neither minor-short nor public follow only the origin's
            // isCancelable flag, and are disabled without origin info.
            cancelButton!!.setText("取消课程")
            cancelButton!!.isEnabled = if (item.hasOriginInfo()) item.origin!!.isCancelable else false
        }
    }

    /**
     * Holds the ClassInfo from bind time and decides what a tap on the bottom button does.
     */
    private inner class CancelClickListener(data: ClassInfo) : View.OnClickListener {
        private var classInfo: ClassInfo? = null
        override fun onClick(view: View) {
            // Minor-short classes open the plan editor with the origin lesson's courseId. Every
            // other class clears the cached reasons and goes through cancelCourse.
            if (classInfo!!.isMinorShort) {
                ServiceManager.getService(IMinorCourseService::class.java).startCoursePlanEditActivity(hostContext, classInfo!!.origin!!.lesson!!.courseId,
                        TrackingEvents.timetableList)
            } else {
                classInfo!!.isMinorLong
                reasonList = emptyList()
                cancelCourse()
            }
        }

        init {
            classInfo = data
        }
    }

    /**
     * One loading dialog fragment per holder is created on first use and shown again on later
     * requests. Every reply hides it.
     */
    private fun requestCancelReasons(classId: String, showDialog: Boolean, isCancelClass: Boolean) {
        if (loadingDialog == null) {
            loadingDialog = FullPageLoadingDialogFragment.show("full_page_loading",
                    hostActivity as FragmentActivity)
        } else {
            ViewUtils.showDialogFragment(hostActivity as FragmentActivity, loadingDialog!!)
        }
        // Both onSuccess and onError hide the loading dialog, so it never stays on screen after a
        // reply.
        bookModel.queryCancelReasons(classId, object : IExCallback<ClassCancelReasonPage?> {
            override fun isEnabled(): Boolean = false

            override fun onSuccess(content: ClassCancelReasonPage?) {
                ViewUtils.hideDialogFragment(hostActivity as FragmentActivity, loadingDialog)
                // A missing or empty reason list is treated as a failure and shows the error
                // toast, unless isCancelClass is set.
                if (!CollectionUtils.isEmpty(content?.mReasonList)) {
                    reasonList = content!!.mReasonList
                    run{
                        for (reason in reasonList) {
                            // Each reason is stamped with the class ids of the item bound when the
                            // reply arrives, so the dialog can identify the class being cancelled.
                            reason.classId = data!!.classIdLong
                            reason.classIdStr = data!!.classIdStr
                        }
                        // The tip is shown only when the response asks for the auto-book tip.
                        // Otherwise it is cleared.
                        if (content.showAutoBookTip()) {
                            cancelTips = content.cancel_tips
                        } else {
                            cancelTips = ""
                        }
                        // With showDialog false the reasons and tip are only cached for a later
                        // showReasonableDialog.
                        if (showDialog) {
                            showReasonableDialog()
                        }
                    }
                } else {
                    // With isCancelClass set, an empty reply ends silently with no toast. The only
                    // caller here passes false.
                    if (isCancelClass) {
                        return
                    }
                    ToastUtils.showLongToast(hostActivity, "网络错误，请稍后重试")
                }
            }

            // Errors show the same network toast and leave reasonList and cancelTips unchanged.
            override fun onError(error: IExCallback.ERROR, code: Int, errMsg: String) {
                ToastUtils.showLongToast(hostActivity, "网络错误，请稍后重试")
                ViewUtils.hideDialogFragment(hostActivity as FragmentActivity, loadingDialog)
            }
        })
    }

    private fun showReasonableDialog() {
        // Nothing is shown without reasons, so a failed request never opens an empty dialog.
        if (CollectionUtils.isEmpty(reasonList)) {
            return
        }
        CancelCourseReasonableDialogFragment
                .Factory.newInstance(activity as FragmentActivity, data, TrackingEvents.timetableList, reasonList)
                .setup(object : CancelCourseReasonableDialogFragment.CancelListener {
                    // After a cancellation, a ScheduleRecommend carrying the reason code and the
                    // cancelled class id is handed to the success dialog.
                    override fun onCancelTimeChanged(reasonCode: Long) {
                        val recommend = ScheduleRecommend()
                        recommend.reasonCode = reasonCode
                        recommend.classIdCanceled = data!!.classIdStr
                        CancelSuccessDialog.show("cancel_success1", activity as FragmentActivity,
                                recommend)
                    }

                    override fun onReasonSelected(reason: ClassCancelReasonStruct) {
                        // do nothing
                    }

                    override fun onDismiss() {
                        // do nothing
                    }
                }, cancelTips, activity)
    }

    /**
     * 取消课程
     */
    private fun cancelCourse() {
        // Main-course classes go through the reason flow, and all others go through
        // CancelCourseDialog's confirm step.
        val classInfo = data
        if (classInfo?.isCourseTypeMain as Boolean) {
            // A cached list opens the dialog at once; otherwise the reasons are requested with
            // showDialog true, so the dialog opens when they arrive.
            if (!CollectionUtils.isEmpty(reasonList)) {
                showReasonableDialog()
            } else {
                requestCancelReasons(data!!.classIdStr, true, false)
            }
        } else {
            // The dialog gets the shared bookModel and the page, then asks the user to confirm
            // cancelling the bound class.
            val cancelCourseDialog = CancelCourseDialog(context, bookModel, TrackingEvents.timetableList)
            cancelCourseDialog.setPage(mExPage)
            cancelCourseDialog.showConfirm(data)
        }
    }

    private fun bindPatrolButton(item: ClassInfo) {
        // When a patrol view is needed it replaces the cancel button. The order in setItem means
        // this overrides whatever bindBottomButtons set.
        if (item.needShowPatrol()) {
            // The appear event is sent only when the button goes from hidden to visible, so
            // rebinding a row that already shows it sends nothing.
            if (patrolButton!!.visibility != View.VISIBLE) ExLogUtils.watchClassAppear().setSource(TrackingEvents.timetableList).send()
            cancelButton!!.visibility = View.GONE
            patrolButton!!.visibility = View.VISIBLE
            patrolButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    enterClassroom(item)
                }
            })
        } else {
            patrolButton!!.visibility = View.GONE
        }
    }

    private fun enterClassroom(item: ClassInfo) {
        // The holder's context is cast to BaseActivity for the classroom service, together with
        // the numeric class id.
        ServiceManager.getService(IClassroom::class.java).tryEnterClassroom(context as BaseActivity?, item.classIdLong, TrackingEvents.timetableList)
    }

    override fun handleMsg(msg: Message) {
        when (msg.what) {
            else -> {}
        }
    }

    /**
     * Its onDestroy does nothing, so destroying it frees no resources held by the holder.
     */
    private inner class Destructible : BaseDestructible() {
        override fun onDestroy() = Unit
    }

    companion object {
        /**
         * The 30-minute limit used by both the minor-short and public enable checks.
         */
        private val THIRTY_MINUTES_MILLIS = TimeUnit.MINUTES.toMillis(30)
    }

    /**
     * The init block sits last, so it runs after the property initializers. context is therefore
     * first assigned here, before any bind method can use it.
     */
    init {
        destructible = Destructible()
        context = itemView.context
        DateFormat.getLongDateFormat(context)
    }
}
