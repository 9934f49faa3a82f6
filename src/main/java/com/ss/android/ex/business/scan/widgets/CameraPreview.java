package com.ss.android.ex.business.scan.widgets;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ss.android.ex.business.scan.beans.Size;
import com.ss.android.ex.business.scan.beans.SourceData;
import com.ss.android.ex.business.scan.camera.CameraSettings;
import com.ss.android.ex.business.scan.camera.LightMonitor;
import com.ss.android.ex.business.scan.camera.PreviewCallback;
import com.ss.android.ex.standin.camera.StandInCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera surface of the scanner. resume() opens the camera and pause() closes it; the preview
 * starts once the view has its size, at that size (kept even for the NV21 frames), and listeners
 * hear it start and stop. Frames are handed out one request at a time, and each one also feeds the
 * light monitor.
 */
public class CameraPreview extends View {

    /** Camera and preview events; each listener overrides the ones it needs. */
    public interface CameraPreviewListener {
        default void onPreviewStarted() {
        }

        default void onPreviewStopped() {
        }

        default void onCameraClosed() {
        }

        default void onPreviewError(Exception error) {
        }

        default void onPreviewReady() {
        }

        default void onPreviewChanged() {
        }

        default void onCameraError(Exception e) {
        }
    }

    private final List<CameraPreviewListener> listeners = new ArrayList<>();
    private final LightMonitor lightMonitor = new LightMonitor();
    private CameraSettings cameraSettings = new CameraSettings();
    private StandInCamera camera;
    private int scanAreaTop;
    private boolean startPending;

    private final Runnable startPreview = new Runnable() {
        @Override
        public void run() {
            startPending = false;
            startPreviewIfSized();
        }
    };

    public CameraPreview(Context context) {
        super(context);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The preview has no attributes of its own: it always fills the view. */
    public void initializeAttributes(AttributeSet attrs) {
    }

    public void setCameraSettings(CameraSettings settings) {
        this.cameraSettings = settings;
    }

    public void setLightListener(LightMonitor.LightListener lightListener) {
        lightMonitor.setListener(lightListener);
    }

    public void addStateListener(CameraPreviewListener listener) {
        listeners.add(listener);
    }

    public void addPreviewListener(CameraPreviewListener listener) {
        listeners.add(listener);
    }

    public void setScanAreaTop(int top) {
        this.scanAreaTop = top;
    }

    /** No framing rect of its own: the decorated view maps its scan area onto the preview. */
    public Rect getFramingRect() {
        return null;
    }

    public Rect getPreviewFramingRect() {
        return null;
    }

    /** Where the surface sits in its parent. */
    public Rect getSurfaceRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    public Size getPreviewSize() {
        return camera == null ? null : new Size(camera.getPreviewWidth(), camera.getPreviewHeight());
    }

    /** Opened and not released: frame requests are accepted (and wait for the preview to start). */
    public boolean isReady() {
        return camera != null;
    }

    public int getDisplayRotation() {
        return camera == null ? 0 : camera.getDisplayOrientation();
    }

    public void refocus() {
        if (camera != null) {
            camera.autoFocus();
        }
    }

    public void setTorch(boolean on) {
        if (camera != null) {
            camera.setTorch(on);
        }
    }

    public void resume() {
        if (camera == null) {
            camera = StandInCamera.open(cameraSettings.getCameraId());
        }
        schedulePreviewStart();
    }

    public void pause() {
        removeCallbacks(startPreview);
        startPending = false;
        if (camera != null) {
            boolean wasPreviewing = camera.isPreviewing();
            camera.release();
            camera = null;
            if (wasPreviewing) {
                for (CameraPreviewListener listener : new ArrayList<>(listeners)) {
                    listener.onPreviewStopped();
                }
            }
            for (CameraPreviewListener listener : new ArrayList<>(listeners)) {
                listener.onCameraClosed();
            }
        }
    }

    /** Closing the stand-in camera is immediate, so there is nothing more to wait for. */
    public void pauseAndWait() {
        pause();
    }

    public void previewStarted() {
        for (CameraPreviewListener listener : new ArrayList<>(listeners)) {
            listener.onPreviewStarted();
            listener.onPreviewChanged();
        }
    }

    public void requestPreviewFrame(final PreviewCallback callback) {
        StandInCamera current = camera;
        if (current == null) {
            callback.onPreviewError(new IllegalStateException("camera closed"));
            return;
        }
        current.requestFrame(new StandInCamera.FrameCallback() {
            @Override
            public void onFrame(byte[] nv21, int width, int height) {
                lightMonitor.onFrame(nv21, width, height);
                callback.onPreviewFrame(new SourceData(nv21, width, height, ImageFormat.NV21));
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        schedulePreviewStart();
    }

    /** Started after the layout pass, when the views around the surface have their places too. */
    private void schedulePreviewStart() {
        if (camera != null && !camera.isPreviewing() && !startPending && getWidth() > 0 && getHeight() > 0) {
            startPending = true;
            post(startPreview);
        }
    }

    private void startPreviewIfSized() {
        if (camera == null || camera.isPreviewing() || getWidth() < 2 || getHeight() < 2) {
            return;
        }
        camera.startPreview(getWidth() & ~1, getHeight() & ~1);
        for (CameraPreviewListener listener : new ArrayList<>(listeners)) {
            listener.onPreviewReady();
        }
        previewStarted();
    }
}
