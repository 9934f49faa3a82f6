package com.ss.android.ex.business.scan.beans;

import android.graphics.Rect;

/**
 * The scan frame twice over: where it sits on the screen (scanViewRect) and the same square in
 * preview-frame pixels (previewScanRect), which is the part of a frame the decoder reads.
 */
public class ScanArea {
    private Rect scanViewRect;
    private Rect previewScanRect;

    public Rect getScanViewRect() {
        return scanViewRect;
    }

    public void setScanViewRect(Rect scanViewRect) {
        this.scanViewRect = scanViewRect;
    }

    public Rect getPreviewScanRect() {
        return previewScanRect;
    }

    public void setPreviewScanRect(Rect previewScanRect) {
        this.previewScanRect = previewScanRect;
    }

    /** The crop the decoder applies to a frame. */
    public Rect getRect() {
        return previewScanRect;
    }
}
