// Stand-in for the Byte RTC SDK (not served): handler.b = the engine's internal event callbacks.
package com.ss.video.rtc.engine.handler;

public abstract class b {
    public void onPeerConnectionICEMux(boolean mux) {}
}
