package com.ss.android.ex.business.scan.camera;

/** Which camera the preview opens; -1 leaves the choice to the device (the back camera). */
public class CameraSettings {
    private int cameraId = -1;

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }
}
