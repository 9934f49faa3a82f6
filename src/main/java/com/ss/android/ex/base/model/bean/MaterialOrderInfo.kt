/*
 * Gson-mapped, serializable material order record with item names, counts and delivery time and
 * detail; every field is nullable, so a missing key stays null.
 */
package com.ss.android.ex.base.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MaterialOrderInfo : Serializable{

    @SerializedName("order_id")
    var order_id: Long? = null

    /**
     * Filled from the JSON key type, not status.
     */
    @SerializedName("type")
    var status: Int? = null

    @SerializedName("name")
    var name: List<String>? = null

    @SerializedName("count")
    var count: List<Int>? = null

    @SerializedName("deliver_time")
    var deliver_time:String? = null

    @SerializedName("deliver_detail")
    var deliver_detail:String? = null

}
