/*
 * Stand-in for the in-house liveness-detection SDK (not served): result callbacks of its
 * operations.
 */
package com.ss.android.livedetector;

public interface LiveDetectCallbacks {
    interface PictureCallback {
        void onResult(int error, String action, int code, String msg, boolean cancel);

        void onPhoto(String uri, String width, String height, long size);
    }

    interface UploadCallback {
        void onFailure(String failMsg);

        void onSuccess(String successMsg);
    }

    interface DetectCallback {
        void onSuccess(int code, String bestImage, String envImage, String delta);

        void onCancel();

        void onError(int code, String errorString);
    }

    interface MultiUploadCallback {
        void onSuccess(String jsonStr);

        void onFailure(String errorString);
    }
}
