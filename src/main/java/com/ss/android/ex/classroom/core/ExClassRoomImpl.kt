package com.ss.android.ex.classroom.core

import com.ss.video.rtc.oner.OnerDefines.ChannelProfile
import com.tt.exkid.Common

fun getRtcProfile(channelInfo: Common.ChannelInfo): ChannelProfile {
    // rtcMode 1 selects live broadcasting; 2 and any other value give communication.
    return when(channelInfo.rtcMode) {
        1 -> ChannelProfile.CHANNEL_PROFILE_LIVE_BROADCASTING
        2 -> ChannelProfile.CHANNEL_PROFILE_COMMUNICATION
        else -> ChannelProfile.CHANNEL_PROFILE_COMMUNICATION
    }
}
