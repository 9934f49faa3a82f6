/*
 * Opens a video in the full-screen video page by id. When a category is given, it also attaches
 * category data to the video and sends a play tracking event before navigating.
 */
package com.ss.android.ex.business.commonbiz

import android.content.Context
import android.text.TextUtils
import com.ss.android.ex.base.model.ExVideoExtraInfo
import com.ss.android.ex.base.model.bean.ExVideoInfo
import com.ss.android.ex.base.moduleapis.ICommonService
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker

class ExCommonService : ICommonService {
    override fun playVideo(context: Context, vid: String, categoryName: String, type: String) {
        val videoInfo = ExVideoInfo()
        videoInfo.mId = vid

        // A null or empty category name skips both the extra info and the tracking event, so the
        // video info then carries only its id.
        if (!TextUtils.isEmpty(categoryName)) {
            val exVideoExtraInfo = ExVideoExtraInfo();
            exVideoExtraInfo.category_name = categoryName
            exVideoExtraInfo.type = type
            exVideoExtraInfo.exTag = "Loggable"
            videoInfo.setExVideoExtraInfo(exVideoExtraInfo)

            EventTracker.videoPlay()
                    .videoId(vid)
                    .categoryName(categoryName)
                    .type(type)
                    .send()
        }

        // The route opens in every case, whether or not the tracking event was sent.
        PageRouter.buildRoute(context, "//video/fullscreen_video")
                .withSerializable("extra_video_info", videoInfo)
                .open();
    }
}
