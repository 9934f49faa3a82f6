/*
 * Turns the JSON reply of a web-started GET into an app event. Only a reply whose URL contains the
 * file-status path and that carries a data object raises a SlidePageChangeEvent with its page_no.
 */
package com.ss.android.ex.classroom.slide

import com.ss.android.classroom.base.event.EventCenter
import com.ss.android.ex.classroom.event.SlidePageChangeEvent
import org.json.JSONObject

class ClassRoomBridgeDispatcher {
    companion object {
        private const val FILE_STATUS_PATH = "api/room/v1/file_status"
    }

    /**
     * 分发网络请求结果事件
     */
    fun dispatchBridgeFetchSuccess(url: String, json: JSONObject){
        if (url.contains(FILE_STATUS_PATH)) {
            val jsonObjectData = json.optJSONObject("data")
            if (jsonObjectData != null) {
                // getInt throws JSONException when page_no is absent or not numeric, whereas
                // optJSONObject above returns null for a missing data field.
                val pageNum = jsonObjectData.getInt("page_no")
                EventCenter.dispatchEvent(SlidePageChangeEvent(pageNum))
            }
        }
    }
}
