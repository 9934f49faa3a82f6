/*
 * Gson-mapped marketing entry with an image, a link, a new-item flag and a statistics name;
 * MarketingInfoWrapper carries a list of them under the JSON key data.
 */
package com.ss.android.ex.base.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MarketingInfoStruct : Serializable {
    @SerializedName("image")
    var image: String? = ""
    @SerializedName("url")
    var url: String? = ""
    @SerializedName("has_new")
    var hasNew: Boolean = false
    @SerializedName("stat_name")
    var statisticsName: String = ""

    class MarketingInfoWrapper {
        @SerializedName("data")
        var data: List<MarketingInfoStruct> = emptyList()
            /**
             * The private setter leaves writes to Gson's reflection, and the list starts empty.
             */
            private set
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
