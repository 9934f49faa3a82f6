/*
 * Replay happens in three steps, each taking the shared data and applying it to a wrapper.
 * setEngineBeforeJoinChannel sets the log file, log filter and channel profile, then runs
 * setEngineBeforeRejoinChannel, which can also be called on its own. setEngineAfterJoinChannel
 * applies settings that act on the room. Each step returns at once when the engine or the data is
 * null.
 */
package com.ss.video.rtc.oner.engine;

import com.ss.video.rtc.oner.data.OnerEngineData;
import com.ss.video.rtc.oner.rtcvendor.Byte.ByteRtcEngineWrapper;

import java.util.Map;

/**
 * Makes the provider engine a provider name stands for, and replays the settings the app has made
 * (kept in OnerEngineData) onto a new engine: the ones a join needs before it, and the ones that
 * only take effect in the room after it.
 */
public class RtcEngineFactory {
    /**
     * The engine for a provider name; null for a provider this build has no engine for.
     */
    public static RtcEngineWrapper createEngine(String providerName) {
        // Only this one provider name yields an engine. Any other name falls through to null, so
        // callers must check the result.
        if (RtcProvider.BYTE.equals(providerName)) {
            return new RtcEngineWrapper(new ByteRtcEngineWrapper());
        }
        return null;
    }

    public static void setEngineBeforeJoinChannel(RtcEngineWrapper engine, OnerEngineData data) {
        if (engine == null || data == null) {
            return;
        }
        // The log settings are applied ahead of every other setting in this replay.
        if (data.logFile != null) {
            engine.setLogFile(data.logFile);
        }
        if (data.logFilter != null) {
            engine.setLogFilter(data.logFilter);
        }
        // Because reset() defaults channelProfile to communication, this branch normally runs.
        if (data.channelProfile != null) {
            engine.setChannelProfile(data.channelProfile);
        }
        // The remaining settings are shared with the rejoin path and are applied after the log and
        // profile setters.
        setEngineBeforeRejoinChannel(engine, data);
    }

