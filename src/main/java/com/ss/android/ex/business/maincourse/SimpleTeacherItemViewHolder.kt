/*
 * Shows one teacher avatar in a row of selectable avatars, built only through create, which
 * inflates the layout without attaching it to the parent. setItem loads the same avatar URL into a
 * normal and a highlighted image view, and setSelectedState switches between them and shows a
 * rounded frame for the selected one. Click handling and the end margin are set per position by
 * the caller after binding.
 */
package com.ss.android.ex.business.maincourse

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.widget.AvatarImageView
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.callback.Consumer
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

class SimpleTeacherItemViewHolder private constructor(context: Context, itemView: View) :
        BaseViewHolder<TeacherInfo?>(itemView) {
    private var avatarView: AvatarImageView
    private var roundCornerView: View
    private var selectedAvatarView: AsyncImageView
    private val context: Context

    /**
     * 设置每一位老师是否高亮状态
     *
     * @param selected true：是;false:否
     */
    fun setSelectedState(selected: Boolean) {
        // Exactly one of the two avatar views is visible at a time; the rounded frame appears only
        // with the selected one.
        if (selected) {
            avatarView.visibility = View.GONE
            selectedAvatarView.visibility = View.VISIBLE
            avatarView.invalidate()
            roundCornerView.visibility = View.VISIBLE
        } else {
            avatarView.visibility = View.VISIBLE
            selectedAvatarView.visibility = View.GONE
            roundCornerView.visibility = View.GONE
        }
    }

    fun setPositionClickCallback(position: Int, callback: Consumer<Int>) {
        // The callback gets the position passed here, not the holder's current adapter position,
        // so it must be set again on every bind.
        itemView.setOnClickListener(PositionClickListener(position, callback))
    }

    fun updateBottomPadding(position: Int) {
        // Only the last item gets a 10 dp right margin; with 5 items, position 4 gets it. The
        // others are reset to 0 because recycled views may carry the old margin.
        if (adapter != null && adapter.items != null && position == adapter.items.size - 1) {
            ViewUtils.setRightMargin(itemView, DensityUtils.dpToPx(context, 10F))
            return
        }
        ViewUtils.setRightMargin(itemView, DensityUtils.dpToPx(context, 0F))
    }

    override fun setItem(item: TeacherInfo?) {
        super.setItem(item)
        // A null item leaves both images as they were.
        if (item != null) {
            avatarView.setUrl(item.avatarUrl)
            selectedAvatarView.setUrl(item.avatarUrl)
        }
    }

    inner class PositionClickListener(private val myPosition: Int, private val mCallback: Consumer<Int>) : View.OnClickListener {
        override fun onClick(v: View) {
            mCallback.accept(myPosition)
        }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, parent: ViewGroup?): SimpleTeacherItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.simple_teacher_info_view,
                    parent, false)
            return SimpleTeacherItemViewHolder(context, itemView)
        }
    }

    /**
     * Runs after construction, so the views must exist in simple_teacher_info_view.
     */
    init {
        this.context = context
        avatarView = findViewById(R.id.aiv_avatar_unselected)
        roundCornerView = findViewById(R.id.iv_round_cornor)
        selectedAvatarView = findViewById(R.id.iv_avatar_selected)
    }
}
