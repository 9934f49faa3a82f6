/*
 * Builds the channel info that FrontierConnection.connect passes to c_2.a.
 */
package com.ss.android.ex.classroom.connection.frontier

import com.bytedance.common.wschannel.a_2

internal class FrontierModelFactory {
    companion object {
        fun createChannelInfo(
            deviceId: String,
            installId: String,
            urls: List<String>,
            extra: Map<String, String>
        ): a_2 {
            // Three fixed numbers and a fixed key string come before the shared CHANNEL_ID, so
            // this info names the same channel that disconnect and isConnected use.
            return a_2(
                70,
                1280,
                100,
                "YOUR_ACCESS_KEY",
                /*channelId*/ FrontierKeys.CHANNEL_ID,
                /*deviceId*/ deviceId,
                /*installId*/ installId,
                urls,
                /*extra*/ extra
            )
        }
    }
}
