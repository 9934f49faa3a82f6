/*
 * Stand-in for React Native (not served in a form this build can run): progress of a bundle
 * download from the development server.
 */
package com.facebook.react.devsupport.interfaces;

import androidx.annotation.Nullable;

public interface DevBundleDownloadListener {
    void onSuccess();

    void onProgress(@Nullable String status, @Nullable Integer done, @Nullable Integer total);

    void onFailure(Exception cause);
}
