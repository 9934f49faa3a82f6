/*
 * Stand-in for React Native (not served in a form this build can run). There is no JavaScript
 * engine here, so a bundle never loads: createReactContextInBackground reports, on the main
 * thread, that the bundle file is missing or, when it exists, that it cannot be run; a
 * development-server instance also tells its download listener that the download failed.
 */
package com.facebook.react;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.devsupport.interfaces.DevBundleDownloadListener;

import java.io.File;

public class ReactInstanceManager {
    private final String moduleName;
    private final String bundleFile;
    private final DevBundleDownloadListener devListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    /**
     * @param bundleFile path of the JS bundle on disk; null for a development-server instance
     */
    public ReactInstanceManager(String moduleName, String bundleFile, DevBundleDownloadListener devListener) {
        this.moduleName = moduleName;
        this.bundleFile = bundleFile;
        this.devListener = devListener;
    }

    public void createReactContextInBackground(final NativeModuleCallExceptionHandler handler) {
        final Exception failure;
        if (bundleFile == null) {
            failure = new IllegalStateException("no development server to download " + moduleName + " from");
        } else if (!new File(bundleFile).isFile()) {
            failure = new IllegalStateException("bundle " + bundleFile + " not found");
        } else {
            failure = new IllegalStateException("no JavaScript engine to run bundle " + bundleFile);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (devListener != null) {
                    devListener.onFailure(failure);
                }
                if (handler != null) {
                    handler.handleException(failure);
                }
            }
        });
    }

    public void onHostResume(Activity activity) {
    }

    public void onHostPause(Activity activity) {
    }

    public void onHostDestroy(Activity activity) {
        destroyed = true;
    }
}
