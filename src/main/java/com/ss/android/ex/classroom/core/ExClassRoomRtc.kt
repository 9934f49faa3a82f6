/*
 * Wraps one RTC engine for a single classroom channel. init builds the engine, sets it up for the
 * user's role and ends with configureEngine. joinChannel, leaveChannel and the mute and render
 * helpers act only while the engine exists, so calls made before init or after destroy do nothing.
 * Engine events pass through one RtcEngineEventHandler, and listeners are added to or removed from
 * it through addEventHandler and removeEventHandler.
 */
package com.ss.android.ex.classroom.core

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.ss.android.classroom.base.log.Logger
import com.ss.android.ex.classroom.rtc.engine.RtcEngineEventHandler
import com.ss.android.ex.classroom.rtc.engine.RtcEngineWrapper
import com.ss.android.ex.classroom.rtc.engine.RtcEventHandler
import com.ss.android.ex.classroom.rtc.engine.RtcKeys
import com.ss.android.ex.classroom.rtc.engine.oner.OnerEngineWrapper
import com.ss.video.rtc.oner.OnerDefines.ChannelProfile
import com.ss.video.rtc.oner.OnerDefines.ClientRole

/**
 * 描述：封装成类似rtc业务工具类
 */
class ExClassRoomRtc(
    private val context: Context,
    private val token: String,
    private val channelName: String,
    private val appId: String,
    private val userId: String,
    private val useBoe: Boolean,
    private val channelProfile: ChannelProfile
) {

    /**
     * Null until init runs and again after destroy. Every engine method here checks it and does
     * nothing while it is null.
     */
    private var engine: RtcEngineWrapper? = null
    /**
     * Created with this object and kept through destroy, so registered handlers stay attached when
     * a later init builds a new engine.
     */
    private val eventHandler = RtcEngineEventHandler()

    fun init(userRole: Int) {
        val applicationContext = context.applicationContext
        val engineHandler = eventHandler.getOnerEngineHandler()
        // A second init reuses the existing engine, so a new one is built only after destroy. The
        // engine is given the application context, not the context passed in.
        engine = engine ?: OnerEngineWrapper(applicationContext, appId, engineHandler, useBoe)
        // Set for both roles, but the audience branch below replaces it with
        // CHANNEL_PROFILE_COMMUNICATION.
        engine?.setChannelProfile(channelProfile)
        // 3 为观众角色，其余按主播角色配置
        if (userRole == 3) {
            engine?.let { engine ->
                engine.enableVideo()
                engine.setVideoProfile(RtcKeys.defaultVideoProfile, false)
                engine.setChannelProfile(ChannelProfile.CHANNEL_PROFILE_COMMUNICATION)
                engine.setClientRole(ClientRole.CLIENT_ROLE_AUDIENCE)
                engine.enableAudioVolumeIndication(100, 3)
                // These helpers read the engine field, which is already assigned here, so the
                // audience starts with local video and audio both disabled and muted.
                enableRtcLocalVideo(false)
                muteLocalVideoStreams(true)
                // configureEngine is the last call in both branches, after every other setting is
                // applied.
                engine.configureEngine(token, channelName, userId)
            }
        } else {
            engine?.let { engine ->
                engine.enableVideo()
                engine.setVideoProfile(RtcKeys.defaultVideoProfile, false)
                engine.setClientRole(ClientRole.CLIENT_ROLE_BROADCASTER)
                engine.enableAudioVolumeIndication(100, 3)
                // A broadcaster starts with all remote video and audio muted by default;
                // muteRemoteVideoAudioStreams can change this for single users later.
                engine.setDefaultMuteAllRemoteVideoStreams(true)
                engine.setDefaultMuteAllRemoteAudioStreams(true)
                // The second argument comes from the engine itself, so texture encoding is used
                // only where the engine reports support for it.
                engine.setExternalVideoSource(true, engine.isTextureEncodeSupported(), true, true)
                engine.configureEngine(token, channelName, userId)
            }
        }
    }

    fun destroy() {
        Logger.log(TAG, "destroy")
        engine?.destroy()
        engine = null
    }

    fun joinChannel() {
        engine?.let {
            Logger.log(TAG, "joinChannel")
            it.joinChannel(null)
        }
    }

    fun leaveChannel() {
        engine?.let {
            Logger.log(TAG, "leaveChannel")
            // Video is disabled before the engine leaves the channel.
            it.disableVideo()
            it.leaveChannel()
        }
    }

    fun addEventHandler(handler: RtcEventHandler) {
        eventHandler.addEventHandler(handler)
    }

    fun removeEventHandler(handler: RtcEventHandler) {
        eventHandler.removeEventHandler(handler)
    }


    fun muteRemoteVideoAudioStreams(
        uid: String,
        mute: Boolean
    ) {
        engine?.let {
            // An empty uid or "0" is ignored, so no engine call is made for it.
            if (TextUtils.isEmpty(uid) || TextUtils.equals("0", uid)) {
                return
            }
            Logger.log(TAG, "muteRemoteVideoAudioStreams: $uid, $mute")
            it.muteRemoteVideoStream(uid, mute)
            // Video and audio of the remote user always change together with the same mute flag.
            it.muteRemoteAudioStream(uid, mute)
        }
    }

    /**
     * 本地视频开关
     */
    fun enableRtcLocalVideo(enable: Boolean) {
        engine?.let {
            Logger.log(TAG, "enableRtcLocalVideo: $enable")
            // Switches local audio along with local video, using the same flag.
            it.enableLocalVideo(enable)
            it.enableLocalAudio(enable)
        }
    }

    fun muteLocalVideoStreams(
        mute: Boolean
    ) {
        engine?.let {
            Logger.log(TAG, "muteLocalVideoStreams: $mute")
            it.muteLocalVideoStream(mute)
            // Mutes or unmutes local audio along with local video.
            it.muteLocalAudioStream(mute)
        }
    }

    fun setupRemoteRenderView(renderView: View, uid: String) {
        engine?.let {
            // The same empty and "0" uid rule applies as in muteRemoteVideoAudioStreams.
            if (TextUtils.isEmpty(uid) || TextUtils.equals("0", uid)) {
                return
            }
            Logger.log(TAG, "setupRemoteRenderView: $uid")
            // Binds the view to the uid in the channel given to the constructor.
            it.setupRemoteVideo(renderView, 1, channelName, uid)
        }
    }

    companion object {
        const val TAG = "ExClassRoomRtc"
    }
}
