package com.ss.android.ex.business.scan.camera;

import com.ss.android.ex.business.scan.beans.SourceData;

/** Receives the one frame asked for with CameraPreview.requestPreviewFrame. */
public interface PreviewCallback {
    void onPreviewFrame(SourceData sourceData);

    void onPreviewError(Exception e);
}
