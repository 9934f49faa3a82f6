package com.ss.video.rtc.oner.signaling;

import com.ss.video.rtc.oner.configure.OnerConfigureManager;
import com.ss.video.rtc.oner.event.SignalingRequest;
import com.ss.video.rtc.oner.onerengineimpl.OnerEngineImpl;
import com.ss.video.rtc.oner.utils.OnerLogUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * The engine's signaling channel. The tree has no socket client for it, so it never connects:
 * requests posted to it are logged and dropped, and their answers come over HTTP
 * (HttpRequestController) instead.
 */
public class OnerSignalingController {
    private static final String TAG = "OnerSignalingController";

    private final OnerEngineImpl mEngine;
    private volatile boolean mConnected;

    public OnerSignalingController(OnerEngineImpl engine) {
        mEngine = engine;
    }

    public void connect() {
        OnerLogUtil.i(TAG, "signaling host: " + OnerConfigureManager.getSignalAdds());
        mConnected = false;
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    @Subscribe
    public void onSignalingRequest(SignalingRequest request) {
        if (!mConnected) {
            OnerLogUtil.i(TAG, "signaling not connected, drop " + request.signaling);
        }
    }
}
