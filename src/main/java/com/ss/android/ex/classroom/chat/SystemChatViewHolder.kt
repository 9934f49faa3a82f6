/*
 * Binds a system message row. When the message has a positive time, the content and its relative
 * time are shown together as one string, with the time part coloured and sized from classroom
 * resources. Otherwise the base reset fills the row.
 */
package com.ss.android.ex.classroom.chat

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.model.SystemMessageChatModel
import com.ss.android.ex.classroom.util.ClassRoomDateUtil

internal class SystemChatViewHolder(view: View) : ChatViewHolder<SystemMessageChatModel>(view) {

    override fun reset(model: SystemMessageChatModel) {
        // A time of 0 or less means no timestamp is shown.
        if (model.time > 0) {
            val resources = itemView.context.resources
            val timeText = ClassRoomDateUtil.getRelativeTimeSpanString(itemView.context, model.time * 1000L)
            val timeSpan = ForegroundColorSpan(resources.getColor(R.color.colorClassroomChatTime))
            val timeSizeSpan = AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.classroom_message_time_size))
            // Both spans start at content.length, so they cover the separating space and the time.
            // For example, "Class started" has 13 characters, so styling runs from 13 to the end.
            val newContent = "${model.content} $timeText"
            tvContent.text  = SpannableStringBuilder(newContent).apply {
                setSpan(timeSpan, model.content.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(timeSizeSpan, model.content.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            // The base reset runs only in this branch, so the timed path sets tvContent alone.
            super.reset(model)
        }
    }
}
