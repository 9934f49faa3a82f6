/*
 * Turns RTC engine callbacks into calls on ExClassRoomEventHandler. It implements the
 * RtcEventHandler interface that ExClassRoomRtc.addEventHandler takes. Every callback writes a log
 * line under TAG, except some onExtraCallback types. Only a few callbacks pass anything on: first
 * remote video decoded, join and rejoin, user joined or offline, errors, connection interrupted,
 * leaving the channel, and some onExtraCallback types whose data is unpacked by position. Other
 * callbacks only log, and the class keeps no state apart from the handler it forwards to.
 */
package com.ss.android.ex.classroom.core

import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.rtc.engine.RtcEventHandler
import com.ss.video.rtc.engine.RtcStream
import com.ss.video.rtc.engine.SubscribeConfig
import com.ss.video.rtc.engine.SubscribeState
import com.ss.video.rtc.oner.audio.AudioVolumeInfo

/**
 * The only field is the target handler. Every forwarded event goes to it, in the thread the engine
 * callback arrives on.
 */
class ExClassRoomRtcObservable(private val eventHandler: ExClassRoomEventHandler) : RtcEventHandler {

    override fun onFirstLocalVideoFrame(width: Int, height: Int, elapse: Int) {
        Logger.log(TAG, "onFirstLocalVideoFrame width: $width height: $height elapse: $elapse")
    }

    override fun onFirstRemoteVideoDecoded(
        uid: String?,
        width: Int,
        height: Int,
        elapsed: Int
    ) {
        Logger.log(TAG, "onFirstRemoteVideoDecoded uid: $uid width: $width height: $height")
        // Only uid, width and height go on; elapsed appears in neither the log nor the forwarded
        // call.
        eventHandler.receiveRtcFirstRemoteVideoDecoded(uid, width, height)
    }

    override fun onFirstRemoteScreenFrame(
        uid: String?,
        width: Int,
        height: Int,
        elapsed: Int
    ) {
        Logger.log(
            TAG,
            "onFirstRemoteScreenFrame uid: $uid width: $width height: $height elapsed: $elapsed"
        )
    }

    override fun onJoinChannelSuccess(
        channel: String?,
        uid: String?,
        elapsed: Int
    ) {
        Logger.log(
            TAG,
            "onJoinChannelSuccess channel: $channel uid: $uid elapsed: $elapsed"
        )
        // false marks a first join. onRejoinChannelSuccess calls the same method with true, so the
        // handler tells the two apart only by this flag.
        eventHandler.receiveRtcJoinChannelSuccess(uid, false)
    }

    override fun onRejoinChannelSuccess(
        channel: String?,
        uid: String?,
        elapsed: Int
    ) {
        Logger.log(
            TAG,
            "onRejoinChannelSuccess channel: $channel uid: $uid elapsed: $elapsed"
        )
        eventHandler.receiveRtcJoinChannelSuccess(uid, true)
    }

    override fun onUserOffline(uid: String?, reason: Int) {
        Logger.log(TAG, "onUserOffline: uid: $uid reason: $reason")
        // Only the uid is forwarded; reason is logged and then dropped.
        eventHandler.receiveRtcUserLeave(uid)
    }

    /**
     * Types 8, 10, 11, 12 and 19 are not logged. Every other type is logged with its data joined
     * into one string.
     */
    override fun onExtraCallback(type: Int, vararg data: Any?) {
        // 以下类型的回调不打印日志
        val shouldLog = type != 11 &&
                type != 12 &&
                type != 10 &&
                type != 8 &&
                type != 19
        // Items are joined with no separator, for example data ("u1", true) gives "u1true"; a null
        // item shows as "null". The string is built even when shouldLog is false.
        var log = ""
        for (item in data) {
            log += item
        }
        if (shouldLog) {
            Logger.log(TAG, "onExtraCallback: type: $type vararg: $log")
        }
        // Each handled type reads its data by position and casts it. Types not listed here reach
        // else and are only logged, when shouldLog allows it.
        when (type) {
            // Type 13 reads no data; it only signals that the connection was lost.
            13 -> eventHandler.receiveRtcConnectionLost()
            8 -> {
                @Suppress("UNCHECKED_CAST")
                val infos = data[0] as Array<AudioVolumeInfo>
                val vol = data[1] as Int
                eventHandler.receiveRtcVoiceVolumeChanged(infos, vol)
            }

            6 -> {
                // Types 6 and 7 share a layout, a uid String then a muted Boolean, but 6 goes to
                // the video handler and 7 to the audio handler.
                val uid = data[0] as String
                val muted = data[1] as Boolean
                eventHandler.receiveRtcUserVideoMuted(uid, muted)
            }

            7 -> {
                val uid = data[0] as String
                val muted = data[1] as Boolean
                eventHandler.receiveRtcUserAudioMuted(uid, muted)
            }

            19 -> {
                val uid = data[0] as String
                // Type 19 expects a uid String and an Int quality. Like type 8 it is forwarded but
                // never logged.
                val quality = data[1] as Int
                eventHandler.receiveRtcNetworkQuality(uid, quality)
            }
            else -> {
            }
        }
    }

