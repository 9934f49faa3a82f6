/*
 * Holds the comment reward count read from the "comment_reward_count" JSON key.
 */
package com.ss.android.ex.base.model.bean.cls

import com.google.gson.annotations.SerializedName

class CommentRewardStruct {
    @SerializedName("comment_reward_count")
    val commentRewardCount: Long = 0L
}
