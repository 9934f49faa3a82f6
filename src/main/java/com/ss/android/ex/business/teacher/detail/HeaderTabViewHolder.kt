/*
 * Binds the tab row of the teacher detail list. The item view is a TeacherDetailTabView built in
 * code. Each bind hands it the hosting RecyclerView, the comment count and the indices of the
 * teacher-info and first-comment rows from TeacherDetailState2. fadeItem shows or hides the row
 * through its alpha.
 */
package com.ss.android.ex.business.teacher.detail

import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder

/**
 * The tab row is built in code; parent is the list it sits in, which the tabs scroll and follow.
 */
class HeaderTabViewHolder(parent: ViewGroup) : BaseViewHolder<TeacherDetailState2>(TeacherDetailTabView(parent.context)) {


    /**
     * The cast assumes the holder is always created with a RecyclerView as parent; any other
     * parent throws ClassCastException.
     */
    private val recyclerView = parent as RecyclerView
    private var tabView: TeacherDetailTabView? = null

    override fun onInit() {
        super.onInit()
        tabView = itemView as TeacherDetailTabView
    }

    /**
     * state must not be null, because it is dereferenced with !! after the comment count is read.
     * bindRecyclerView runs again on every bind.
     */
    override fun setItem(state: TeacherDetailState2?) {
        super.setItem(state)
        tabView!!.bindRecyclerView(recyclerView, false)
        tabView!!.setCommentCount(state?.commentCount)
        tabView!!.setTeacherInfoIdx(state!!.teacherInfoIdx)
        tabView!!.setFirstCommentIdx(state.firstCommentIdx)
    }

    /**
     * true means show (alpha 1) and false means hide (alpha 0). The early return skips calls that
     * would not change anything. For example, fade=false at alpha 1 runs a 200 ms animation from 1
     * to 0 and then sets alpha to 0, while fade=true at alpha 0 jumps straight to 1.
     */
    fun fadeItem(fade: Boolean) {
        val alpha = if (fade) 1.0f else 0.0f
        val oldAlpha = if (fade) 0.0f else 1.0f
        if (alpha == itemView.alpha) {
            return
        }
        // only fading out is animated
        if (!fade) {
            val animation = AlphaAnimation(oldAlpha, alpha)
            animation.setDuration(200)
            itemView.startAnimation(animation)
        }
        itemView.alpha = alpha
    }
}
