/*
 * Carries a board touch action's tool, pen settings, points, text and path ids, and turns its
 * relative points into a JSON array of integer pairs.
 */
package com.ss.android.ex.classroom.component.board

import android.graphics.PointF
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import org.json.JSONArray

class ClassRoomTouchAction(id: String, toolType: Int, penColor: Int = 0,
                           penWidth: Int = 0, relativePointRadioList: ArrayList<PointF> = ArrayList()
        , val pathIdArray: Array<String> = emptyArray(), text: String = "") : TouchAction(id, relativePointRadioList, penColor, penWidth, toolType, text) {

    /**
     * Each point becomes an [x, y] pair scaled by 10000 and truncated: (0.25, 0.5) gives [2500,
     * 5000], and no points gives an empty array.
     */
    fun getRequestPathRadioArray(): JSONArray {
        // When the Robust patch proxy reports this call as supported, its result replaces the body
        // below.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 22393)
        if (result.isSupported) {
            return result.result as JSONArray
        }
        val jsonArray = JSONArray()
        for (pointF in relativePointRadioList) {
            val itemArray = JSONArray()
            // relative coordinates are sent as integers scaled by 10000
            itemArray.put((pointF.x * 10000f).toInt())
            itemArray.put((pointF.y * 10000f).toInt())
            jsonArray.put(itemArray)
        }
        return jsonArray
    }
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
