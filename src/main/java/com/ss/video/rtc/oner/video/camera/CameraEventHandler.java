/*
 * The callbacks through which the engine's camera reports its setup, start and stop, each captured
 * texture frame, errors, disconnection and the result of a camera switch.
 */
package com.ss.video.rtc.oner.video.camera;

import com.ss.video.rtc.render.RtcTextureVideoFrame;

/**
 * What the engine's own camera capture reports.
 */
public interface CameraEventHandler {
    /**
     * Reports the frame rate range, the camera facing and its rotation in degrees.
     */
    void onCameraConfig(int fpsMin, int fpsMax, int facing, int degrees);

    void onCameraStarted();

    void onCameraStopped();

    void onCameraCaptured(RtcTextureVideoFrame frame);

    void onCameraError(String errorText);

    void onCameraDisconnected();

    void onCameraClosed();

    /**
     * isFrontCamera tells which camera is active after the switch.
     */
    void onCameraSwitchDone(boolean isFrontCamera);

    void onCameraSwitchError(String errorText);
}
