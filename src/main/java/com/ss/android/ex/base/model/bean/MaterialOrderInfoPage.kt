/*
 * Gson-mapped page of material orders, holding the order list and its pagination info, both null
 * when the JSON omits them.
 */
package com.ss.android.ex.base.model.bean

import com.google.gson.annotations.SerializedName
import com.ss.android.ex.base.model.bean.cls.PaginationStruct
import java.io.Serializable

class MaterialOrderInfoPage: Serializable{
    private val serialVersionUID: Long = 1
    @SerializedName("material_order_list")
    var mMaterialOrderList: List<MaterialOrderInfo>? = null
    @SerializedName("page_info")
    var mPageInfo: PaginationStruct? = null
}
