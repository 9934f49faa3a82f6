package com.ss.video.rtc.oner.nativeEngine;

import com.ss.video.rtc.oner.video.OnerHandDetectResult;
import com.ss.video.rtc.render.RtcTextureVideoFrame;

/**
 * Callbacks of the Oner native engine (network test, video effects, processed frames).
 */
public interface NativeEngineEventHandler {
    void onVideoFrameUpdate(RtcTextureVideoFrame frame);

    void onNetworkTestResult(int quality, int rtt, float lostRate);

    void onEffectStateChanged(int state, int error);

    void onHandDetectResult(OnerHandDetectResult result);
}
