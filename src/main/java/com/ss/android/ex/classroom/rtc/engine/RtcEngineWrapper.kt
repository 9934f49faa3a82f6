/*
 * Declares the audio/video engine operations callers use: configuring and joining a channel,
 * binding local and remote video to Views, muting streams, feeding external audio/video, live
 * transcoding and stream subscription. Parameters and results use the RTC SDK's own types
 * (OnerDefines, OnerVideoProfile, OnerVideoFrame, LiveTranscoding, SubscribeConfig), so callers
 * depend on those types but not on a concrete engine class. No behavior or call order is defined
 * here; both come from whichever class implements the interface.
 */
package com.ss.android.ex.classroom.rtc.engine

import android.content.Context
import android.view.View
import com.ss.video.rtc.engine.RtcEngine
import com.ss.video.rtc.engine.SubscribeConfig
import com.ss.video.rtc.engine.h
import com.ss.video.rtc.engine.live.LiveTranscoding
import com.ss.video.rtc.oner.OnerDefines
import com.ss.video.rtc.oner.video.OnerVideoFrame
import com.ss.video.rtc.oner.video.OnerVideoProfile

/**
 * 描述：音视频引擎的基础封装接口
 */
interface RtcEngineWrapper {

    fun setLogFilter(level: OnerDefines.LogFilter)

    fun destroy()

    /**
     * Overload without subSdk; the overload below takes the same three strings plus subSdk.
     */
    fun configureEngine(token: String, channelName: String, userId: String): Int

    fun configureEngine(
        token: String,
        channelName: String,
        userId: String,
        subSdk: String
    ): Int

    fun setChannelProfile(channelProfile: OnerDefines.ChannelProfile): Int

    fun setClientRole(clientRole: OnerDefines.ClientRole): Int

    /**
     * swapWidthAndHeight is passed along with the preset profile; setResolution below is the
     * alternative that takes explicit width, height, frameRate and bitrate instead of a preset.
     */
    fun setVideoProfile(
        videoProfile: OnerVideoProfile.VideoProfile,
        swapWidthAndHeight: Boolean
    ): Int

    fun setResolution(width: Int, height: Int, frameRate: Int, bitrate: Int): Int

    fun setupLocalVideo(
        view: View,
        renderMode: Int,
        channelId: String,
        uid: String
    ): Int

    /**
     * Unlike setupRemoteVideo, this takes no channelId and returns Unit, so callers get no result
     * code to check.
     */
    fun setupRemoteScreen(view: View, renderMode: Int, uid: String)

    fun setupRemoteVideo(
        view: View, renderMode: Int,
        channelId: String,
        uid: String
    ): Int

    /**
     * Only this overload accepts a null optionalInfo; the overload below also needs appId, token
     * and options, and its optionalInfo must be non-null.
     */
    fun joinChannel(optionalInfo: String?): Int

    fun joinChannel(
        appId: String,
        token: String,
        options: h,
        optionalInfo: String
    ): Int

    fun leaveChannel()

    fun enableLiveTranscoding(liveTranscode: LiveTranscoding)

    fun disableLiveTranscoding()

    fun setLocalVideoMirrorMode(mode: OnerDefines.MirrorMode): Int

    fun setDefaultAudioRoutetoSpeakerphone(routeToSpeakerphone: Boolean): Int

    fun setSignalServerAddr(signalServerAddr: String): Int

    fun setMediaServerAddr(mediaServerAddr: String): Int

    fun setLogFile(filePath: String): Int

    fun muteLocalAudioStream(mute: Boolean): Int

    fun muteLocalVideoStream(mute: Boolean): Int

    /**
     * The remote audio mute methods return Unit, while the video counterparts below return Int, so
     * only the video mutes hand back a result.
     */
    fun muteRemoteAudioStream(uid: String, muted: Boolean)

    fun muteAllRemoteAudioStreams(muted: Boolean)

    fun setDefaultMuteAllRemoteAudioStreams(muted: Boolean)

    fun muteRemoteVideoStream(uid: String, muted: Boolean): Int

    fun muteAllRemoteVideoStreams(muted: Boolean): Int

    fun setDefaultMuteAllRemoteVideoStreams(muted: Boolean): Int

    /**
     * Reports its outcome as a Boolean rather than the Int most setters here return.
     */
    fun setExternalAudioDevice(
        enable: Boolean,
        sampleRate: Int,
        recordChannelNum: Int,
        playoutChannelNum: Int
    ): Boolean

    fun enableAudioVolumeIndication(
        interval: Int,
        smooth: Int
    ): Int

    fun enableVideo()

    fun disableVideo()

    fun enableAudio()

    fun disableAudio()

    fun startPreview()

    fun stopPreview()

    fun switchCamera(): Int

    fun setDeviceId(deviceId: String): Int

    fun setEnableSpeakerphone(enable: Boolean): Int

    fun isSpeakerphoneEnabled(): Boolean

    fun enableInEarMonitoring(enabled: Boolean): Int

    fun isInEarMonitoring(): Boolean

    fun setExternalVideoSource(
        useExtVideoSource: Boolean,
        useTexture: Boolean,
        push: Boolean,
        needRender: Boolean
    )

    /**
     * Push and pull have the same shape: a caller-supplied ByteArray plus a frameNum, with a
     * Boolean result.
     */
    fun pushExternalAudioFrame(audioFrame: ByteArray, frameNum: Int): Boolean

    fun pullExternalAudioFrame(audioFrame: ByteArray, frameNum: Int): Boolean

    fun pushExternalVideoFrame(frame: OnerVideoFrame): Boolean

    fun setUserAgentIp(mockedIp: String): Int

    fun enableLogStatisticReport(enable: Boolean)

    /**
     * The returned View has the same type as the view parameter of setupLocalVideo,
     * setupRemoteVideo and setupRemoteScreen.
     */
    fun createRenderView(context: Context, rendType: RtcEngine.RtcRenderViewType): View

    fun enableLocalAudio(enable: Boolean)

    fun enableLocalVideo(enable: Boolean)

    fun enableAutoSubscribe(autoSubscribe: Boolean)

    fun enableSubscribeLocalStream(enable: Boolean)

    fun getSdkVersion(): String

    fun isTextureEncodeSupported(): Boolean

    fun subscribeStream(streamId: String, config: SubscribeConfig)

    fun unSubscribe(streamId: String)

    fun setVideoCompositingLayout(layout: LiveTranscoding.b)

    /**
     * Empty companion; it lets other code declare extensions on RtcEngineWrapper.Companion and
     * call them as RtcEngineWrapper.name().
     */
    companion object
}
