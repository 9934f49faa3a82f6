/*
 * Shows the subtitle row that counts parent comments. setItem puts the count into a string
 * resource and adds top padding.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.utils.DensityUtils

class CommentHeaderViewHolder(parent: ViewGroup?) : BaseViewHolder<Int>(parent, R.layout.ex_teacher_detail_sub_title) {

    private var countView: TextView? = null

    override fun onInit() {
        super.onInit()
        countView = itemView.findViewById<View>(R.id.key) as TextView
    }

    /**
     * A null count changes nothing. Otherwise 18dp of top padding is applied, and the count fills
     * the string's placeholder.
     */
    override fun setItem(count: Int?) {
        super.setItem(count)
        count?.let {
            ViewUtils.setPaddingTop(itemView, DensityUtils.dpToPx(context, 18f))
            countView!!.text = context.resources.getString(R.string.parent_comment_count, it)
        }
    }
}
