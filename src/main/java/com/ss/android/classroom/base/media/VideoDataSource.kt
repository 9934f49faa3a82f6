package com.ss.android.classroom.base.media

import com.ss.android.ex.explayer.VideoUrlBuilder as VideoPlayUrlBuilder
import com.ss.ttvideoengine.DataSource

/**
 * Gives the engine a play URL for one video id; isBoe goes to the builder unchanged.
 */
class VideoDataSource(private val videoId: String, private var isBoe: Boolean) : DataSource {
    private var urlBuilder = VideoPlayUrlBuilder()

    override fun apiForFetcher(params: MutableMap<String, String>?, apiVersion: Int): String {
        // a null map fails the cast; it is logged and passed on as null
        var paramMap: Map<String, String>? = null
        try {
            paramMap = params as Map<String, String>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return urlBuilder.buildPlayUrl(videoId, paramMap, this.isBoe)
    }
}
