package com.ss.android.ex.business.scan.camera;

/** The camera's events as the capture screen listens to them. */
public final class CameraEvents {
    private CameraEvents() {
    }

    /** The light events of LightMonitor, as the screen names them. */
    public interface LightListener extends LightMonitor.LightListener {
    }
}
