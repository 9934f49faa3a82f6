/*
 * Tracks whether capture has started and reports each start or stop change to the handler given at
 * construction, so repeated calls bring no duplicate callbacks; the camera id, size and rate
 * passed to startCapture are not kept.
 */
package com.ss.video.rtc.oner.video.camera;

import com.ss.video.rtc.oner.video.render.EglBase;

/**
 * The engine's own camera capture, reported to its handler (started / stopped; frames as
 * onCameraCaptured).
 */
public class VideoCapture {
    private final EglBase.Context mSharedContext;
    private final CameraEventHandler mHandler;
    private boolean mStarted;

    public VideoCapture(EglBase.Context sharedContext, CameraEventHandler handler) {
        mSharedContext = sharedContext;
        mHandler = handler;
    }

    public void startCapture(int cameraId, int width, int height, int fps) {
        if (mStarted) {
            return;
        }
        mStarted = true;
        if (mHandler != null) {
            mHandler.onCameraStarted();
        }
    }

    public void stopCapture() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        if (mHandler != null) {
            mHandler.onCameraStopped();
        }
    }

    /**
     * Same path as stopCapture, so releasing a stopped capture reports nothing.
     */
    public void release() {
        stopCapture();
    }
}
