// Stand-in for the Byte RTC SDK (not served): ui.b = the SDK's frame renderer onto a view. No media
// flows, so it keeps its target and draws nothing.
package com.ss.video.rtc.engine.ui;

import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import org.webrtc.EglBase;

import java.nio.ByteBuffer;

/**
 * Frame methods discard every frame and the shared EGL context is ignored, unlike the real
 * renderer, which draws frames onto its target.
 */
public class b {
    private final String name;
    private Object target;
    private boolean mirror;
    private boolean started;

    public b(String name) {
        this.name = name;
    }

    public void a(EglBase.Context sharedContext) {
    }

    public void b() {
        started = true;
    }

    public void c() {
        started = false;
        target = null;
    }

    public void a(boolean mirror) {
        this.mirror = mirror;
    }

    public void a(SurfaceView view, Object drawer) {
        target = view;
    }

    public void a(TextureView view, Object drawer) {
        target = view;
    }

    public void a(Surface surface) {
        target = surface;
    }

    public void a(ByteBuffer buffer, ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp) {
    }

    public void a(byte[] data, ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp) {
    }

    public void a(int textureId, ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp, float[] matrix) {
    }

    public void a(byte[] y, byte[] u, byte[] v, int yStride, int uStride, int vStride, int width, int height, int rotation, long timestamp, ByteBuffer ext) {
    }
}
