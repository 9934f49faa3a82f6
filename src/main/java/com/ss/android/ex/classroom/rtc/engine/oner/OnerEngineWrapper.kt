/*
 * Maps the RtcEngineWrapper interface onto a single OnerEngine created when the object is built.
 * Apart from members that are empty or return a constant, each method first passes its arguments
 * to PatchProxy.proxy, together with the shared changeQuickRedirect and its own method number.
 * When the returned result reports isSupported, that result is cast to the method's return type
 * and returned, and the rest of the body is skipped. Otherwise the call is forwarded to
 * onerEngine, to a static OnerEngine function, or answered with a fixed value. Render views come
 * from createRenderView and are handed back to setupLocalVideo or setupRemoteVideo, which accept
 * only SurfaceView or TextureView.
 */
package com.ss.android.ex.classroom.rtc.engine.oner

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.classroom.rtc.engine.RtcEngineWrapper
import com.ss.video.rtc.engine.RtcEngine
import com.ss.video.rtc.engine.SubscribeConfig
import com.ss.video.rtc.engine.h
import com.ss.video.rtc.engine.live.LiveTranscoding
import com.ss.video.rtc.oner.OnerDefines
import com.ss.video.rtc.oner.OnerEngine
import com.ss.video.rtc.oner.handler.OnerEngineHandler
import com.ss.video.rtc.oner.video.OnerVideoCanvas
import com.ss.video.rtc.oner.video.OnerVideoFrame
import com.ss.video.rtc.oner.video.OnerVideoProfile

/**
 * des: Oner Rtc引擎
 */
class OnerEngineWrapper(context: Context, appId: String, engineHandler: OnerEngineHandler, useBoe: Boolean) : RtcEngineWrapper {

    /**
     * The companion holds the single changeQuickRedirect that every proxied method reads, so all
     * instances of this wrapper share one value.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Property initializers and init blocks run in the order they are written, so the engine is
     * created before the environment mode below is applied.
     */
    private val onerEngine: OnerEngine = OnerEngine.create(context, appId, engineHandler, null)

    init {
        // When useBoe is false, setEnvironmentMode is never called and the mode is whatever
        // OnerEngine uses without it.
        if (useBoe) {
            // 2 selects the BOE environment
            OnerEngine.setEnvironmentMode(2)
        }
    }

    override fun enableLogStatisticReport(enable: Boolean) {
    }

    override fun setDefaultAudioRoutetoSpeakerphone(routeToSpeakerphone: Boolean): Int {
        // Each Boolean argument is packed into the proxy's Object array as a Byte: 1 for true, 0
        // for false. For example, routeToSpeakerphone = true travels as Byte 1. Every
        // Boolean-taking method below uses the same encoding.
        val patchResult = PatchProxy.proxy(arrayOf((if (routeToSpeakerphone) 1 else 0).toByte()), this, changeQuickRedirect, false, 22920)
        // A supported proxy result replaces the engine call entirely. The cast uses "as Int", so a
        // result of any other type throws ClassCastException here.
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The engine's status code is returned unchanged to the caller.
        return onerEngine.setDefaultAudioRoutetoSpeakerphone(routeToSpeakerphone)
    }

    override fun isInEarMonitoring(): Boolean {
        // Returns a constant; onerEngine is not queried.
        return true
    }

    override fun enableInEarMonitoring(enabled: Boolean): Int {
        // One flag is packed as a Byte before the engine is reached, following the same pattern as
        // the speakerphone route.
        val patchResult = PatchProxy.proxy(arrayOf((if (enabled) 1 else 0).toByte()), this, changeQuickRedirect, false, 22921)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The engine's return code passes straight through.
        return onerEngine.enableInEarMonitoring(enabled)
    }

    override fun setExternalVideoSource(useExtVideoSource: Boolean, useTexture: Boolean, push: Boolean, needRender: Boolean) {
        // All four flags are packed as Bytes in parameter order: useExtVideoSource, useTexture,
        // push, needRender. For example, (true, false, true, false) becomes [1, 0, 1, 0].
        val patchResult = PatchProxy.proxy(arrayOf((if (useExtVideoSource) 1 else 0).toByte(), (if (useTexture) 1 else 0).toByte(), (if (push) 1 else 0).toByte(), (if (needRender) 1 else 0).toByte()), this, changeQuickRedirect, false, 22901)
        if (patchResult.isSupported) {
            return
        }
        // The flags reach onerEngine in the same order they arrived; nothing is returned to the
        // caller.
        onerEngine.setExternalVideoSource(useExtVideoSource, useTexture, push, needRender)
    }

