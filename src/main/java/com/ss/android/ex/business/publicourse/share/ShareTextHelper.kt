/*
 * Maps a share target to its tracking label from TrackingEvents, using a button index for WeChat;
 * any other combination gives an empty string.
 */
package com.ss.android.ex.business.publicourse.share

import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.share.base.OpShareTarget

object ShareTextHelper {
    @JvmStatic
    fun getShareText(index: Int, target: OpShareTarget): String {
        return if (target.isWeChat()) {
            // For WeChat, index 0 gives weixin, 1 gives weixinMoments, and any other index gives
            // an empty string.
            when (index) {
                0 -> TrackingEvents.instance.weixin
                1 -> TrackingEvents.instance.weixinMoments
                else -> ""
            }
        } else if (target.isQQ()) {
            // Among QQ targets only QQ and QQZone have labels, and the index is ignored.
            if (target == OpShareTarget.QQ) {
                TrackingEvents.instance.qq
            } else if (target == OpShareTarget.QQZone) {
                TrackingEvents.instance.qzone
            } else {
                ""
            }
        } else ""
    }
}
