/*
 * Stand-in for the device camera the scanner reads (no camera hardware on a build machine or under
 * Robolectric). The lens "sees" one picture, set with show(Bitmap) (a test's own call; nothing
 * shown means a plain white view). A preview runs at the size it is started with; each frame
 * request is answered once, with the current picture drawn at its own pixel size in the middle of
 * a white frame (larger pictures are scaled down to fit), as an NV21 frame like a real preview
 * callback gives. A request made before the preview runs is answered by its first frame. Answers
 * come on the main looper. The torch and focus only record their state.
 */
package com.ss.android.ex.standin.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class StandInCamera {
    /** Receives one preview frame. */
    public interface FrameCallback {
        void onFrame(byte[] nv21, int width, int height);
    }

    private static volatile Bitmap picture;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<FrameCallback> waiting = new ArrayList<>();
    private final int cameraId;
    private int width;
    private int height;
    private boolean previewing;
    private boolean released;
    private boolean torchOn;
    private int focusCount;

    private StandInCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    /** Points the lens at a picture (null: at nothing). */
    public static void show(Bitmap bitmap) {
        picture = bitmap;
    }

    /** Opens a camera; a negative id opens the default (back) one. */
    public static StandInCamera open(int cameraId) {
        return new StandInCamera(cameraId < 0 ? 0 : cameraId);
    }

    public int getCameraId() {
        return cameraId;
    }

    public synchronized void startPreview(int previewWidth, int previewHeight) {
        if (released || previewWidth <= 0 || previewHeight <= 0) {
            return;
        }
        width = previewWidth;
        height = previewHeight;
        previewing = true;
        List<FrameCallback> pending = new ArrayList<>(waiting);
        waiting.clear();
        for (FrameCallback callback : pending) {
            deliver(callback);
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    public synchronized boolean isPreviewing() {
        return previewing;
    }

    public synchronized int getPreviewWidth() {
        return width;
    }

    public synchronized int getPreviewHeight() {
        return height;
    }

    /** Frames come upright: the display needs no rotation. */
    public int getDisplayOrientation() {
        return 0;
    }

    public synchronized void release() {
        released = true;
        previewing = false;
        waiting.clear();
    }

    public synchronized void requestFrame(FrameCallback callback) {
        if (released || callback == null) {
            return;
        }
        if (previewing) {
            deliver(callback);
        } else {
            waiting.add(callback);
        }
    }

    public synchronized void setTorch(boolean on) {
        torchOn = on;
    }

    public synchronized boolean isTorchOn() {
        return torchOn;
    }

    public synchronized void autoFocus() {
        focusCount++;
    }

    public synchronized int getFocusCount() {
        return focusCount;
    }

    private void deliver(final FrameCallback callback) {
        final int w = width;
        final int h = height;
        final byte[] frame = toNv21(render(w, h), w, h);
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (StandInCamera.this) {
                    if (!previewing) {
                        return;
                    }
                }
                callback.onFrame(frame, w, h);
            }
        });
    }

    private static Bitmap render(int w, int h) {
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        Bitmap seen = picture;
        if (seen != null && seen.getWidth() > 0 && seen.getHeight() > 0) {
            float scale = Math.min(1f, Math.min((float) w / seen.getWidth(), (float) h / seen.getHeight()));
            int pw = Math.round(seen.getWidth() * scale);
            int ph = Math.round(seen.getHeight() * scale);
            int left = (w - pw) / 2;
            int top = (h - ph) / 2;
            canvas.drawBitmap(seen, null, new Rect(left, top, left + pw, top + ph), null);
        }
        return frame;
    }

    /** ARGB to NV21: the Y plane, then interleaved V/U at half resolution. */
    private static byte[] toNv21(Bitmap bitmap, int w, int h) {
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        int chromaW = (w + 1) / 2;
        int chromaH = (h + 1) / 2;
        byte[] out = new byte[w * h + chromaW * chromaH * 2];
        int uv = w * h;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int luma = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                out[y * w + x] = (byte) clamp(luma);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int index = uv + (y / 2) * chromaW * 2 + (x / 2) * 2;
                    out[index] = (byte) clamp(v);
                    out[index + 1] = (byte) clamp(u);
                }
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(255, value);
    }
}
