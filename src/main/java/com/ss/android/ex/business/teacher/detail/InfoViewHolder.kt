/*
 * Binds a TeacherInfo to a teacher-detail list item. onInit looks up the views once and setItem
 * fills them, so onInit must run before setItem.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hedgehog.ratingbar.RatingBar
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

/**
 * Func: 导师资料-信息 Item
 */
class InfoViewHolder(parent: ViewGroup) :
    BaseViewHolder<TeacherInfo>(parent, R.layout.book_item_teacher_detail_info) {

    private var ageView: TextView? = null
    private var eduView: TextView? = null
    private var starRating: RatingBar? = null
    private var underlineView: View? = null

    override fun onInit() {
        super.onInit()
        ageView = findView(R.id.teach_age) as TextView?
        eduView = findView(R.id.education_background) as TextView?
        starRating = findView(R.id.star_num) as RatingBar?
        underlineView = findView(R.id.v_underline_of_teacher_info_base)
    }

    override fun setItem(data: TeacherInfo) {
        super.setItem(data)
        eduView!!.text = data.edu
        // The rating bar is made non-clickable so it only displays mScore and cannot be changed by
        // the user.
        starRating!!.setmClickable(false)
        starRating!!.setStar(data.mScore)
        // exShowUnderline decides for each item whether the divider is shown; GONE also removes
        // its space from the layout.
        underlineView!!.visibility = if (data.exShowUnderline) View.VISIBLE else View.GONE
    }
}
