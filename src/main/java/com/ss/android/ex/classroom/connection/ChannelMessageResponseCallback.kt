/*
 * Receives raw channel responses, either a pushed ChannelResponse or a polled get-messages
 * response, and both parameters default to null.
 */
package com.ss.android.ex.classroom.connection

import com.bytedance.ex.channel_v1_get_msgs.proto.Pb_ChannelV1GetMsgs
import com.tt.exkid.Common

interface ChannelMessageResponseCallback {

    fun onGetMessage(frontierResponse: Common.ChannelResponse? = null,
                     getResponse: Pb_ChannelV1GetMsgs.ChannelV1GetMsgsResponse? = null)

}