    override fun isTextureEncodeSupported(): Boolean {
        return true
    }

    override fun getSdkVersion(): String {
        // The version string is a literal in this class and is not read from onerEngine.
        return "1.0.0"
    }

    override fun enableLiveTranscoding(liveTranscode: LiveTranscoding) {
        val patchResult = PatchProxy.proxy(arrayOf(liveTranscode), this, changeQuickRedirect, false, 22935)
        if (patchResult.isSupported) {
            return
        }
    }

    override fun setVideoCompositingLayout(layout: LiveTranscoding.b) {
        val patchResult = PatchProxy.proxy(arrayOf(layout), this, changeQuickRedirect, false, 22936)
        if (patchResult.isSupported) {
            return
        }
    }

    override fun setMediaServerAddr(mediaServerAddr: String): Int {
        val patchResult = PatchProxy.proxy(arrayOf(mediaServerAddr), this, changeQuickRedirect, false, 22938)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return 0
    }

    override fun setSignalServerAddr(signalServerAddr: String): Int {
        val patchResult = PatchProxy.proxy(arrayOf(signalServerAddr), this, changeQuickRedirect, false, 22937)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return 0
    }

    override fun disableLiveTranscoding() {
    }

    override fun setUserAgentIp(mockedIp: String): Int {
        val patchResult = PatchProxy.proxy(arrayOf(mockedIp), this, changeQuickRedirect, false, 22939)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return 0
    }

