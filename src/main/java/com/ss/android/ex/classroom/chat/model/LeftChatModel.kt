package com.ss.android.ex.classroom.chat.model

/**
 * Left Chat Body.
 *  1. left aligned
 *  2. avatar
 *  3. user name
 *  4. chat content
 *
 * @param avatar url of user avatar
 * @param name user name
 * @param time timestamp of this message
 * @param content  chat content
 * @param translatedContent translated chat content, null by default
 */
data class LeftChatModel(
    val avatar: String,
    val name: String,
    val time: Long,
    override val content: String,
    var translatedContent: String? = null,
    val msgId: String,
    val userRole: Int
) : ChatModel(content)
