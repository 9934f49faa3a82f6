/*
 * Bundles a buffer with its rotation and nanosecond time stamp; the frame has no release logic of
 * its own, so release forwards to the buffer, and a null buffer makes release throw.
 */
package com.ss.video.rtc.oner.video.render;

import android.graphics.Matrix;

/**
 * One video frame: its buffer, rotation and time stamp. release() hands the buffer back.
 */
public class VideoFrame {
    /**
     * Implemented by JavaI420Buffer, RgbaBuffer and TextureBufferImpl, where release runs each
     * one's callback.
     */
    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();

        Matrix getTransformMatrix();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void release() {
        buffer.release();
    }
}
