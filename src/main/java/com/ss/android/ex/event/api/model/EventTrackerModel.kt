package com.ss.android.ex.event.api.model

import androidx.annotation.Keep

/**
 * Default 3 is 0x1 | 0x2, so both upload paths start enabled.
 */
@Keep
data class EventTrackerModel(
    var platform: Int = 3 // 0x0为不上传任何数据 0x1上传到slardar webTracker 0x2上传给rdlog子平台
)
