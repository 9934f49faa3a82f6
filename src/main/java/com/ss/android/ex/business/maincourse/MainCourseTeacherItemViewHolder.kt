/*
 * Shows one teacher in a list row: avatar, name, age and education line, country flag, follow
 * mark, a book button and an optional underline. A list type number passed to the constructor (1
 * to 5) decides which of these parts appear and how clicks are handled. setItem fills the row
 * through bindData, which sets the fixed fields, refreshes the book button, attaches
 * detail-opening listeners and ends with the onBindInfo hook. onInit must run before any bind,
 * because every bind step uses the views it looks up. Subclasses can change the context, the page
 * info, the item list and the detail action.
 */
package com.ss.android.ex.business.maincourse

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.moduleapis.teacher.TeacherAboutBundle
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.base.widgets.ExTeacherNameFollowView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.toolkit.callback.SingleClickListener
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

open class MainCourseTeacherItemViewHolder : BaseViewHolder<TeacherInfo> {
    private var mContext: Context
    private var nameText: TextView? = null
    private var bookButton: TextView? = null
    private var avatarView: AsyncImageView? = null
    private var flagView: AsyncImageView? = null
    private var ageEduText: TextView? = null
    private var followView: ExTeacherNameFollowView? = null
    private var infoContainer: View? = null
    private var bookContainer: View? = null
    private var dividerView: View? = null
    private var teacherAdapter: RecyclerAdapter<TeacherInfo>? = null
    /**
     * Only read for list type 3, where its search name, recommend flag and algorithm label are
     * copied into the log sent when a course is opened; set it with setCalendarLog before the
     * click.
     */
    private var calendarLog = TeacherCourseCalendarLog("", "", "")

    // List type the holder is shown in; decides the follow mark, the book button and the log position
    private var viewType: Int

    constructor(itemView: View, viewType: Int) : super(itemView) {
        mContext = itemView.context
        this.viewType = viewType
    }

    constructor(parent: ViewGroup, layoutId: Int, viewType: Int) : super(parent, layoutId) {
        mContext = parent.context
        this.viewType = viewType
    }

    fun getFollowView() = followView

    fun setCalendarLog(calendarLog: TeacherCourseCalendarLog) {
        this.calendarLog = calendarLog
    }

    fun setAdapter2(teacherAdapter: RecyclerAdapter<TeacherInfo>?) {
        this.teacherAdapter = teacherAdapter
    }

    /**
     * Looks up every child view; nameText comes from inside followView, so the layout must contain
     * v_teacher_name_country or the !! throws.
     */
    override fun onInit() {
        super.onInit()
        followView = findViewById(R.id.v_teacher_name_country)
        nameText = followView!!.nameView
        avatarView = findViewById(R.id.avatar)
        bookButton = findViewById(R.id.look_detail)
        ageEduText = findViewById(R.id.school_age)
        flagView = findViewById(R.id.iv_country_flag)
        infoContainer = findViewById(R.id.ll_info_container)
        bookContainer = findViewById(R.id.ll_book_container)
        dividerView = findViewById(R.id.v_divider)
    }

    /**
     * Goes through holderContext so a subclass can supply a different context for every use of
     * context here.
     */
    override fun getContext(): Context {
        return holderContext
    }

    open val holderContext: Context
        get() = mContext

    override fun setItem(info: TeacherInfo) {
        super.setItem(info)
        bindData(info)
    }

