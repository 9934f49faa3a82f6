/*
 * Keeps an RGBA byte buffer with its size; getData returns the held ByteBuffer itself, so position
 * changes made by one reader are seen by the next. release runs the callback on every call.
 */
package com.ss.video.rtc.oner.video.render;

import java.nio.ByteBuffer;

/**
 * An RGBA frame buffer; the release callback runs when it is released.
 */
public class RgbaBuffer implements VideoFrame.Buffer {
    private final ByteBuffer data;
    private final int width;
    private final int height;
    private final Runnable releaseCallback;

    public RgbaBuffer(ByteBuffer data, int width, int height, Runnable releaseCallback) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.releaseCallback = releaseCallback;
    }

    public ByteBuffer getData() {
        return data;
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
