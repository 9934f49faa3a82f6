/*
 * Describes a GL texture frame by its id, texture type, size and transform, and runs the release
 * callback on each release call. The Handler passed in is not kept.
 */
package com.ss.video.rtc.oner.video.render;

import android.graphics.Matrix;
import android.os.Handler;

/**
 * A texture frame buffer; the release callback runs when it is released.
 */
public class TextureBufferImpl implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int id;
    private final Matrix transformMatrix;
    private final Runnable releaseCallback;

    public TextureBufferImpl(int width, int height, Type type, int id, Matrix transformMatrix,
                             Handler toI420Handler, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.id = id;
        // Stored without copying, so later changes to the caller's matrix show up here.
        this.transformMatrix = transformMatrix;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return id;
    }

    @Override
    public Matrix getTransformMatrix() {
        // A fresh copy each call, so a caller changing the returned matrix leaves the stored
        // transform as it was.
        return new Matrix(transformMatrix);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void release() {
        if (releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
