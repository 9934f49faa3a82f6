/*
 * Stand-in for the in-house liveness-detection SDK (not served). No camera, detection or upload
 * is available: taking a picture and live detection answer "cancelled", uploads answer with a
 * failure message, and activity results are ignored.
 */
package com.ss.android.livedetector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class LiveDetector {
    public static final int ERROR_UNAVAILABLE = 1;
    private static final String UNAVAILABLE = "live detection is not available";

    private static volatile LiveDetectBuilder builder;

    private LiveDetector() {
    }

    public static void setBuilder(LiveDetectBuilder detectBuilder) {
        builder = detectBuilder;
    }

    public static void takePicture(Activity activity, String type, LiveDetectCallbacks.PictureCallback callback) {
        if (callback != null) {
            callback.onResult(ERROR_UNAVAILABLE, "image", 0, UNAVAILABLE, true);
        }
    }

    public static void uploadPicture(Activity activity, String host, String path, String params, String uri,
                                     String token, boolean compress, LiveDetectCallbacks.UploadCallback callback) {
        if (callback != null) {
            callback.onFailure(UNAVAILABLE);
        }
    }

    public static void startLiveDetect(Context context, int requestCode, boolean randomAction, int expireTime,
                                       String actions, String configParams, int flags,
                                       LiveDetectCallbacks.DetectCallback callback) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public static void uploadMultiPicture(String host, String path, boolean compress, String uris, String params,
                                          LiveDetectCallbacks.MultiUploadCallback callback) {
        if (callback != null) {
            callback.onFailure(UNAVAILABLE);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
