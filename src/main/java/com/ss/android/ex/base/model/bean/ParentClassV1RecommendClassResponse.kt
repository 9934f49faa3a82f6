/*
 * Gson-mapped response wrapper whose "data" key fills the recommended-class payload, left null
 * when absent.
 */
package com.ss.android.ex.base.model.bean

import com.google.gson.annotations.SerializedName
import com.ss.android.ex.base.model.bean.index.ParentClassV1RecommendClassStruct
import java.io.Serializable

class ParentClassV1RecommendClassResponse: Serializable{
    @SerializedName("data")
    var data: ParentClassV1RecommendClassStruct? = null
}
