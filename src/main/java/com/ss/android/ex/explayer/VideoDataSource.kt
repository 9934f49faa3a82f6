/*
 * Gives the video engine a fetch URL for one video id, built by VideoUrlBuilder from the params
 * and the isBoe flag.
 */
package com.ss.android.ex.explayer

import com.ss.ttvideoengine.DataSource

class VideoDataSource(private val videoId: String, private val isBoe: Boolean) : DataSource {
    private val apiHelper = VideoUrlBuilder()

    override fun apiForFetcher(params: Map<String, String>?, apiVersion: Int): String {
        var paramsToPass: Map<String, String>? = null
        try {
            // A null params value fails this cast and is caught, so null is passed on.
            paramsToPass = params as Map<String, String>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return apiHelper.buildPlayUrl(videoId, paramsToPass, isBoe)
    }
}
