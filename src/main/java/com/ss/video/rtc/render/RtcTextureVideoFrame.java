/*
 * Holds a texture-backed video frame as public, mutable fields; the constructor always tags new
 * frames as the OES type.
 */
package com.ss.video.rtc.render;

import android.graphics.Matrix;

import javax.microedition.khronos.egl.EGLContext;

public class RtcTextureVideoFrame implements IVideoFrameBuffer {
    public enum Type {
        /**
         * Each type stores the GL texture target value that getGlTarget hands back.
         */
        OES(0x8D65), RGB(0xDE1);

        private final int glTarget;

        Type(int glTarget) {
            this.glTarget = glTarget;
        }

        public int getGlTarget() {
            return this.glTarget;
        }
    }

    public Type type;
    public int width = 0;
    public int height = 0;
    public int rotation = 0;
    public int textureId = 0;
    public long timestampNs = 0;
    public Matrix transformMatrix = null;
    /**
     * One context field for each EGL API; the constructor leaves both null and leaves the crop
     * fields at zero, so callers must fill them in.
     */
    public EGLContext sharedEglContext = null;
    public android.opengl.EGLContext androidEglContext = null;
    public int cropLeft = 0;
    public int cropTop = 0;
    public int cropWidth = 0;
    public int cropHeight = 0;

    public RtcTextureVideoFrame(int width, int height, int rotation, int textureId,
                                long timestampNs, Matrix transformMatrix) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.textureId = textureId;
        this.timestampNs = timestampNs;
        this.transformMatrix = transformMatrix;
        this.type = Type.OES;
    }
}
