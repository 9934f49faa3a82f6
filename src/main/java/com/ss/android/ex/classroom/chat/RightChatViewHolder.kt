/*
 * Binds a RightChatModel row: the base reset runs first, then the avatar is loaded from the
 * model's URL with no placeholder image.
 */
package com.ss.android.ex.classroom.chat

import android.view.View
import android.widget.ImageView

import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.model.RightChatModel
import com.ss.android.ex.ui.image.loadFromNetwork

internal class RightChatViewHolder(view: View) : ChatViewHolder<RightChatModel>(view) {
    private val ivAvatar: ImageView = view.findViewById(R.id.ivAvatar)

    override fun reset(model: RightChatModel) {
        super.reset(model)
        loadFromNetwork(ivAvatar, model.avatar)
    }
}
