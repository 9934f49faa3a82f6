/*
 * Maps a protobuf chat message onto one of the ChatModel subclasses, which share only the content
 * field passed up to the abstract base.
 */
package com.ss.android.ex.classroom.chat.model

import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon

abstract class ChatModel(open val content: String) {
    companion object {
        /**
         * 消息体的转换
         */
        fun create(data: Pb_ChatApiCommon.ChatMessage): ChatModel {
            // Only msgType 2 yields a system message; any other value, such as 0 or 5, becomes a
            // sender's message with avatar, name and role.
            return if (data.msgType != 2) {
                LeftChatModel(
                    avatar = data.user.userAvatar,
                    name = data.user.userName,
                    time = data.time,
                    content = data.content,
                    msgId = data.msgId,
                    userRole = data.user.userRole
                )
            } else {
                SystemMessageChatModel(
                    data.time,
                    content = data.content
                )
            }
        }
    }
}
