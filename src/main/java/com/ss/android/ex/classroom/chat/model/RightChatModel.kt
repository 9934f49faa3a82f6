package com.ss.android.ex.classroom.chat.model

/**
 * Right Chat Body.
 * 1. right aligned
 * 2. avatar
 * 3. chat content
 */
class RightChatModel(
    val avatar: String,
    val time: Long,
    override val content: String
) : ChatModel(content)
