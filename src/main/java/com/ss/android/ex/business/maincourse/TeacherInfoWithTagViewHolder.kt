/*
 * Binds one teacher row in a list: the avatar, the name with its nationality flag, a
 * rating-and-education line, two tag rows, a book button and a divider. onInit looks up every view
 * once, and setItem then fills them for each item and wires the clicks, calling bindBookButton,
 * bindTagRows and finally the onBindExtra hook that subclasses may override. The constructor's
 * type selects the behaviour: types 1–3 can show a fully booked button, type 1 posts bookings
 * through the event bus, and types 1–5 map to a tracking position that is passed when pages are
 * opened. Each bind resets the click listeners, so setInterceptor has to be called after setItem
 * to take effect.
 */
package com.ss.android.ex.business.maincourse

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.ExEventBus
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.ExPageFragment
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.moduleapis.teacher.ITeacherService
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.base.widgets.TeacherNameFlagView2
import com.ss.android.ex.business.maincourse.bookfilter.ExTeacherTagRowView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.toolkit.callback.Consumer
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.toolkit.utils.SpanUtils
import com.ss.android.image.AsyncImageView
import java.util.ArrayList

/**
 * 老师基本信息,带有评分和标签展示的View Holder
 * */
open class TeacherInfoWithTagViewHolder(parent: ViewGroup, layoutId: Int, private var type: Int)
    : BaseViewHolder<TeacherInfo>(parent, layoutId) {

    companion object

    /**
     * Text view supplied by the name-and-flag widget, so the name is written into that widget
     * rather than into a separate view.
     */
    private var leftText: TextView? = null
    private var lookDetailView: TextView? = null
    private var avatarView: AsyncImageView? = null
    private var schoolAgeView: TextView? = null
    private var teacherNameFlagView: TeacherNameFlagView2? = null
    private var infoContainer: View? = null
    private var bookContainer: View? = null
    private var tagRow1: ExTeacherTagRowView? = null
    private var tagRow2: ExTeacherTagRowView? = null
    private var dividerView: View? = null
    /**
     * Only used to find the last row for the divider, and it stays null unless setAdapter3 is
     * called; while it is null or empty, every row clears its divider.
     */
    private var teacherAdapter: RecyclerAdapter<TeacherInfo>? = null

    private var firstTwoRowLayout: LinearLayout? = null

    /**
     * Taken from the parent at construction and returned by getContext3, which the resource
     * lookups and page-opening calls use.
     */
    private var holderContext: Context = parent.context

    fun setAdapter3(adapter: RecyclerAdapter<TeacherInfo>?) {
        teacherAdapter = adapter
    }

    override fun onInit() {
        super.onInit()
        teacherNameFlagView = findView(R.id.v_teacher_name_country)
        // Requires the layout to contain the name-flag view, so a layout without it fails here,
        // before any binding.
        leftText = teacherNameFlagView!!.leftText
        firstTwoRowLayout = findView(R.id.llFirstTwoRow)
        avatarView = findView(R.id.avatar)
        lookDetailView = findView(R.id.look_detail)
        schoolAgeView = findView(R.id.school_age)
        infoContainer = findView(R.id.ll_info_container)
        bookContainer = findView(R.id.ll_book_container)
        dividerView = findView(R.id.v_divider)
        tagRow1 = findView(R.id.vTagRow1)
        tagRow2 = findView(R.id.vTagRow2)
    }

    override fun getContext3(): Context = holderContext

    override fun setItem(info: TeacherInfo) {
        super.setItem(info)
        avatarView!!.setUrl(info.avatarUrl)
        leftText!!.text = info.mName
        // Without a positive score this placeholder stays. A positive score is shown in red, with
        // ".0分" appended to its string form. Because either text is non-empty, education is then
        // joined after it with " · ", for example placeholder · edu.
        schoolAgeView?.text = "暂无评分"
        if (info.mScore > 0) {
            val span = SpanUtils.coloredText(info.mScore.toString() + ".0分",
                getContext3().resources.getColor(R.color.ex_red_text_color))
            schoolAgeView?.text = span
        }
        if (!TextUtils.isEmpty(info.edu)) {
            if (!TextUtils.isEmpty(schoolAgeView?.text)) {
                schoolAgeView?.append(" · ")
                schoolAgeView?.append(info.edu.toString())
            } else {
                schoolAgeView?.text = info.edu.toString()
            }
        }
        bindBookButton()

        teacherNameFlagView?.setFlagUrl(info.nationalityUrl, 16f, 12f)
        onBindFinished()
        // The avatar and the info area both open teacher details with the item's id (-1 when no
        // item is bound) and the tracking position for this list type.
        avatarView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openTeacherDetail(getContext3(), getTeacherId(), getPositionForLog())
            }
        })
        infoContainer!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openTeacherDetail(getContext3(), getTeacherId(), getPositionForLog())
            }
        })
        // Rows followed by more rows get an underline. The last row gets none; it is found by
        // identity comparison with the adapter's last element. Every row also gets none when the
        // adapter or its data is missing.
        if (dividerView != null) {
            if (teacherAdapter != null && !CollectionUtils.isEmpty(teacherAdapter!!.getData())) {
                // the last item of the list has no underline
                if (CollectionUtils.getLast(teacherAdapter!!.getData()) === getItem()) {
                    dividerView!!.background = null
                } else {
                    dividerView!!.setBackgroundResource(R.drawable.ex_underline)
                }
            } else {
                dividerView!!.background = null
            }
        }
        // The tag rows are bound just before the subclass hook, so changes made in onBindExtra win
        // over everything set above.
        bindTagRows(info)
        onBindExtra(info)
    }

    private fun bindTagRows(info: TeacherInfo) {
        tagRow1?.setViews(info.skillTagList)
        tagRow2?.setViews(info.strategyTagList)

        // Both branches set the margin, so a reused view never keeps the value from a previous
        // item; when both tag lists are empty, the first rows get 12dp of top margin.
        if (info.skillTagList.isEmpty() && info.strategyTagList.isEmpty()) {
            val paddingPx = DensityUtils.dpToPx(getContext3(), 12f)
            ViewUtils.setTopMargin(firstTwoRowLayout, paddingPx)
        } else {
            ViewUtils.setTopMargin(firstTwoRowLayout, 0)
        }
    }

    /**
     * 预约按钮的状态
     */
    private fun bindBookButton() {
        // Only list types 1, 2 and 3 honour mCanSchedule == 0, and other types always show the
        // enabled book button. The label and the whole book container get the same listener, so a
        // tap on either behaves alike.
        if ((type == 1 || type == 2 || type == 3) && getItem()!!.mCanSchedule == 0) {
            lookDetailView!!.text = "约满"
            setBookButtonState(false)
            lookDetailView!!.setOnClickListener(object : View.OnClickListener {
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
            // 其他状态
            lookDetailView!!.text = "预约"
            setBookButtonState(true)
            lookDetailView!!.setOnClickListener(object : View.OnClickListener {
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

    /**
     * Switches the label between the red enabled look and the grey disabled look; it changes only
     * colours and backgrounds, not the click listeners.
     */
    fun setBookButtonState(bookEnable: Boolean) {
        if (bookEnable) {
            lookDetailView!!.setTextColor(holderContext.resources.getColor(R.color.ex_red_text_color))
            lookDetailView!!.setBackgroundResource(R.drawable.ex_teacher_book_button)
        } else {
            lookDetailView!!.setTextColor(holderContext.resources.getColor(R.color.grey15))
            lookDetailView!!.setBackgroundResource(R.drawable.ex_teacher_book_button_disable)
        }
    }

    /**
     * Open so that subclasses can route detail opening elsewhere; the default resolves the teacher
     * service through ServiceManager.
     */
    open fun openTeacherDetail(context: Context, teacherId: Long, logPosition: String) {
        ServiceManager.getService(ITeacherService::class.java).startTeacherDetailActivity(context, teacherId, logPosition)
    }

    private fun openTeacherCourse() {
        // Type 1 posts the chosen item on the event bus instead of opening a page. All other types
        // open the course page with the item, the full list from getItems and a calendar log
        // tagged as the all-teachers list.
        if (type == 1) {
            // hand the chosen teacher back through the event bus
            ExEventBus.post(EventManager.OnGoTeacherCourseFromBookTeacherList(getItem()!!))
        } else {
            ServiceManager.getService(IMainCourseService::class.java).startTeacherCourseActivity(getContext3(),
                    getItem()!!, getItems() as MutableList<TeacherInfo>, getPositionForLog(),
                    TeacherCourseCalendarLog("", "", "", ExPageFragment.ALL_TEACHER_LIST))
        }
    }

    private fun showNoScheduleToast() {
        AppUtils2.showToast("老师暂无可约课时")
    }

    override fun onBindItem(info: TeacherInfo?) {
        super.onBindItem(info)
    }

    private fun getTeacherId(): Long {
        return item?.mId?: -1
    }

    /**
     * Reads the base holder's adapter, not the one given to setAdapter3, and returns an empty list
     * when that adapter is null.
     */
    open fun getItems(): List<*> {
        return if (adapter != null) adapter.getData() else ArrayList<Any>()
    }

    /**
     * Any type outside 1–5 gives an empty position string.
     */
    private fun getPositionForLog(): String {
        when (type) {
            1 -> return TrackingEvents.teacherList
            2 -> return TrackingEvents.myTeacherFollow
            3 -> return TrackingEvents.searchList
            4 -> return TrackingEvents.recommendList
            5 -> return TrackingEvents.teacherReserve
            else -> return ""
        }
    }

    fun setBookButtonText(text: String?) {
        // Assumes that the label sits in a LinearLayout and fixes its width at 88dp; the next
        // setItem replaces this text with the default label.
        val lp = lookDetailView!!.layoutParams as LinearLayout.LayoutParams
        lp.width = DensityUtils.dpToPx(getContext3(), 88f)
        lookDetailView!!.layoutParams = lp
        lookDetailView!!.text = text
    }

    /** 添加前置拦截器,当点击预约时执行[clickListener] */
    fun setInterceptor(clickListener: Consumer<TeacherInfo>) {
        // Replaces the listeners that bindBookButton set, so the consumer runs even when the
        // teacher is fully booked, and a later setItem restores the defaults.
        lookDetailView?.setOnClickListener {
            clickListener.accept(item)
        }
        bookContainer?.setOnClickListener {
            clickListener.accept(item)
        }
    }

    private fun onBindFinished() {

    }

    open fun onBindExtra(teacherInfo: TeacherInfo) {
    }
}
