package com.ss.video.rtc.oner.handler;

/**
 * Hands the provider engine's internal events on to the app's internal event handler.
 */
public class OnerEngineInternalEventHandlerProxy {
    private final OnerEngineInternalEventHandler mHandler;

    public OnerEngineInternalEventHandlerProxy(OnerEngineInternalEventHandler handler) {
        mHandler = handler;
    }

    public void onPeerConnectionICEMux(boolean mux) {
        if (mHandler != null) {
            mHandler.onPeerConnectionICEMux(mux);
        }
    }
}
