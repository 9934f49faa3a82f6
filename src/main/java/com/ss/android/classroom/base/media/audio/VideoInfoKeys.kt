/*
 * Resolves a playable video URL. It fetches JSON from a given URL, follows video_info, data and
 * video_list down to one entry's main_url, and Base64-decodes that value. resolveUrl runs the
 * request, extractMainUrl and decodeBase64 in order, and any failure along the way becomes an
 * empty string, so callers only need to check for empty.
 */
package com.ss.android.classroom.base.media.audio

import android.text.TextUtils
import android.util.Base64
import com.ss.android.classroom.base.api.ExApi
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.network.executeGet
import org.json.JSONObject

class VideoInfoKeys {
    companion object {
        /**
         * Key names can be read from outside but set only inside the companion.
         */
        var videoInfoKey = "video_info"
            private set
        var dataKey = "data"
            private set
        var mainUrlKey = "main_url"
            private set
        var videoListKey = "video_list"
            private set
        var video1Key = "video_1"
            private set
        var video2Key = "video_2"
            private set
        var video3Key = "video_3"
            private set

        fun resolveUrl(url: String): String {
            return try {
                // The result of e() is cast to String; any other type makes the cast throw, and
                // the catch below handles it.
                val responseBody = ExApi.networkClient.executeGet(url, true, 20480).e() as String
                val jsonObject = JSONObject(responseBody)

                val mainUrl = extractMainUrl(jsonObject)
                decodeBase64(mainUrl)
            } catch (exception: Throwable) {
                // Any Throwable, including a JSON parse error, is logged and mapped to an empty
                // string.
                Logger.e("TranformVidUtils", exception.message + " ")
                ""
            }
        }

        /**
         * Null or empty input and undecodable Base64 both yield an empty string; Kotlin's
         * String(ByteArray) reads the decoded bytes as UTF-8.
         */
        private fun decodeBase64(encoded: String?) =
                if (!TextUtils.isEmpty(encoded)) {
                    try {
                        String(Base64.decode(encoded, Base64.DEFAULT))
                    } catch (exception: Throwable) {
                        ""
                    }
                } else {
                    ""
                }

        // prefers video_2, then video_3, then video_1
        private fun extractMainUrl(root: JSONObject?): String {
            val data = root?.optJSONObject(videoInfoKey)?.optJSONObject(dataKey)

            val videoList = data?.optJSONObject(videoListKey)

            // has() is checked before getJSONObject, which still throws if the key holds something
            // other than an object, and resolveUrl catches that; optString gives an empty string
            // when main_url is missing.
            return if (videoList?.has(video2Key) == true) {
                videoList.getJSONObject(video2Key)?.optString(mainUrlKey).orEmpty()
            } else if (videoList?.has(video3Key) == true) {
                videoList.getJSONObject(video3Key)?.optString(mainUrlKey).orEmpty()
            } else if (videoList?.has(video1Key) == true) {
                videoList.getJSONObject(video1Key)?.optString(mainUrlKey).orEmpty()
            } else {
                ""
            }
        }
    }
}
