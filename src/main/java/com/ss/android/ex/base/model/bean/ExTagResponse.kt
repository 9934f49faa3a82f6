package com.ss.android.ex.base.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 页面标签
 */
data class ExTagResponse(@SerializedName("tag_list")
                         val tag_list:List<ExTagBean>?,

                         @SerializedName("show_flag")
                         val show_flag : Int = 0) : Serializable {
}
