/*
 * Gson-mapped drainage banner with an image URL and a target URL, both defaulting to empty
 * strings.
 */
package com.ss.android.ex.base.model.bean.order

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DrainageInfo: Serializable {
    @SerializedName("drainage_image_url")
    var imageUrl: String = ""

    @SerializedName("drainage_url")
    var targetUrl: String = ""
}