    override fun onUserJoined(uid: String?, elapsed: Int) {
        Logger.log(TAG, "onUserJoined: uid: $uid elapsed: $elapsed")
        eventHandler.receiveRtcUserJoined(uid)
    }

    override fun onError(error: Int) {
        Logger.log(TAG, "onError: $error")
        // The error code is passed on unchanged; onWarning below only logs its code.
        eventHandler.receiveRtcError(error)
    }

    override fun onWarning(warn: Int) {
        Logger.log(TAG, "onWarning: $warn")
    }

    /**
     * This and the following enable callbacks are only logged; the handler never sees them.
     */
    override fun onUserEnableVideo(uid: String?, enabled: Boolean) {
        Logger.log(TAG, "onUserEnableVideo: uid: $uid enabled: $enabled")
    }

    override fun onUserEnableAudio(uid: String?, enabled: Boolean) {
        Logger.log(TAG, "onUserEnableAudio: uid: $uid enabled: $enabled")
    }

    override fun onUserEnableLocalVideo(uid: String?, enabled: Boolean) {
        Logger.log(TAG, "onUserEnableLocalVideo: uid: $uid enabled: $enabled")
    }

    override fun onUserEnableLocalAudio(uid: String?, enabled: Boolean) {
        Logger.log(TAG, "onUserEnableLocalAudio: uid: $uid enabled: $enabled")
    }

    /**
     * The first-frame, log-upload, stream and configure callbacks here are only logged.
     */
    override fun onFirstRemoteAudioFrame(uid: String?, elapsed: Long) {
        Logger.log(TAG, "onFirstRemoteAudioFrame: uid: $uid elapsed: $elapsed")
    }

    override fun onFirstLocalAudioFrame(elapsed: Int) {
        Logger.log(TAG, "onFirstLocalAudioFrame: $elapsed")
    }

    override fun uploadLogFinished(uploadLogResult: Boolean) {
        Logger.log(TAG, "uploadLogFinished: $uploadLogResult")
    }

    override fun onStreamRemove(stream: RtcStream?) {
        Logger.log(TAG, "onStreamRemove: $stream")
    }

    override fun onScreenStreamRemove(uid: String?, streamInfo: String?) {
        Logger.log(TAG, "onScreenStreamRemove: uid: $uid streamInfo: $streamInfo")
    }

    override fun onConfigureEngineSuccess() {
        Logger.log(TAG, "onConfigureEngineSuccess")
    }

    override fun onConnectionInterrupted() {
        Logger.log(TAG, "onConnectionInterrupted")
        // Reported through its own handler method, separate from receiveRtcConnectionLost, which
        // only type 13 of onExtraCallback triggers.
        eventHandler.receiveRtcConnectionInterrupted()
    }

    override fun onVideoStopped() {
        Logger.log(TAG, "onVideoStopped")
    }

    override fun onRtcProviderSwitchStart() {
        Logger.log(TAG, "onRtcProviderSwitchStart")
    }

    /**
     * Size, rotation, subscription state and transport statistics are only logged.
     */
    override fun onVideoSizeChanged(uid: String?, width: Int, height: Int, rotation: Int) {
        Logger.log(
            TAG,
            "onVideoSizeChanged uid: $uid width: $width height: $height rotation: $rotation"
        )
    }

    override fun onStreamAdd(stream: RtcStream?) {
        Logger.log(TAG, "onStreamAdd: $stream")
    }

    override fun onStreamSubscribed(
        stateCode: SubscribeState?,
        streamId: String?,
        info: SubscribeConfig?
    ) {
        Logger.log(
            TAG,
            "onStreamSubscribed stateCode: $stateCode streamId: $streamId info: $info"
        )
    }

    override fun onRemoteVideoStateChanged(uid: String?, state: Int) {
        Logger.log(TAG, "onRemoteVideoStateChanged uid: $uid  state: $state")
    }

    override fun onRemoteAudioTransportStats(
        uid: String?,
        delay: Int,
        lost: Int,
        rxKBitRate: Int
    ) {
        Logger.log(
            TAG,
            "onRemoteAudioTransportStats uid: $uid delay: $delay lost: $lost rxKBitRate: $rxKBitRate"
        )
    }

    override fun onRemoteVideoTransportStats(
        uid: String?,
        delay: Int,
        lost: Int,
        rxKBitRate: Int
    ) {
        Logger.log(
            TAG,
            "onRemoteVideoTransportStats uid: $uid delay: $delay lost: $lost rxKBitRate: $rxKBitRate"
        )
    }

    override fun onLeaveChannel() {
        Logger.log(TAG, "onLeaveChannel")
        // The leave is forwarded without any arguments.
        eventHandler.receiveRtcLeaveChannel()
    }

    companion object {
        private const val TAG = "ExClassRoomRtcObservable"
    }
}