    /**
     * Binds the row; subclasses showing other content override it.
     */
    open fun bindData(info: TeacherInfo) {
        avatarView!!.setUrl(info.avatarUrl)
        nameText!!.text = info.mName
        val formattedStrings = ArrayList<String>()
        if (info.mAge > 0) {
            // Age is shown only when positive, with a suffix attached; for example mAge 25 and a
            // non-empty edu give both parts joined by " · ", while mAge 0 and empty edu give an
            // empty join.
            formattedStrings.add(info.mAge.toString() + "岁")
        }
        if (!TextUtils.isEmpty(info.edu)) {
            formattedStrings.add(info.edu)
        }
        val join = CollectionUtils.joinList(formattedStrings, " · ")
        // Both branches end with a string, so a null join also clears the text and no stale value
        // from a recycled row stays.
        if (!TextUtils.isEmpty(join)) {
            ageEduText!!.text = join
        } else {
            ageEduText!!.text = ""
        }

        // Runs before the click listeners below and reads data, which super.setItem has already
        // set.
        updateBookButton()
        flagView!!.setUrl(info.nationalityUrl)

        // The follow mark is shown only for types 1, 4 and 5 and only if the teacher is followed;
        // it is cleared otherwise so recycled rows do not keep an old mark.
        if ((viewType == 1 || viewType == 4 || viewType == 5) && info.isFollow) {
            followView!!.setIsFollow(true)
        } else {
            followView!!.setIsFollow(false)
        }

        // Avatar and info area open the same detail page; setOnItemClickListener can later replace
        // the avatar listener.
        avatarView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDetail(context, getTeacherId(), logPosition)
            }
        })
        infoContainer!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openDetail(context, getTeacherId(), logPosition)
            }
        })

        if (dividerView != null) {
            // The last row is matched by identity (===), so an equal but separate copy still gets
            // the underline. With no teacherAdapter or an empty list, no row gets one.
            if (teacherAdapter != null && !CollectionUtils.isEmpty(teacherAdapter!!.items)) {
                if (CollectionUtils.getLast<TeacherInfo>(teacherAdapter!!.items) === data) {
                    dividerView!!.background = null
                } else {
                    dividerView!!.setBackgroundResource(R.drawable.ex_underline)
                }
            } else {
                dividerView!!.background = null
            }
        }
        // Hook for subclasses, called last so they can adjust anything set above.
        onBindInfo(info)
    }

    private fun updateBookButton() {
        // Types 1, 2 and 3 with mCanSchedule 0 get the grey disabled label and a toast on click;
        // every other case, including types 4 and 5 whatever mCanSchedule is, gets the active
        // label and opens the course page. Both the button and its container get the same listener
        // so either can be tapped.
        if ((viewType == 1 || viewType == 2 || viewType == 3) && data.mCanSchedule == 0) {
            bookButton!!.text = "约满"
            setBookButtonStyle(false)

            bookButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showNoScheduleToast()
                }
            })
            bookContainer!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showNoScheduleToast()
                }
            })
        } else {
            bookButton!!.text = "预约"
            setBookButtonStyle(true)
            bookButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openTeacherCourse()
                }
            })

            bookContainer!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openTeacherCourse()
                }
            })
        }
    }

    fun setBookButtonStyle(enable: Boolean) {
        if (enable) {
            bookButton!!.setTextColor(mContext.resources.getColor(R.color.ex_red_text_color))
            bookButton!!.setBackgroundResource(R.drawable.ex_teacher_book_button)
        } else {
            bookButton!!.setTextColor(mContext.resources.getColor(R.color.grey15))
            bookButton!!.setBackgroundResource(R.drawable.ex_teacher_book_button_disable)
        }
    }

    /**
     * The tracking report only fires when the position string equals the recommend list constant,
     * which logPosition returns for type 4; rank is the holder position plus one, so position 0
     * reports "1". The detail page always opens afterwards.
     */
    open fun openDetail(context: Context, teacherId: Long, positionForLog: String) {
        val fragmentPage = pageInfo.second

        val bundle = TeacherAboutBundle(teacherId, positionForLog, pageFragment = fragmentPage)

        if (positionForLog == TrackingEvents.LIST_VIEW_TYPE_RECOMMEND_TEACHER_LIST) {
            EventTracker.clickForeignTeacherCard()
                .itemId(teacherId.toString())
                .teacherId(teacherId)
                .lessonId("")
                .moduleName(TrackingEvents.LIST_VIEW_TYPE_MAIN_COURSE)
                .status(0)
                .page(TrackingEvents.instance.currentPage())
                .sourcePage(TrackingEvents.instance.currentPage())
                .entrancePage(TrackingEvents.instance.currentPage())
                .lastPage(TrackingEvents.instance.previousPage())
                .userId(MineModelImpl.getInstance().userId.toString())
                .rank((position + 1).toString())
                .searchKeyword("")
                .recommendFlag("")
                .environment(AppEnvironment.getInstance().appConfig().environmentType().toString())
                .algorithmLabel("")
                .extraInfo("")
                .teacherScore(data.mScore.toString())
                .report()
        }

        ServiceManager.getService(ITeacherService::class.java).openTeacherDetail(context, bundle)
    }

    /**
     * Type 1 only posts an event with the teacher and leaves the navigation to whoever listens;
     * the other types start the course activity directly with the whole item list and a fresh log
     * tagged with the page fragment.
     */
    private fun openTeacherCourse() {
        if (viewType == 1) {
            ExEventBus.post(EventManager.OnGoTeacherCourseFromBookTeacherList(data))
        } else {
            val fragmentPage = pageInfo.second
            val calendarLog = TeacherCourseCalendarLog("", "", "", fragmentPage)
            if (viewType == 3) {
                calendarLog.searchTeacherName = this.calendarLog.searchTeacherName
                calendarLog.recommendFlag = this.calendarLog.recommendFlag
                calendarLog.algorithmLabel = this.calendarLog.algorithmLabel
            }
            ServiceManager.getService(IMainCourseService::class.java).startTeacherCourseActivity(context, data,
                    adapterItems as MutableList<TeacherInfo>, logPosition, calendarLog)
        }
    }

    private fun showNoScheduleToast() {
        AppUtils.showToast("老师暂无可约课时")
    }

    override fun onBindItem(info: TeacherInfo?) {
        super.onBindItem(info)
    }

    /**
     * Returns -1 when no item is bound yet.
     */
    private fun getTeacherId(): Long {
        return if (data != null) data!!.mId else -1
    }

    /**
     * Falls back to an empty list when the holder has no adapter, so the course screen still gets
     * a list.
     */
    open val adapterItems: List<*>
        get() = if (adapter != null) adapter.items else ArrayList<Any?>()

    /**
     * Any type outside 1 to 5 gives an empty string, which matches no tracking case in openDetail.
     */
    private val logPosition: String
        get() {
            when (viewType) {
                1 -> return TrackingEvents.LIST_VIEW_TYPE_BOOK_TEACHER_LIST
                2 -> return TrackingEvents.LIST_VIEW_TYPE_MY_TEACHER_FOLLOWING
                3 -> return TrackingEvents.LIST_VIEW_TYPE_SEARCH_TEACHER_LIST
                4 -> return TrackingEvents.LIST_VIEW_TYPE_RECOMMEND_TEACHER_LIST
                5 -> return TrackingEvents.LIST_VIEW_TYPE_TEACHER_LIST4
                else -> return ""
            }
        }

    /**
     * Forces an 88 dp width; the button's layout params must be LinearLayout.LayoutParams. The
     * text lasts only until the next bind, when updateBookButton sets its own label.
     */
    fun setBookButtonText(text: String) {
        val lp = bookButton!!.layoutParams as LinearLayout.LayoutParams
        lp.width = DensityUtils.dpToPx(context, 88f)
        bookButton!!.layoutParams = lp
        bookButton!!.text = text
    }

    /**
     * Replaces the avatar and book button listeners set in bindData, so it must be called after
     * each setItem to take effect; the info area and book container keep their own listeners.
     */
    fun setOnItemClickListener(l: SingleClickListener?) {
        avatarView!!.setOnClickListener(l)
        bookButton!!.setOnClickListener(l)
        itemView.setOnClickListener(l)
    }

    /**
     * Defaults to UNKNOWN for both parts; only the fragment part is used, in openDetail and
     * openTeacherCourse.
     */
    open val pageInfo: Pair<ExPage, ExPageFragment>
        get() = Pair(ExPage.UNKNOWN, ExPageFragment.UNKNOWN)

    open fun onBindInfo(info: TeacherInfo) {
    }

    companion object
}