    override fun switchCamera(): Int {
        // Methods with no parameters still go through the proxy, passing an empty array.
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22940)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The camera switch result comes directly from onerEngine.
        return onerEngine.switchCamera()
    }

    override fun muteLocalAudioStream(mute: Boolean): Int {
        val patchResult = PatchProxy.proxy(arrayOf((if (mute) 1 else 0).toByte()), this, changeQuickRedirect, false, 22941)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The engine's return value, if any, is not used.
        onerEngine.muteLocalAudioStream(mute)
        // On the unpatched path this method returns 0 whatever the engine did.
        return 0
    }

    override fun subscribeStream(streamId: String, config: SubscribeConfig) {
        val patchResult = PatchProxy.proxy(arrayOf(streamId, config), this, changeQuickRedirect, false, 22942)
        if (patchResult.isSupported) {
            return
        }
    }

    override fun unSubscribe(streamId: String) {
        val patchResult = PatchProxy.proxy(arrayOf(streamId), this, changeQuickRedirect, false, 22943)
        if (patchResult.isSupported) {
            return
        }
    }

    override fun enableLocalAudio(enable: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, 22944)
        if (patchResult.isSupported) {
            return
        }
        // Forwarded without a result, because the interface method returns Unit.
        onerEngine.enableLocalAudio(enable)
    }

    override fun setResolution(width: Int, height: Int, frameRate: Int, bitrate: Int): Int {
        return 0
    }

    override fun enableLocalVideo(enable: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, 22945)
        if (patchResult.isSupported) {
            return
        }
        // Same forwarding pattern as enableLocalAudio, applied to local video.
        onerEngine.enableLocalVideo(enable)
    }

    override fun pushExternalAudioFrame(audioFrame: ByteArray, frameNum: Int): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(audioFrame, frameNum), this, changeQuickRedirect, false, 22946)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        return false
    }

    override fun pullExternalAudioFrame(audioFrame: ByteArray, frameNum: Int): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(audioFrame, frameNum), this, changeQuickRedirect, false, 22947)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        return false
    }

    override fun setExternalAudioDevice(enable: Boolean, sampleRate: Int, recordChannelNum: Int, playoutChannelNum: Int): Boolean {
        return false
    }

    override fun muteLocalVideoStream(mute: Boolean): Int {
        val patchResult = PatchProxy.proxy(arrayOf((if (mute) 1 else 0).toByte()), this, changeQuickRedirect, false, 22948)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Unlike muteLocalAudioStream, this returns the engine's own result.
        return onerEngine.muteLocalVideoStream(mute)
    }

    override fun enableSubscribeLocalStream(enable: Boolean) {
    }

    override fun enableAutoSubscribe(autoSubscribe: Boolean) {
    }

    override fun createRenderView(context: Context, rendType: RtcEngine.RtcRenderViewType): View {
        // If a patch supplies the view, it is cast to View, and the type test below is skipped.
        val patchResult = PatchProxy.proxy(arrayOf(context, rendType), this, changeQuickRedirect, false, 22899)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        // Enum constants are compared by identity. RTC_SURFACEVIEW yields a SurfaceView, and every
        // other render type yields a TextureView. The view is new and not yet attached to any
        // canvas; setupLocalVideo or setupRemoteVideo does that.
        return if (rendType === RtcEngine.RtcRenderViewType.RTC_SURFACEVIEW) {
            SurfaceView(context)
        } else TextureView(context)
    }

    override fun destroy() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22900)
        if (patchResult.isSupported) {
            return
        }
        // Destruction goes through the static OnerEngine.destroy(), not through the onerEngine
        // instance held by this object.
        OnerEngine.destroy()
    }

    override fun setLogFile(filePath: String): Int {
        val patchResult = PatchProxy.proxy(arrayOf(filePath), this, changeQuickRedirect, false, 22902)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The engine's result for the log path is not used.
        onerEngine.setLogFile(filePath)
        // On the unpatched path this returns 1, not the 0 that muteLocalAudioStream returns, so
        // callers comparing codes across methods should not assume one success value.
        return 1
    }

    override fun setDeviceId(deviceId: String): Int {
        val patchResult = PatchProxy.proxy(arrayOf(deviceId), this, changeQuickRedirect, false, 22903)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // setDeviceId is a static OnerEngine function, so it does not go through this wrapper's
        // onerEngine instance.
        return OnerEngine.setDeviceId(deviceId)
    }

    override fun setLogFilter(level: OnerDefines.LogFilter) {
        val patchResult = PatchProxy.proxy(arrayOf(level), this, changeQuickRedirect, false, 22904)
        if (patchResult.isSupported) {
            return
        }
        // The log level is an OnerDefines.LogFilter, passed through as given.
        onerEngine.setLogFilter(level)
    }

    override fun enableAudioVolumeIndication(interval: Int, smooth: Int): Int {
        // Int arguments are boxed into the array as they are; only Booleans are converted to
        // Bytes.
        val patchResult = PatchProxy.proxy(arrayOf(interval, smooth), this, changeQuickRedirect, false, 22905)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // interval and smooth reach onerEngine unchanged, and its result is returned.
        return onerEngine.enableAudioVolumeIndication(interval, smooth)
    }

    override fun setLocalVideoMirrorMode(mode: OnerDefines.MirrorMode): Int {
        val patchResult = PatchProxy.proxy(arrayOf(mode), this, changeQuickRedirect, false, 22906)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The mirror mode enum passes through unchanged.
        return onerEngine.setLocalVideoMirrorMode(mode)
    }

    override fun setChannelProfile(channelProfile: OnerDefines.ChannelProfile): Int {
        val patchResult = PatchProxy.proxy(arrayOf(channelProfile), this, changeQuickRedirect, false, 22907)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Returns the engine's status for the channel profile.
        return onerEngine.setChannelProfile(channelProfile)
    }

    override fun setupLocalVideo(view: View, renderMode: Int, channelId: String, uid: String): Int {
        // view and renderMode go to the proxy before any type check on the view, so a patch can
        // accept any View.
        val patchResult = PatchProxy.proxy(arrayOf(view, renderMode, channelId, uid), this, changeQuickRedirect, false, 22908)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // A SurfaceView is wrapped as it is. Any other view is cast to TextureView, so a View of
        // neither type (for example a plain FrameLayout) throws ClassCastException. Views from
        // createRenderView always pass this check.
        return if (view is SurfaceView) {
            onerEngine.setupLocalVideo(OnerVideoCanvas(view, renderMode, channelId, uid))
        } else {
            onerEngine.setupLocalVideo(OnerVideoCanvas(view as TextureView, renderMode, channelId, uid))
        }
    }

    override fun pushExternalVideoFrame(frame: OnerVideoFrame): Boolean {
        val patchResult = PatchProxy.proxy(arrayOf(frame), this, changeQuickRedirect, false, 22909)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The frame object is handed to onerEngine as it is, and the engine's Boolean is returned.
        return onerEngine.pushExternalVideoFrame(frame)
    }

    override fun joinChannel(optionalInfo: String?): Int {
        // optionalInfo may be null. It is placed in the proxy array as null and forwarded to
        // onerEngine.joinChannel as null.
        val patchResult = PatchProxy.proxy(arrayOf(optionalInfo), this, changeQuickRedirect, false, 22910)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return onerEngine.joinChannel(optionalInfo)
    }

    override fun joinChannel(token: String, channelName: String, publisherConfiguration: h, uid: String): Int {
        val patchResult = PatchProxy.proxy(arrayOf(token, channelName, publisherConfiguration, uid), this, changeQuickRedirect, false, 22911)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        return 0
    }

    override fun leaveChannel() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22912)
        if (patchResult.isSupported) {
            return
        }
        // Leaving goes through the same onerEngine that joinChannel used.
        onerEngine.leaveChannel()
    }

    override fun muteAllRemoteAudioStreams(muted: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf((if (muted) 1 else 0).toByte()), this, changeQuickRedirect, false, 22929)
        if (patchResult.isSupported) {
            return
        }
        // The interface method returns Unit, so the engine's result is not returned.
        onerEngine.muteAllRemoteAudioStreams(muted)
    }

    override fun enableVideo() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22913)
        if (patchResult.isSupported) {
            return
        }
        // Turns video on at the engine.
        onerEngine.enableVideo()
    }

    override fun disableVideo() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22914)
        if (patchResult.isSupported) {
            return
        }
        onerEngine.disableVideo()
    }

    override fun startPreview() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22915)
        if (patchResult.isSupported) {
            return
        }
        // Preview runs on the same onerEngine that setupLocalVideo configured.
        onerEngine.startPreview()
    }

    override fun stopPreview() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22916)
        if (patchResult.isSupported) {
            return
        }
        // Counterpart of startPreview; forwarded the same way.
        onerEngine.stopPreview()
    }

    override fun disableAudio() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22917)
        if (patchResult.isSupported) {
            return
        }
        // Counterpart of enableAudio; forwarded the same way.
        onerEngine.disableAudio()
    }

    override fun setVideoProfile(videoProfile: OnerVideoProfile.VideoProfile, swapWidthAndHeight: Boolean): Int {
        // The profile object goes in as it is, and only the swap flag is packed as a Byte, for
        // example [videoProfile, 0] when swapWidthAndHeight is false.
        val patchResult = PatchProxy.proxy(arrayOf(videoProfile, (if (swapWidthAndHeight) 1 else 0).toByte()), this, changeQuickRedirect, false, 22918)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Both arguments reach onerEngine in the same order.
        return onerEngine.setVideoProfile(videoProfile, swapWidthAndHeight)
    }

    override fun setClientRole(clientRole: OnerDefines.ClientRole): Int {
        val patchResult = PatchProxy.proxy(arrayOf(clientRole), this, changeQuickRedirect, false, 22919)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Returns the engine's result for the role change.
        return onerEngine.setClientRole(clientRole)
    }

    override fun setEnableSpeakerphone(enable: Boolean): Int {
        val patchResult = PatchProxy.proxy(arrayOf((if (enable) 1 else 0).toByte()), this, changeQuickRedirect, false, 22924)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The engine's status code passes straight through.
        return onerEngine.setEnableSpeakerphone(enable)
    }

    override fun isSpeakerphoneEnabled(): Boolean {
        // A patched answer must be a Boolean; otherwise the cast throws.
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22928)
        if (patchResult.isSupported) {
            return patchResult.result as Boolean
        }
        // The answer comes from onerEngine, not from a value stored here, so it reflects the
        // engine's state rather than the last argument passed to setEnableSpeakerphone.
        return onerEngine.isSpeakerphoneEnabled()
    }

    override fun muteAllRemoteVideoStreams(muted: Boolean): Int {
        val patchResult = PatchProxy.proxy(arrayOf((if (muted) 1 else 0).toByte()), this, changeQuickRedirect, false, 22925)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Unlike muteAllRemoteAudioStreams, this returns the engine's result.
        return onerEngine.muteAllRemoteVideoStreams(muted)
    }

    override fun setupRemoteVideo(view: View, renderMode: Int, channelId: String, uid: String): Int {
        val patchResult = PatchProxy.proxy(arrayOf(view, renderMode, channelId, uid), this, changeQuickRedirect, false, 22926)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Same view handling as setupLocalVideo: a SurfaceView is used as it is, and anything else
        // is cast to TextureView. channelId and uid choose which remote stream the canvas shows.
        return if (view is SurfaceView) {
            onerEngine.setupRemoteVideo(OnerVideoCanvas(view, renderMode, channelId, uid))
        } else {
            onerEngine.setupRemoteVideo(OnerVideoCanvas(view as TextureView, renderMode, channelId, uid))
        }
    }

    override fun muteRemoteVideoStream(uid: String, muted: Boolean): Int {
        // The arguments keep parameter order: uid first, then muted as a Byte.
        val patchResult = PatchProxy.proxy(arrayOf(uid, (if (muted) 1 else 0).toByte()), this, changeQuickRedirect, false, 22930)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // Mutes a single remote user's video, selected by uid.
        return onerEngine.muteRemoteVideoStream(uid, muted)
    }

    override fun setDefaultMuteAllRemoteVideoStreams(muted: Boolean): Int {
        val patchResult = PatchProxy.proxy(arrayOf((if (muted) 1 else 0).toByte()), this, changeQuickRedirect, false, 22931)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // The engine's result is returned, unlike setDefaultMuteAllRemoteAudioStreams, which
        // returns Unit.
        return onerEngine.setDefaultMuteAllRemoteVideoStreams(muted)
    }

    override fun muteRemoteAudioStream(uid: String, muted: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf(uid, (if (muted) 1 else 0).toByte()), this, changeQuickRedirect, false, 22932)
        if (patchResult.isSupported) {
            return
        }
        // Mutes a single remote user's audio; the engine's result is not returned.
        onerEngine.muteRemoteAudioStream(uid, muted)
    }

    override fun setupRemoteScreen(view: View, renderMode: Int, uid: String) {
        val patchResult = PatchProxy.proxy(arrayOf(view, renderMode, uid), this, changeQuickRedirect, false, 22927)
        if (patchResult.isSupported) {
            return
        }
    }

    override fun setDefaultMuteAllRemoteAudioStreams(muted: Boolean) {
        val patchResult = PatchProxy.proxy(arrayOf((if (muted) 1 else 0).toByte()), this, changeQuickRedirect, false, 22933)
        if (patchResult.isSupported) {
            return
        }
        // The call is forwarded with no result returned.
        onerEngine.setDefaultMuteAllRemoteAudioStreams(muted)
    }

    override fun enableAudio() {
        val patchResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22934)
        if (patchResult.isSupported) {
            return
        }
        // Counterpart of disableAudio; forwarded the same way.
        onerEngine.enableAudio()
    }

    override fun configureEngine(token: String, channelName: String, userId: String): Int {
        // The three-string overload proxies under its own method number, separate from the
        // four-string overload below.
        val patchResult = PatchProxy.proxy(arrayOf(token, channelName, userId), this, changeQuickRedirect, false, 22922)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // token, channelName and userId reach onerEngine in the same order.
        return onerEngine.configureEngine(token, channelName, userId)
    }

    override fun configureEngine(token: String, channelName: String, userId: String, subSdk: String): Int {
        // Like the three-string overload, but subSdk is added as a fourth proxy argument.
        val patchResult = PatchProxy.proxy(arrayOf(token, channelName, userId, subSdk), this, changeQuickRedirect, false, 22923)
        if (patchResult.isSupported) {
            return patchResult.result as Int
        }
        // subSdk is forwarded to the engine's four-argument configureEngine.
        return onerEngine.configureEngine(token, channelName, userId, subSdk)
    }

}
