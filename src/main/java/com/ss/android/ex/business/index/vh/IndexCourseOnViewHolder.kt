/*
 * Renders the home page's upcoming-course row, switching between a filled card for the first class
 * in a list and an empty-state card that invites booking. bindCourseList picks which card shows
 * and wires the subtitle's "more" link, then bindCourse fills the filled card's texts and teacher
 * avatar, and shows either a status label or a patrol entry. Every click handler first calls
 * ClickAgent, then either opens a page through a service fetched from ServiceManager or posts a
 * HostSwitchEvent on EventBus. The three shared listener objects also send a tracking event. The
 * patrol entry loops a fade animation on blueView, and the shared animating flag decides whether
 * that loop keeps going: startBlueAnimation sets it and resetAnimating clears it.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.enums.ClassStatus
import com.ss.android.ex.base.moduleapis.classroom.IClassroom
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ResourceUtils
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.ExCourseType
import com.ss.android.ex.business.index.R
import com.ss.android.ex.context.HostFragmentTags
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.image.AsyncImageView
import com.ss.android.messagebus.EventBus

/**
 * 首页-正在上的课
 */
class IndexCourseOnViewHolder(activity: Activity, parent: ViewGroup) :
        ExBaseRecyclerViewHolder(activity, LayoutInflater.from(activity)
                .inflate(R.layout.ex_index_course_on_view_new, parent, false)) {
    /**
     * These fields are filled once by initViews and later dereferenced with !!, so an id missing
     * from the inflated layout leaves its field null and the first !! on it throws.
     */
    private var subTitleView: ExIndexSubTitleView? = null
    private var courseCard: CardView? = null
    private var timeText: TextView? = null
    private var statusText: TextView? = null
    private var courseTypeView: ExCourseType? = null
    private var titleText: TextView? = null
    private var avatarView: AsyncImageView? = null
    private var teacherNameText: TextView? = null
    private var fitLevelText: TextView? = null

    private var emptyCourseCard: CardView? = null
    private var emptyBookButton: TextView? = null
    private var emptyTipTitle: TextView? = null
    private var emptyTipDesc: TextView? = null
    private var iconView: ImageView? = null
    private var patrolLayout: View? = null
    private var blueView: View? = null
    /**
     * True while the patrol fade should keep looping. onAnimationEnd reads it to choose between
     * restarting the set and playing a single fade-in back to visible. It is cleared 3000 ms after
     * a bind or when the patrol entry is tapped.
     */
    private var animating = false


    /**
     * Gives the subtitle a default title before any bind. Both branches of bindCourseList then set
     * their own title.
     */
    init {
        initViews()
        subTitleView!!.setTitle("近期课程")
        subTitleView!!.setMarginTop(10)
    }

    private fun initViews() {
        subTitleView = findView(R.id.v_title_view) as ExIndexSubTitleView?
        courseCard = findView(R.id.v_card_course) as CardView?
        timeText = findView(R.id.tv_time) as TextView?
        statusText = findView(R.id.tv_status) as TextView?
        courseTypeView = findView(R.id.v_course_type) as ExCourseType?
        titleText = courseCard?.findViewById<TextView>(R.id.tv_title)
        avatarView = findView(R.id.iv_avatar) as AsyncImageView?
        teacherNameText = findView(R.id.tv_teacher_name) as TextView?
        fitLevelText = findView(R.id.v_fit_level) as TextView?

        emptyCourseCard = findView(R.id.v_card_course_empty) as CardView?
        emptyBookButton = findView(R.id.tvEmptyCourseBook) as TextView?
        emptyTipTitle = findView(R.id.tvEmptyCourseTipTitle) as TextView?
        emptyTipDesc = findView(R.id.tvEmptyCourseTipDesc) as TextView?
        iconView = findView(R.id.iv_icon) as ImageView?

        patrolLayout = findView(R.id.ll_patrol) as View?
        blueView = findView(R.id.iv_blue) as View?
    }

    fun bindCourseList(classInfoList: List<ClassInfo>) {
        // The filled card is used only when the list has entries and its first entry lacks
        // isMemberClassOnIndexFlag. An empty list, or a flagged first entry, falls to the
        // empty-state card. Only the first entry is displayed.
        if (!CollectionUtils.isEmpty(classInfoList) && !classInfoList.get(0).isMemberClassOnIndexFlag) {
            subTitleView!!.setTitle("近期课程")
            // Counts every entry, including those not shown. A list of 3 produces "3节待上课程".
            val next = CollectionUtils.sizeOf(classInfoList)
            subTitleView!!.setMoreText("${next}节待上课程")
            subTitleView!!.setMoreVisibility(true)
            subTitleView!!.visibility = View.VISIBLE
            courseCard!!.visibility = View.VISIBLE
            emptyCourseCard!!.visibility = View.GONE
            // The listeners are singleton objects with no captured state, so rebinding reuses the
            // same instance.
            subTitleView!!.setMoreClick(MoreCourseClick)
            bindCourse(classInfoList.get(0))
        } else {
            courseCard!!.visibility = View.GONE
            emptyCourseCard!!.visibility = View.VISIBLE
            emptyBookButton!!.setOnClickListener(BookCourseClick)

            subTitleView!!.setMoreText("已上课程")
            subTitleView!!.setMoreVisibility(true)
            subTitleView!!.visibility = View.VISIBLE
            subTitleView!!.setTitle("近期暂无课程")

            subTitleView!!.setMoreClick(NoCourseMoreClick)
        }
    }

    /**
     * Differs from MoreCourseClick in two ways: it tracks position completeList instead of
     * timetableList, and it passes 1 instead of 0 as the second HostSwitchEvent argument.
     */
    private object NoCourseMoreClick : View.OnClickListener {
        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            EventTracker.enterCourse()
                    .position(TrackingEvents.completeList)
                    .type(TrackingEvents.DEFAULT)
                    .enterFrom(TrackingEvents.homePage)
                    .send()

            // The row does not navigate itself. It posts this event, which asks whatever handles
            // HostSwitchEvent to switch to the course-center tab.
            val event = EventManager.HostSwitchEvent(HostFragmentTags.TAG_COURSE_CENTER.index,
                    1, TrackingEvents.homePage)
            EventBus.post(event)
        }
    }

    private object MoreCourseClick : View.OnClickListener {
        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            EventTracker.enterCourse()
                    .position(TrackingEvents.timetableList)
                    .type(TrackingEvents.DEFAULT)
                    .enterFrom(TrackingEvents.homePage)
                    .send()

            val event = EventManager.HostSwitchEvent(HostFragmentTags.TAG_COURSE_CENTER.index,
                    0, TrackingEvents.homePage)
            EventBus.post(event)
        }
    }

    private object BookCourseClick : View.OnClickListener {
        override fun onClick(v: View) {
            ClickAgent.onClick(v)
            EventTracker.enterReserveMiddlePage()
                    .enterFrom(TrackingEvents.homePage)
                    .send()
            // Uses the one-argument HostSwitchEvent constructor, so the value the other listeners
            // pass as 0 or 1 is left to that constructor.
            val event = EventManager.HostSwitchEvent(HostFragmentTags.TAG_COURSE_CENTER.index)
            EventBus.post(event)
        }
    }

    private fun bindCourse(data: ClassInfo?) {

        if (data == null) {
            hideItemView()
            return
        }

        // A new listener is made on each bind and captures this data, so a recycled holder always
        // opens the class it currently shows.
        courseCard!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ClickAgent.onClick(v)
                ServiceManager.getService(ICourseService::class.java)
                    .startCourseDetailActivity(activity, data, TrackingEvents.homePage,
                        CollectionUtils.singletonMap(TrackingEvents.typeKey, TrackingEvents.listKey))
            }
        })

        if (data.mLesson != null) {
            val mLesson = data.mLesson
            courseTypeView!!.setText(mLesson.courseTypeStr2)
            val type = data.mLesson.type
            courseTypeView!!.setIsFree(type.isFreeLesson)
            // The origin's lesson takes priority over mLesson for both the title and the fit-level
            // text.
            if (data.getOrigin() != null && data.getOrigin().lesson != null) {
                titleText!!.text = data.getOrigin().lesson.showTitle
                fitLevelText!!.text = data.getOrigin().lesson.showPhaseTitle
            } else {
                titleText!!.text = data.mLesson.mLessonTitle
                val fitLevelNewIndexCourseOn = data.mLesson.getFitLevelNewIndexCourseOn()
                // Both branches leave fitLevelText visible. An empty value only clears the text.
                if (TextUtils.isEmpty(fitLevelNewIndexCourseOn)) {
                    fitLevelText!!.text = ""
                    fitLevelText!!.visibility = View.VISIBLE
                } else {
                    fitLevelText!!.visibility = View.VISIBLE
                    fitLevelText!!.text = fitLevelNewIndexCourseOn
                }
            }
        }
        // Set from mBeginTime whether or not a lesson is present.
        timeText!!.text = DateUtils2.formatRelativeDate(data.mBeginTime)

        if (data.mTeacherInfo != null) {
            teacherNameText!!.text = data.mTeacherInfo.mName
            val teacherInfo = data.mTeacherInfo
            val avatarUrl = teacherInfo.getAvatarUrl()
            avatarView!!.setUrl(avatarUrl)
            avatarView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ClickAgent.onClick(v)
                    ServiceManager.getService(ITeacherService::class.java)
                            .startTeacherDetailActivity(
                                    context, if (data.mTeacherInfo == null) 0 else data.mTeacherInfo.mId,
                                TrackingEvents.classCard)
                }
            })
        }

        // The appearance event is sent on every bind that shows the patrol entry, so rebinding the
        // same class sends it again.
        if (data.needShowPatrol()) {
            EventTracker.watchClassAppear()
                    .enterFrom(TrackingEvents.homePage)
                    .send()
            patrolLayout!!.visibility = View.VISIBLE
            patrolLayout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ClickAgent.onClick(v)
                    // Only clears the flag. The cycle already running still finishes, then
                    // onAnimationEnd plays the restoring fade-in instead of looping.
                    resetAnimating(blueView)
                    val classroom = ServiceManager.getService(IClassroom::class.java)
                    // Requires the holder's context to be a BaseActivity, or this cast throws.
                    classroom.tryEnterClassroom(context as BaseActivity, data.classIdLong, TrackingEvents.homePage)
                }
            })
            statusText!!.visibility = View.GONE
            // Cancels any animation left on blueView from an earlier bind before a fresh set is
            // started.
            blueView!!.clearAnimation()
            startBlueAnimation(blueView)
            // Each cycle lasts 760 ms (580 ms offset plus a 180 ms fade-out). The fourth cycle
            // runs from 2280 to 3040 ms, so clearing the flag at 3000 ms lets that cycle end and
            // then restores the view.
            blueView!!.postDelayed(object : Runnable {
                override fun run() {
                    resetAnimating(blueView) // 3s后才重置
                }
            }, 3000)
        } else {
            patrolLayout!!.visibility = View.GONE
            statusText!!.visibility = View.VISIBLE
            statusText!!.text = data.statusStrForIndex
            statusText!!.setTextColor(ResourceUtils.getColorSafe(activity, ClassStatus.getColorId(data.mStatus)))
        }
    }

    /**
     * The loop is not stopped here. It ends at the next onAnimationEnd that sees the flag false.
     */
    private fun resetAnimating(blueView: View?) {
        animating = false
    }

    /**
     * Timeline of one cycle: fade in from 0 to 180 ms, hold at full alpha until 580 ms, then fade
     * out from 580 to 760 ms. fillAfter on the fade-out leaves blueView at alpha 0 when the set
     * ends. AnimationSet(false) lets each child keep its own interpolator.
     */
    private fun startBlueAnimation(blueView: View?) {
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = 180
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 180
        // The offset counts from the start of the set, so the fade-out begins 400 ms after the
        // fade-in completes.
        fadeOut.setStartOffset(580) // CHECKSTYLE.IGNORE: MagicNumber
        fadeOut.fillAfter = true
        val animationSet = AnimationSet(false)
        animationSet.addAnimation(fadeIn)
        animationSet.addAnimation(fadeOut)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Restarts the same set instance, so the loop lasts as long as the flag stays
                // true.
                if (animating) { // 混合动画只要执行不被重置，可以一直替换
                    blueView!!.startAnimation(animationSet) // 循环动画只运行一次，循环到结束后再重新设置出来
                } else {
                    // Brings blueView back to visible over 180 ms, since fillAfter left it at
                    // alpha 0.
                    val restoreFadeIn = ViewUtils.createAlphaAnimation(0f, 1f, 180)
                    blueView!!.startAnimation(restoreFadeIn) // 恢复原来的状态
                }
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        // Set before starting so that the first onAnimationEnd already sees true.
        animating = true
        blueView!!.startAnimation(animationSet)
    }
}
