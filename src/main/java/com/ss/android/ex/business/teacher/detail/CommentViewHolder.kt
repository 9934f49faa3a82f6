/*
 * Binds one parent comment into a list row: avatar, display name, optional text, star rating and
 * time. onInit looks up the views once, and each later setItem call reuses them. All instances
 * format timestamps with one shared date format.
 */
package com.ss.android.ex.business.teacher.detail

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hedgehog.ratingbar.RatingBar
import com.ss.android.ex.base.model.bean.Comment
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.teacher.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.image.AsyncImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentViewHolder(parent: ViewGroup?) : BaseViewHolder<Comment>(parent, R.layout.book_item_teacher_detail_comment) {
    private var nameView: TextView? = null
    private var avatarView: AsyncImageView? = null
    private var ratingBar: RatingBar? = null
    private var contentView: TextView? = null
    private var timeView: TextView? = null

    override fun onInit() {
        super.onInit()
        nameView = findView(R.id.name)
        avatarView = findView(R.id.avatar)
        ratingBar = findView(R.id.star_num)
        contentView = findView(R.id.content)
        timeView = findView(R.id.time)
    }

    override fun setItem(data: Comment) {
        super.setItem(data)
        avatarView!!.setUrl(data.avatarUrl)
        // An empty or null name shows a fixed fallback label. Any other name is shown with two
        // asterisks appended.
        if (TextUtils.isEmpty(data.mParentName)) {
            nameView!!.text = "学生家长"
        } else {
            nameView!!.text = data.mParentName + "**"
        }
        // Visibility is set in both branches, so a reused row that hid the text shows it again.
        if (TextUtils.isEmpty(data.mComment)) {
            contentView!!.visibility = View.GONE
        } else {
            contentView!!.visibility = View.VISIBLE
            contentView!!.text = data.mComment
        }
        ratingBar!!.setStar(data.mStarNum)
        // The time is always shown. Level info, when present, follows it after a bullet separator.
        // The timestamp goes straight to Date, so it is read as epoch milliseconds.
        if (TextUtils.isEmpty(data.mLevelInfo)) {
            timeView!!.text = dateFormat.format(Date(data.mCommentTimestamp))
        } else {
            timeView!!.text = dateFormat.format(Date(data.mCommentTimestamp)) + " • " + data.mLevelInfo
        }

    }

    companion object {
        /**
         * Month and day are unpadded and the hour is in 24-hour form. SimpleDateFormat is not
         * thread-safe, so sharing this instance relies on binding happening on one thread.
         */
        private val dateFormat: SimpleDateFormat = DateUtils2.newDateFormat("yyyy.M.d HH:mm", Locale.ENGLISH)
    }
}
