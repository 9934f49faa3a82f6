/*
 * Lists four share destinations and groups them by platform: isWeChat is true for the two WeChat
 * values and isQQ for the two QQ values.
 */
package com.ss.android.ex.share.base

import com.meituan.robust.ChangeQuickRedirect

enum class OpShareTarget {

    WeChatFriends, // 微信好友
    WeChatFriendClub, // 微信朋友圈
    QQ,  // QQ好友
    QQZone; // QQ空间

    fun isWeChat(): Boolean {
        return this == WeChatFriendClub || this == WeChatFriends
    }

    fun isQQ(): Boolean {
        return this == QQ || this == QQZone
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