    public static void setEngineBeforeRejoinChannel(RtcEngineWrapper engine, OnerEngineData data) {
        if (engine == null || data == null) {
            return;
        }
        if (data.clientRole != null) {
            engine.setClientRole(data.clientRole);
        }
        // The low-stream resolution is set before dual-stream sending is switched.
        if (data.videoLowStreamVideoPreset != null) {
            engine.setVideoLowStreamResolution(data.videoLowStreamVideoPreset.getWidth(),
                    data.videoLowStreamVideoPreset.getHeight(), data.videoLowStreamVideoPreset.getFps(),
                    data.videoLowStreamVideoPreset.getBandwidth());
        }
        // Both flags are applied even when false, so a new engine matches the stored state.
        engine.enableSendDualStream(data.enableSendDualStream);
        engine.enableRecvDualStream(data.enableRecvDualStream);
        if (data.videoPreset != null) {
            engine.setVideoResolution(data.videoPreset.getWidth(), data.videoPreset.getHeight(),
                    data.videoPreset.getFps(), data.videoPreset.getBandwidth(), data.videoPreset.getDegradationPrefer());
        }
        // The enable and mute flags are primitives and are always sent, so a new engine never
        // keeps a provider default for them.
        engine.enableVideo(data.enableVideo);
        engine.enableAudio(data.enableAudio);
        engine.enableLocalVideo(data.enableLocalVideo);
        engine.enableLocalAudio(data.enableLocalAudio);
        engine.muteLocalVideoStream(data.muteLocalVideo);
        engine.muteLocalAudioStream(data.muteLocalAudio);
        engine.setDefaultMuteAllRemoteVideoStreams(data.defaultMuteAllRemoteVideo);
        engine.setDefaultMuteAllRemoteAudioStreams(data.defaultMuteAllRemoteAudio);
        // Boxed values are applied only once the app has chosen them.
        if (data.routeToSpeakerphone != null) {
            engine.setDefaultAudioRouteToSpeakerphone(data.routeToSpeakerphone);
        }
        if (data.enableSpeakerphone != null) {
            engine.setEnableSpeakerphone(data.enableSpeakerphone);
        }
        engine.enableInEarMonitoring(data.enableInEarMonitoring);
        if (data.volumeIndication != null) {
            engine.enableAudioVolumeIndication(data.volumeIndication.interval, data.volumeIndication.smooth);
        }
        if (data.mirrorMode != null) {
            engine.setLocalVideoMirrorMode(data.mirrorMode);
        }
        if (data.localVideoCanvas != null) {
            engine.setupLocalVideo(data.localVideoCanvas);
        }
        if (data.localVideoSink != null) {
            engine.setupLocalVideoRender(data.localVideoSink, data.localVideoSinkUid);
        }
        if (data.localScreenVideoCanvas != null) {
            engine.setupLocalScreen(data.localScreenVideoCanvas);
        }
        if (data.externalAudioSource != null) {
            engine.setExternalAudioSource(data.externalAudioSource.enable, data.externalAudioSource.sampleRate,
                    data.externalAudioSource.channels);
        }
        if (data.externalAudioSink != null) {
            engine.setExternalAudioSink(data.externalAudioSink.enable, data.externalAudioSink.sampleRate,
                    data.externalAudioSink.channels);
        }
        if (data.parameters != null) {
            engine.setParameters(data.parameters);
        }
        if (data.mediaServerAddr != null) {
            engine.setMediaServerAddr(data.mediaServerAddr);
        }
        // This option is sent every time, with 0 when it was never set.
        engine.setLocalPublishFallbackOption(data.publicFallbackOption);
        if (data.mSubscribeFallbackOptions != null) {
            engine.setRemoteSubscribeFallbackOption(data.mSubscribeFallbackOptions);
        }
        // The profile and scenario go through one setter, so both are needed before anything is
        // applied.
        if (data.onerAudioProfile != null && data.onerAudioScenario != null) {
            engine.setAudioProfile(data.onerAudioProfile, data.onerAudioScenario);
        }
        if (data.audioMixSettings != null) {
            engine.setMixedAudioFrameParameters(data.audioMixSettings.sampleRate, data.audioMixSettings.samplesPerCall);
        }
        if (data.audioFrameObserver != null) {
            engine.registerAudioFrameObserver(data.audioFrameObserver);
        }
        if (data.onerMetadataObserver != null) {
            engine.setMediaMetadataObserver(data.onerMetadataObserver);
        }
        // Preview starts last, after the canvas, render sink and capture-related settings above
        // have been applied.
        if (data.startPreview) {
            engine.startPreview();
        }
    }

    public static void setEngineAfterJoinChannel(RtcEngineWrapper engine, OnerEngineData data) {
        if (engine == null || data == null) {
            return;
        }
        // Only true is replayed. When the flag is false the call is skipped and the engine keeps
        // whatever it starts with.
        if (data.muteAllRemoteVideo) {
            engine.muteAllRemoteVideoStreams(true);
        }
        if (data.muteAllRemoteAudio) {
            engine.muteAllRemoteAudioStreams(true);
        }
        // This is sent after every join, as 0 unless set.
        engine.setRemoteDefaultVideoStreamType(data.remoteDefaultVideoStreamType);
        // Iterating a ConcurrentHashMap never throws ConcurrentModificationException. Entries
        // added during the loop may or may not be sent.
        for (Map.Entry<String, com.ss.video.rtc.oner.OnerDefines.OnerRemoteUserPriority> entry : data.mRemoteUserPriority.entrySet()) {
            engine.setRemoteUserPriority(entry.getKey(), entry.getValue());
        }
        if (data.remoteScreenVideoCanvas != null) {
            engine.setupRemoteScreen(data.remoteScreenVideoCanvas);
        }
        // For example, publishScreen true and unPublishScreen false publishes; if both are true,
        // nothing is published.
        if (data.publishScreen && !data.unPublishScreen) {
            engine.publishScreen();
        }
        // Live transcoding is replayed last, only when a configuration is stored.
        if (data.onerLiveTranscoding != null) {
            engine.enableLiveTranscoding(data.onerLiveTranscoding);
        }
    }
}
