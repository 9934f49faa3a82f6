/*
 * Receives the calls ClassRoomBridgeModule forwards from the web page: the courseware load
 * outcome, typed PPT messages, and media play, pause and stop by id.
 */
package com.ss.android.ex.classroom.slide

import org.json.JSONObject

interface ClassRoomSlideHandler {
    fun onSlideLoadResult(errCode: Int, errTips: String)

    fun sendPPTMsg(msgType: Int, data: JSONObject)

    fun playMedia(id: String)

    fun pauseMedia(id: String)

    fun stopMedia(id: String)
}
