/*
 * Gson-mapped, Java-serializable video entry with a title, summary, video id, cover URL and
 * duration; missing JSON keys leave null or 0.
 */
package com.ss.android.ex.base.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BabyShowBean: Serializable {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("summary")
    var summary: String? = null
    @SerializedName("vid")
    var vid: String? = null
    @SerializedName("cover_url")
    var coverUrl: String? = null
    @SerializedName("duration")
    var duration: Int = 0
    companion object {
        /**
         * A fixed version id keeps stored copies readable after compatible edits.
         */
        private const val serialVersionUID = 1L
    }
}
