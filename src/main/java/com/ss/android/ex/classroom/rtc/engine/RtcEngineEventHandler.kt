/*
 * Relays callbacks from three RTC engine handlers to every RtcEventHandler registered through
 * addEventHandler. The three handlers are mOnerEngineHandler, mRtcEventHandler (which implements
 * IRtcEngineEventHandler) and mOnerPluginEngineHandler. An engine gets its handler from one of the
 * three getters. Each callback then loops over the keys of the one shared mEventHandlerList and
 * calls either a matching handler method or onExtraCallback with a numeric code. Some events are
 * only logged through LogUtil under TAG or reported through MonitorUtils, and they never reach
 * registered handlers. Some events exist on only one of the three handlers, so what handlers
 * receive depends on which engine is firing.
 */
package com.ss.android.ex.classroom.rtc.engine

import com.bytedance.framwork.core.monitor.MonitorUtils
import com.ss.video.rtc.engine.MotivationOrderStatusSwitchMap
import com.ss.video.rtc.engine.SubscribeConfig
import com.ss.video.rtc.engine.SubscribeState
import com.ss.video.rtc.engine.handler.IRtcEngineEventHandler
import com.ss.video.rtc.engine.utils.LogUtil
import com.ss.video.rtc.oner.audio.AudioVolumeInfo
import com.ss.video.rtc.oner.handler.OnerEngineHandler
import com.ss.video.rtc.oner.stats.LocalVideoStats
import com.ss.video.rtc.oner.stats.RemoteVideoStats
import com.ss.video.rtc.oner.stats.RtcStats
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * 在这里对只关心需要能力的回调进行处理，并在接口 {@link RtcEventHandler} 以拆分能力的形式进行下发。
 *
 */
class RtcEngineEventHandler {
    /**
     * 已注册的回调，值未使用
     */
    private val mEventHandlerList: ConcurrentHashMap<RtcEventHandler, Int> = ConcurrentHashMap()

    /**
     * OnerEngine 的回调和转发
     */
    private val mOnerEngineHandler: OnerEngineHandler = object : OnerEngineHandler() {
        // Every forwarding method in this object loops over the keys of mEventHandlerList, which
        // is a ConcurrentHashMap. That iteration is weakly consistent and never throws
        // ConcurrentModificationException. A handler added or removed during a dispatch may or may
        // not get the current event. Keys follow no insertion order, so handlers must not rely on
        // being called in sequence. An exception thrown by one handler leaves the loop and skips
        // the handlers after it.
        override fun onVideoStopped() {
            for (handler in mEventHandlerList.keys) {
                handler.onVideoStopped()
            }
        }

        override fun onAudioQuality(uid: String?, quality: Int, delay: Short, lost: Short) {
            // Locale.US keeps the number formatting of the log fixed whatever the device locale
            // is. The Short delay and lost values are accepted by %d.
            val msg = String.format(Locale.US, "user:%s quality:%d, delay:%d, lost:%d", uid, quality, delay, lost)
            LogUtil.log(TAG, msg)
        }

        // Both qualities are logged, but only txQuality is used for the value forwarded to
        // handlers; rxQuality goes no further than the log.
        override fun onNetworkQuality(uid: String?, txQuality: Int, rxQuality: Int) {
            val msg = String.format(Locale.US, "user:%s txQuality:%d, rxQuality:%d", uid, txQuality, rxQuality)
            LogUtil.log(TAG, msg)
            // 按发送端网络质量换算回调使用的网络等级
            val quality = when (txQuality) {
                // Worked mapping: txQuality 1 or 2 gives 2, and 4 or 5 gives 0. Any other value,
                // such as 0, 3 or 6, falls to the else branch and gives 1. For example, txQuality
                // 3 with rxQuality 5 forwards 1.
                1, 2 -> 2
                4, 5 -> 0
                else -> 1
            }
            for (handler in mEventHandlerList.keys) {
                // Handlers get code 19 with the uid and the derived level, not the raw engine
                // qualities.
                handler.onExtraCallback(19, uid, quality)
            }
        }

        override fun onVideoSizeChanged(uid: String?, width: Int, height: Int, rotation: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onVideoSizeChanged(uid, width, height, rotation)
            }
        }

