package com.ss.android.ex.business.mine.messagelist

import com.ss.android.ex.base.model.bean.messages.ParentUserV1MessageInfo

data class ItemData(val id: String,
                    val time: Long,
                    val avatarUrl: String,
                    val title: String,
                    val content: String,
                    val url: String,
                    val cursor: Long,
                    // 是否未读和已读分割线
                    val isDivider: Boolean
) {
    companion object {
        private const val VALUE_DIVIDER = "ItemDivider"

        fun create(info: ParentUserV1MessageInfo): ItemData {
            return ItemData(
                    id = info.messageId,
                    time = info.messageTimestamp,
                    avatarUrl = info.senderIcon,
                    title = info.messageTitle,
                    content = info.messageContent,
                    url = info.messageUrl,
                    cursor = info.cursor,
                    isDivider = false
            )
        }

        fun createDivider(): ItemData {
            return ItemData(
                    id = VALUE_DIVIDER,
                    time = 0L,
                    avatarUrl = "",
                    title = "",
                    content = "",
                    url = "",
                    cursor = 0L,
                    isDivider = true
            )
        }
    }
}
