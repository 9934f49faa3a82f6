/*
 * Gson-mapped, serializable live block card holding names, titles, a special flag, cover images,
 * live time, description, link URLs and ids. Several string fields default to "" instead of null,
 * so they are non-null unless the JSON sets them.
 */
package com.ss.android.ex.base.model.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class IndexLiveBlock : Serializable {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("special_flag")
    var specialFlag = 0
    @SerializedName("special_name")
    var specialName: String? = null
    @SerializedName("card_cover")
    var cardCover: String = ""
    @SerializedName("special_flag_desc")
    var specialFlagDesc: String = ""
    @SerializedName("class_logo")
    var classLogo: String? = null
    @SerializedName("live_time")
    var liveTime: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("more_url")
    var moreUrl: String = ""
    @SerializedName("detail_url")
    var detailUrl: String = ""
    @SerializedName("cover")
    var cover: String = ""
    @SerializedName("id")
    var id: Long = 0
    @SerializedName("video_id")
    var videoId: String? = null

    /**
     * True only when both detailUrl and moreUrl are non-empty; a block that has a detailUrl but no
     * moreUrl is rejected.
     */
    val isValid: Boolean
        get() = !TextUtils.isEmpty(detailUrl) && !TextUtils.isEmpty(moreUrl)

    companion object {
        private const val serialVersionUID = 1L
    }
}
