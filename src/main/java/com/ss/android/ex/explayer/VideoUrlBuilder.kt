package com.ss.android.ex.explayer

import android.net.Uri
import com.ss.android.ex.network.NetworkDebug

/**
 * Builds the play-info URL the engine fetches for one video id: the engine's own parameters are
 * appended after video_id; the BOE (debug) switch points it at the debug host. While NetworkDebug
 * has a debug host, the request goes there, as the app's other API calls do.
 */
class VideoUrlBuilder {
    fun buildPlayUrl(videoId: String, params: Map<String, String>?, isBoe: Boolean): String {
        val builder = Uri.parse(NetworkDebug.resolveBaseUrl(if (isBoe) BOE_PLAY_INFO_URL else PLAY_INFO_URL)).buildUpon()
                .appendQueryParameter("video_id", videoId)
        params?.forEach { (key, value) ->
            if (key != "video_id") builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    companion object {
        const val PLAY_INFO_URL = "https://api.example/video/play_info/"
        const val BOE_PLAY_INFO_URL = "https://boe-api.example/video/play_info/"
    }
}
