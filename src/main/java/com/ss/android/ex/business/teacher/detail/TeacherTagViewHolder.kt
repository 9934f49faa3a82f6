/*
 * Binds the tag row and two base-info items of the teacher detail page from a TeacherInfo. onInit
 * looks up the three views once. setItem shows the tag row only when the teacher has at least one
 * tag, and passes the whole item to the points and education items.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.View
import android.view.ViewGroup
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.widgets.tag.ExTagRowView
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

/**
 * 老师详情的标签栏ViewHolder
 */
class TeacherTagViewHolder(parent: ViewGroup) : BaseViewHolder<TeacherInfo>(parent, R.layout.ex_teacher_detail_tag_view) {

    private var tagRowView: ExTagRowView? = null

    private var eduItem: TeacherDetailBaseInfoItem? = null
    private var pointsItem: TeacherDetailBaseInfoItem? = null

    override fun onInit() {
        super.onInit()

        tagRowView = itemView.findViewById(R.id.vTagRow)
        eduItem = itemView.findViewById(R.id.vEdu)
        pointsItem = itemView.findViewById(R.id.vPoints)
    }

    override fun setItem(data: TeacherInfo) {
        super.setItem(data)

        // An empty tag list hides the row instead of leaving a blank strip, so a reused holder
        // also hides it.
        if (data.getTeacherDetailTag().size > 0) {
            tagRowView!!.visibility = View.VISIBLE
            tagRowView!!.setViews(data.getTeacherDetailTag())
        } else {
            tagRowView!!.visibility = View.GONE
        }

        pointsItem?.setPoint(data)
        eduItem?.setEdu(data)
    }
}
