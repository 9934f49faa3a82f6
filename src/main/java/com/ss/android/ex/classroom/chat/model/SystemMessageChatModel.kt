package com.ss.android.ex.classroom.chat.model

/**
 * System Message.
 * 1. no avatar
 * 2. chat content
 */
data class SystemMessageChatModel(
    val time: Long,
    override val content: String
) : ChatModel(content)
