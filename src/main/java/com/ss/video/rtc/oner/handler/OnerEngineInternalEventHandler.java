package com.ss.video.rtc.oner.handler;

/**
 * The engine's internal events; every one does nothing unless overridden.
 */
public abstract class OnerEngineInternalEventHandler {
    public void onPeerConnectionICEMux(boolean mux) {}
}
