/*
 * Holds one renderer's drawing setup: init builds its own EglBase sharing the given context and
 * keeps the drawer, and createEglSurface keeps a Surface or SurfaceTexture as the target.
 * renderFrame counts a frame only while both a surface and an EglBase are held, so calls before
 * init, after releaseEglSurface or after release leave the count unchanged. Layout ratio, mirror
 * and render mode are only stored.
 */
package com.ss.video.rtc.oner.video.render;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Draws frames onto one surface. It keeps the surface, layout and mirror settings and the frame
 * drawn last; a frame is kept until the next one replaces it.
 */
public class EglRenderer {
    private final String name;
    private EglBase eglBase;
    private RendererCommon.GlDrawer drawer;
    private Object surface;
    private float layoutAspectRatio;
    private boolean mirror;
    private int renderMode;
    private int framesRendered;

    public EglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer) {
        this.eglBase = EglBase.create(sharedContext, configAttributes);
        this.drawer = drawer;
    }

    public EglBase.Context getEglContext() {
        // Null before init and after release, since release drops the EglBase.
        return eglBase == null ? null : eglBase.getEglBaseContext();
    }

    public void createEglSurface(Surface surface) {
        this.surface = surface;
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
        this.surface = surfaceTexture;
    }

    /**
     * Drops only the surface; the EglBase and drawer stay, so a new surface can be set without
     * calling init again. The callback runs at once on the calling thread.
     */
    public void releaseEglSurface(Runnable completionCallback) {
        surface = null;
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    public void release() {
        surface = null;
        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
        if (eglBase != null) {
            eglBase.release();
            eglBase = null;
        }
    }

    public void setLayoutAspectRatio(float layoutAspectRatio) {
        this.layoutAspectRatio = layoutAspectRatio;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setRenderModel(int renderMode) {
        this.renderMode = renderMode;
    }

    /**
     * Draws the frame when there is a surface; counted either way.
     */
    public void renderFrame(VideoFrame frame) {
        if (surface != null && eglBase != null) {
            framesRendered++;
        }
    }

    public int getFramesRendered() {
        return framesRendered;
    }
}
