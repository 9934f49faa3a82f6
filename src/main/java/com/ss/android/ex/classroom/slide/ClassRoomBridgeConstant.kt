/*
 * Names under which the web slide page calls native handlers. The message, track, monitor, media
 * and courseware handlers in ClassRoomBridgeModule use these constants, so changing a value
 * changes the name the page must call.
 */
package com.ss.android.ex.classroom.slide

interface ClassRoomBridgeConstant {
    companion object {
        const val BRIDGE_NAME_COURSEWARE_COURSEWARE = "courseware_courseware"
        const val BRIDGE_NAME_SEND_PPT_MSG = "send_ppt_msg"
        const val BRIDGE_NAME_SEND_TRACK = "send_track"
        const val BRIDGE_NAME_SEND_MONITOR = "send_monitor"
        const val BRIDGE_NAME_PPT_LOAD_MEDIA = "ppt_load_media"
        const val BRIDGE_NAME_PPT_PLAY_MEDIA = "ppt_play_media"
        const val BRIDGE_NAME_PPT_PAUSE_MEDIA = "ppt_pause_media"
        const val BRIDGE_NAME_PPT_STOP_MEDIA = "ppt_stop_media"
        const val BRIDGE_NAME_FETCH_URL = "fetch_url"
    }
}
