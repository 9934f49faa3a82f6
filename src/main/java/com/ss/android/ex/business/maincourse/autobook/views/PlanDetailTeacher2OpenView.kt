/*
 * A FrameLayout that shows up to five teacher slots from the layout, each with an avatar and a
 * name. init inflates the layout and stores the five slot groups in teacherGroups in a fixed
 * order. setTeachers hides every slot, then fills and shows one slot per teacher by index. A null
 * or empty list hides the whole view instead.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct
import com.ss.android.ex.business.maincourse.R
import com.ss.android.image.AsyncImageView

class PlanDetailTeacher2OpenView : FrameLayout {
    private val teacherGroups = mutableListOf<ViewGroup>()

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    /**
     * Returns the same mutable list held by this view, not a copy, so callers see and can change
     * the slot groups directly.
     */
    fun getVgList() = teacherGroups

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(context, attrs, defStyleAttr), this, changeQuickRedirect, false, 17297).isSupported) return

        LayoutInflater.from(context)
            .inflate(R.layout.ex_plan_detail_activity_teachers_plan_cloese, this, true)

        // The order of these adds decides which teacher fills which group: index 0 is vTeacher1.
        teacherGroups.add(findViewById<View>(R.id.vTeacher1) as ViewGroup)
        teacherGroups.add(findViewById<View>(R.id.vTeacher2) as ViewGroup)
        teacherGroups.add(findViewById<View>(R.id.vTeacher3) as ViewGroup)
        teacherGroups.add(findViewById<View>(R.id.vTeacher4) as ViewGroup)
        teacherGroups.add(findViewById<View>(R.id.vTeacher5) as ViewGroup)
    }

    fun setTeachers(teachers: List<TeacherSummaryStruct>?) {
        if (PatchProxy.proxy(arrayOf<Any?>(teachers), this, changeQuickRedirect, false, 17298).isSupported) return
        if (teachers.isNullOrEmpty()) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            // Hiding all slots first means that when this list is shorter than the last one, no
            // old teachers stay visible. With two teachers, slots 0 and 1 show and slots 2 to 4
            // stay hidden.
            teacherGroups.forEach {
                it.visibility = View.GONE
            }

            teachers.forEachIndexed { i, teacher ->
                val group = teacherGroups[i]
                group.visibility = View.VISIBLE
                group.findViewById<AsyncImageView>(R.id.ivTeacher).setUrl(teacher.avatarUrlShow)
                group.findViewById<TextView>(R.id.tvName).text = teacher.name
            }
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
