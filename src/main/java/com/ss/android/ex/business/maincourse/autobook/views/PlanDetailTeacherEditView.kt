/*
 * Shows up to three teacher avatars and a one-line summary of teacher count and weekly lessons.
 * Every constructor runs initView, which inflates the layout and collects the three avatar views
 * in slot order. bindTeachers then hides or shows those slots from the list it gets and fills the
 * summary text. findCachedView memoises each id lookup for both steps.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct
import com.ss.android.ex.base.utils.ImageNameUtils
import com.ss.android.ex.business.maincourse.R
import com.ss.android.image.AsyncImageView

/**
 * 展示老师头像以及老师数量
 */
class PlanDetailTeacherEditView : FrameLayout {

    /**
     * Created on the first findCachedView call and maps a view id to the view found for it, so
     * repeated lookups skip findViewById.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * Filled once by initView in slot order 1 to 3, so its size caps how many avatars bindTeachers
     * can show.
     */
    val avatarList: MutableList<AsyncImageView> = mutableListOf()

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context, attrs, defStyleAttr)
    }

    fun initView(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        LayoutInflater.from(ctx).inflate(R.layout.ex_plan_detail_activity_teachers, this, true)

        avatarList.add(findCachedView(R.id.ivTeacher1) as AsyncImageView)
        avatarList.add(findCachedView(R.id.ivTeacher2) as AsyncImageView)
        avatarList.add(findCachedView(R.id.ivTeacher3) as AsyncImageView)
    }

    /**
     * 用一个简写字符串，表述当前的老师的详情。
     * 按照老师*个，每周*节的格式显示
     */
    fun bindTeachers(list: List<TeacherSummaryStruct>?,
                     lessonsPerWeek: Int,
                     teacherCount: Int
    ) {
        // A null or empty list hides the whole view and leaves the avatars and text from any
        // earlier bind as they were.
        if (list.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE

        // All slots are reset first so that a list shorter than the previous one leaves no old
        // avatars visible.
        avatarList.forEach {
            it.visibility = View.GONE
        }

        // With five teachers, indexes 0 to 2 fill the three slots and 3 and 4 are skipped while
        // the loop carries on; with one teacher only the first slot shows.
        list.forEachIndexed { index,  struct ->
            if (index >= avatarList.size) {
                return@forEachIndexed
            }
            avatarList[index].visibility = View.VISIBLE
            avatarList[index].setUrl(
                ImageNameUtils.buildImageFileName(struct.avatarUrl, 100, 100))
        }

        // The count comes from teacherCount, not from list.size, so it can exceed the avatars
        // shown; teacherCount 4 and lessonsPerWeek 2 give 共有4个老师，每周预约2节.
        val builder = StringBuilder("共有${teacherCount}个老师，每周预约${lessonsPerWeek}节")

        findCachedView(R.id.tvTeacherInfo).let {
            (it as TextView).text = builder
        }
    }

    /**
     * Returns the cached view for the id, or looks it up once and stores it; an id absent from the
     * layout stores null and the !! then throws NullPointerException.
     */
    private fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }
}