        // Only this handler forwards the provider-switch start; mRtcEventHandler and
        // mOnerPluginEngineHandler have no such override.
        override fun onRtcProviderSwitchStart() {
            for (handler in mEventHandlerList.keys) {
                handler.onRtcProviderSwitchStart()
            }
        }

        override fun onFirstRemoteVideoDecoded(uid: String?, width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
            }
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstLocalVideoFrame(width, height, elapsed)
            }
        }

        // Forwarded through onFirstRemoteVideoDecoded with the same four arguments. Handlers get
        // no separate remote-frame call from this object.
        override fun onFirstRemoteVideoFrame(uid: String?, width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
            }
        }

        override fun onUserJoined(uid: String?, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserJoined(uid, elapsed)
            }
        }

        override fun onUserOffline(uid: String?, reason: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserOffline(uid, reason)
            }
        }

        override fun onUserMuteVideo(uid: String?, muted: Boolean) {
            val msg = String.format("user:%s video mute:%s", uid, muted.toString())
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                // Video mute changes reach handlers only through onExtraCallback code 6, carrying
                // the uid and the muted flag. Audio mute below uses code 7 with the same shape.
                handler.onExtraCallback(6, uid, muted)
            }
        }

        override fun onUserMuteAudio(uid: String?, muted: Boolean) {
            val msg = String.format("user:%s audio mute:%s", uid, muted.toString())
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(7, uid, muted)
            }
        }

        override fun onUserEnableAudio(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableAudio(uid, enabled)
            }
        }

        override fun onUserEnableVideo(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableVideo(uid.toString(), enabled)
            }
        }

        override fun onUserEnableLocalAudio(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableLocalAudio(uid, enabled)
            }
        }

        override fun onUserEnableLocalVideo(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableLocalVideo(uid.toString(), enabled)
            }
        }

        // A null stats is logged as "null" by %s and is still forwarded as code 11. Receivers must
        // therefore accept a null payload.
        override fun onRtcStats(stats: RtcStats?) {
            val msg = String.format("RtcStats: %s", stats)
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(11, stats)
            }
        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            for (handler in mEventHandlerList.keys) {
                // Remote video stats go out as code 10 and local video stats as code 12, each as a
                // single payload argument.
                handler.onExtraCallback(10, stats)
            }
        }

        override fun onLocalVideoStats(stats: LocalVideoStats?) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(12, stats)
            }
        }

        override fun onAudioVolumeIndication(speakerInfos: Array<AudioVolumeInfo>?, totalVolume: Int) {
            // A null array returns before logging or forwarding, so handlers get no code 8 for
            // that report. An empty array logs nothing but is still forwarded.
            if (speakerInfos == null) {
                return
            }
            var index = 1
            for (speaker in speakerInfos) {
                val msg = String.format(Locale.US, "%d uid:%s Volume:%d totalVolume:%d", index, speaker.uid, speaker.volume, totalVolume)
                LogUtil.log(TAG, msg)
                index++
            }
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(8, speakerInfos, totalVolume)
            }
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            // The RtcStats argument is dropped; handlers only learn that the channel was left.
            for (handler in mEventHandlerList.keys) {
                handler.onLeaveChannel()
            }
        }

        // Last-mile quality is only logged; no registered handler is told.
        override fun onLastmileQuality(quality: Int) {
            val msg = String.format(Locale.US, "onLastmileQuality quality:%d", quality)
            LogUtil.log(TAG, msg)
        }

        override fun onError(error: Int) {
            // An error of -1 is dropped here without reaching any handler. The other two objects
            // forward every error code, including -1.
            if (error == -1) {
                return
            }
            for (handler in mEventHandlerList.keys) {
                handler.onError(error)
            }
        }

        override fun onStreamMessage(uid: String?, streamId: Int, data: ByteArray?) {
            for (handler in mEventHandlerList.keys) {
                // streamId is not passed on; handlers get code 3 with only the uid and the raw
                // bytes, which may be null.
                handler.onExtraCallback(3, uid, data)
            }
        }

        override fun onConnectionLost() {
            for (handler in mEventHandlerList.keys) {
                // Handlers get code 13 with NO_NETWORK_CONNECTION (3) as its only argument. All
                // three objects send this identical payload on connection loss.
                handler.onExtraCallback(13, NO_NETWORK_CONNECTION)
            }
        }

        override fun onConnectionInterrupted() {
            for (handler in mEventHandlerList.keys) {
                handler.onConnectionInterrupted()
            }
        }

        override fun onJoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(18, routing)
            }
        }

        override fun onWarning(warn: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onWarning(warn)
            }
        }

        override fun onLogReport(log_type: String?, logExtr: JSONObject?) {
            // Log reports bypass the registered handlers and go straight to
            // MonitorUtils.reportLog. A null logExtr is skipped, while a null log_type is passed
            // as is.
            if (logExtr == null) {
                return
            }
            MonitorUtils.reportLog(log_type, logExtr)
        }

        override fun onConfigureEngineSuccess() {
            for (handler in mEventHandlerList.keys) {
                handler.onConfigureEngineSuccess()
            }
        }

        override fun onFirstRemoteAudioFrame(uid: String?, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                // The Int elapsed is widened to Long for onFirstRemoteAudioFrame, while
                // onFirstLocalAudioFrame keeps the Int it receives.
                handler.onFirstRemoteAudioFrame(uid, elapsed.toLong())
            }
        }

        override fun onFirstLocalAudioFrame(elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstLocalAudioFrame(elapsed)
            }
        }

        // This state change and the two transport-stat callbacks below are forwarded only by this
        // object, with the uid and values passed through unchanged.
        override fun onRemoteVideoStateChanged(uid: String, state: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onRemoteVideoStateChanged(uid, state)
            }
        }

        override fun onRemoteAudioTransportStats(uid: String, delay: Int, lost: Int, rxKBitRate: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate)
            }
        }

        override fun onRemoteVideoTransportStats(uid: String, delay: Int, lost: Int, rxKBitRate: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate)
            }
        }
    }

    /**
     * Returns the same instance on every call, so every engine given it feeds the one shared
     * mEventHandlerList.
     */
    fun getOnerEngineHandler(): OnerEngineHandler {
        return mOnerEngineHandler
    }

    /**
     * ByteEngine 的回调和转发
     */
    internal val mRtcEventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        // The leave event from this engine reaches no registered handler. Handlers get
        // onLeaveChannel only from mOnerEngineHandler and mOnerPluginEngineHandler.
        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats?) {}
        override fun onFirstRemoteVideoDecoded(uid: String?, width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
            }
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstLocalVideoFrame(width, height, elapsed)
            }
        }

        // Ignored; first remote video from this engine reaches handlers only through
        // onFirstRemoteVideoDecoded.
        override fun onFirstRemoteVideoFrame(uid: String?, width: Int, height: Int, elapsed: Int) {}
        // Screen frames are forwarded only by this object; neither Oner handler overrides this
        // callback.
        override fun onFirstRemoteScreenFrame(uid: String?, width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstRemoteScreenFrame(uid, width, height, elapsed)
            }
        }

        override fun onLogReport(log_type: String?, logExtr: JSONObject?) {
            if (logExtr == null) {
                return
            }
            // Reports go to the same MonitorUtils.reportLog sink as mOnerEngineHandler, with the
            // same null check on logExtr.
            MonitorUtils.reportLog(log_type, logExtr)
        }

        override fun onUserJoined(uid: String?, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserJoined(uid, elapsed)
            }
        }

        override fun onUserOffline(uid: String?, reason: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserOffline(uid, reason)
            }
        }

        override fun onUserMuteVideo(uid: String?, muted: Boolean) {
            val msg = String.format("user:%s video mute:%s", uid, muted.toString())
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(6, uid, muted)
            }
        }

        override fun onUserMuteAudio(uid: String?, muted: Boolean) {
            val msg = String.format("user:%s audio mute:%s", uid, muted.toString())
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(7, uid, muted)
            }
        }

        override fun onUserEnableAudio(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableAudio(uid, enabled)
            }
        }

        override fun onUserEnableVideo(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                // Unlike mOnerEngineHandler, this object passes uid through unchanged, so a null
                // uid reaches the handler as null.
                handler.onUserEnableVideo(uid, enabled)
            }
        }

        override fun onUserEnableLocalAudio(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableLocalAudio(uid, enabled)
            }
        }

        override fun onUserEnableLocalVideo(uid: String?, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableLocalVideo(uid, enabled)
            }
        }

        override fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
            val msg = String.format("RtcStats: %s", stats)
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                // Code 11 here carries an IRtcEngineEventHandler.RtcStats, while the Oner handlers
                // send their own RtcStats type under the same code. Code 10 likewise differs by
                // source. Receivers must check the payload type.
                handler.onExtraCallback(11, stats)
            }
        }

        override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(10, stats)
            }
        }

        override fun onAudioVolumeIndication(speakerInfos: Array<IRtcEngineEventHandler.a>?, totalVolume: Int) {
            // As in the Oner handlers, a null array stops everything. The log reads fields a and b
            // of each element in the same numbered format.
            if (speakerInfos == null) {
                return
            }
            var index = 1
            for (speaker in speakerInfos) {
                val msg = String.format(Locale.US, "%d uid:%s Volume:%d totalVolume:%d", index, speaker.a, speaker.b, totalVolume)
                LogUtil.log(TAG, msg)
                index++
            }
            for (handler in mEventHandlerList.keys) {
                // Code 8 carries an array of IRtcEngineEventHandler.a (uid, volume) here, while
                // the Oner handlers send arrays of the Oner AudioVolumeInfo type.
                handler.onExtraCallback(8, speakerInfos, totalVolume)
            }
        }

        override fun onLastmileQuality(quality: Int) {
            val msg = String.format(Locale.US, "onLastmileQuality quality:%d", quality)
            LogUtil.log(TAG, msg)
        }

        // No -1 filter here, so every error code this engine reports is forwarded.
        override fun onError(error: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onError(error)
            }
        }

        override fun onStreamMessage(uid: String?, streamId: Int, data: ByteArray?) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(3, uid, data)
            }
        }

        override fun onConnectionLost() {
            for (handler in mEventHandlerList.keys) {
                // Same code 13 and NO_NETWORK_CONNECTION payload as the Oner handlers, so handlers
                // cannot tell which engine lost the connection.
                handler.onExtraCallback(13, NO_NETWORK_CONNECTION)
            }
        }

        override fun onConnectionInterrupted() {
            for (handler in mEventHandlerList.keys) {
                handler.onConnectionInterrupted()
            }
        }

        override fun onJoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(18, routing)
            }
        }

        override fun onWarning(warn: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onWarning(warn)
            }
        }

        override fun onFirstRemoteAudioFrame(uid: String?, elapsed: Long) {
            for (handler in mEventHandlerList.keys) {
                // elapsed already arrives as a Long here, so toLong returns the same value.
                handler.onFirstRemoteAudioFrame(uid, elapsed.toLong())
            }
        }

        override fun onFirstLocalAudioFrame(elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstLocalAudioFrame(elapsed)
            }
        }

        override fun onRejoinChannelSuccess(channel: String?, uid: String?, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed)
            }
        }

        // The stream add, remove and subscribed events are forwarded only by this object, with
        // their arguments passed unchanged, nulls included.
        override fun onStreamRemove(stream: MotivationOrderStatusSwitchMap?) {
            for (handler in mEventHandlerList.keys) {
                handler.onStreamRemove(stream)
            }
        }

        override fun onStreamAdd(stream: MotivationOrderStatusSwitchMap?) {
            for (handler in mEventHandlerList.keys) {
                handler.onStreamAdd(stream)
            }
        }

        override fun onStreamSubscribed(stateCode: SubscribeState?, streamId: String?, info: SubscribeConfig?) {
            for (handler in mEventHandlerList.keys) {
                handler.onStreamSubscribed(stateCode, streamId, info)
            }
        }
    }

    /**
     * Returns the same mRtcEventHandler instance on every call.
     */
    fun getByteEngineHandler(): IRtcEngineEventHandler {
        return mRtcEventHandler
    }

    /**
     * OnerEngine 插件的回调和转发
     */
    internal val mOnerPluginEngineHandler: OnerEngineHandler = object : OnerEngineHandler() {
        // Mirrors mOnerEngineHandler for the events both share. It has no override for
        // onRtcProviderSwitchStart, onRemoteVideoStateChanged, the transport stats or onLogReport,
        // and it does not drop error -1.
        override fun onVideoStopped() {
            for (handler in mEventHandlerList.keys) {
                handler.onVideoStopped()
            }
        }

        override fun onAudioQuality(uid: String, quality: Int, delay: Short, lost: Short) {
            val msg = String.format(Locale.US, "user:%s quality:%d, delay:%d, lost:%d", uid, quality, delay, lost)
            LogUtil.log(TAG, msg)
        }

        override fun onNetworkQuality(uid: String, txQuality: Int, rxQuality: Int) {
            val msg = String.format(Locale.US, "user:%s txQuality:%d, rxQuality:%d", uid, txQuality, rxQuality)
            LogUtil.log(TAG, msg)
            // 按发送端网络质量换算回调使用的网络等级
            val quality = when (txQuality) {
                // Same mapping as mOnerEngineHandler: for example txQuality 2 gives 2, 5 gives 0
                // and 3 gives 1.
                1, 2 -> 2
                4, 5 -> 0
                else -> 1
            }
            for (handler in mEventHandlerList.keys) {
                // Forwarded as code 19 with the uid and the derived level, matching the other Oner
                // handler so receivers need no per-source logic.
                handler.onExtraCallback(19, uid, quality)
            }
        }

        override fun onVideoSizeChanged(uid: String, width: Int, height: Int, rotation: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onVideoSizeChanged(uid, width, height, rotation)
            }
        }

        override fun onFirstRemoteVideoDecoded(uid: String, width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
            }
        }

        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstLocalVideoFrame(width, height, elapsed)
            }
        }

        override fun onFirstRemoteVideoFrame(uid: String, width: Int, height: Int, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                // Like mOnerEngineHandler, this object reports the first remote frame through
                // onFirstRemoteVideoDecoded.
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
            }
        }

        override fun onUserJoined(uid: String, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserJoined(uid, elapsed)
            }
        }

        override fun onUserOffline(uid: String, reason: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserOffline(uid, reason)
            }
        }

        override fun onUserMuteVideo(uid: String, muted: Boolean) {
            val msg = String.format("user:%s video mute:%s", uid, muted.toString())
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(6, uid, muted)
            }
        }

        override fun onUserMuteAudio(uid: String, muted: Boolean) {
            val msg = String.format("user:%s audio mute:%s", uid, muted.toString())
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(7, uid, muted)
            }
        }

        override fun onUserEnableAudio(uid: String, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableAudio(uid, enabled)
            }
        }

        override fun onUserEnableVideo(uid: String, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableVideo(uid, enabled)
            }
        }

        override fun onUserEnableLocalAudio(uid: String, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableLocalAudio(uid, enabled)
            }
        }

        override fun onUserEnableLocalVideo(uid: String, enabled: Boolean) {
            for (handler in mEventHandlerList.keys) {
                handler.onUserEnableLocalVideo(uid, enabled)
            }
        }

        override fun onRtcStats(stats: RtcStats) {
            val msg = String.format("RtcStats: %s", stats)
            LogUtil.log(TAG, msg)
            for (handler in mEventHandlerList.keys) {
                // Code 11 here carries the Oner RtcStats type, the same type mOnerEngineHandler
                // sends.
                handler.onExtraCallback(11, stats)
            }
        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(10, stats)
            }
        }

        override fun onLocalVideoStats(stats: LocalVideoStats) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(12, stats)
            }
        }

        override fun onAudioVolumeIndication(speakerInfos: Array<AudioVolumeInfo>?, totalVolume: Int) {
            // The array parameter is declared nullable, so the null guard still applies: a null
            // array returns with nothing logged or forwarded.
            if (speakerInfos == null) {
                return
            }
            var index = 1
            for (speaker in speakerInfos) {

                val msg = String.format(Locale.US, "%d uid:%s Volume:%d totalVolume:%d", index, speaker.uid, speaker.volume, totalVolume)
                LogUtil.log(TAG, msg)
                index++;
            }
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(8, speakerInfos, totalVolume)
            }
        }

        // As in mOnerEngineHandler, the stats are dropped and only onLeaveChannel is called.
        override fun onLeaveChannel(stats: RtcStats) {
            for (handler in mEventHandlerList.keys) {
                handler.onLeaveChannel()
            }
        }

        override fun onLastmileQuality(quality: Int) {
            val msg = String.format(Locale.US, "onLastmileQuality quality:%d", quality)
            LogUtil.log(TAG, msg)
        }

        // Every error value, -1 included, goes to handlers from this object.
        override fun onError(error: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onError(error)
            }
        }

        // streamId is dropped here too; handlers get code 3 with the uid and payload only.
        override fun onStreamMessage(uid: String, streamId: Int, data: ByteArray) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(3, uid, data)
            }
        }

        override fun onConnectionLost() {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(13, NO_NETWORK_CONNECTION)
            }
        }

        override fun onConnectionInterrupted() {
            for (handler in mEventHandlerList.keys) {
                handler.onConnectionInterrupted()
            }
        }

        override fun onJoinChannelSuccess(channel: String, uid: String, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onJoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onRejoinChannelSuccess(channel: String, uid: String, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed)
            }
        }

        override fun onAudioRouteChanged(routing: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onExtraCallback(18, routing)
            }
        }

        override fun onWarning(warn: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onWarning(warn)
            }
        }

        override fun onConfigureEngineSuccess() {
            for (handler in mEventHandlerList.keys) {
                handler.onConfigureEngineSuccess()
            }
        }

        override fun onFirstRemoteAudioFrame(uid: String, elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                // The Int elapsed is widened to Long to match the handler signature used by all
                // three objects.
                handler.onFirstRemoteAudioFrame(uid, elapsed.toLong())
            }
        }

        override fun onFirstLocalAudioFrame(elapsed: Int) {
            for (handler in mEventHandlerList.keys) {
                handler.onFirstLocalAudioFrame(elapsed)
            }
        }
    }

    /**
     * Returns the same plugin handler instance on every call.
     */
    fun getOnerPluginEngineHandler(): OnerEngineHandler {
        return mOnerPluginEngineHandler
    }

    /**
     * The stored value 0 is never read; the map serves as a concurrent set. Registering the same
     * handler twice keeps one entry, so it is still called once per event. It starts receiving
     * events from whichever of the three objects fires next.
     */
    fun addEventHandler(handler: RtcEventHandler) {
        mEventHandlerList[handler] = 0
    }

    /**
     * Removing a handler that was never added is a no-op. A dispatch loop already in progress may
     * still call the removed handler once.
     */
    fun removeEventHandler(handler: RtcEventHandler) {
        mEventHandlerList.remove(handler)
    }

    companion object {
        /**
         * The tag used for every LogUtil line written by the three handler objects.
         */
        const val TAG = "RtcEngineEventHandler"
        /**
         * Sent as the single argument of onExtraCallback code 13 by all three onConnectionLost
         * overrides.
         */
        const val NO_NETWORK_CONNECTION = 3
    }
}
