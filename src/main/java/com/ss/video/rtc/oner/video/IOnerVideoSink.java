package com.ss.video.rtc.oner.video;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

/**
 * A sink the engine renders a stream into: onInitialize/onStart when it is set, onStop/onDispose
 * when it is removed, a consume call per frame.
 */
public interface IOnerVideoSink {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    EGLContext getEGLContextHandle();

    long getEGLContextHandleNative();

    int getBufferType();

    int getPixelFormat();

    void consumeByteBufferFrame(ByteBuffer buffer, ByteBuffer extra, int format, int width, int height, int rotation, long ts);

    void consumeByteArrayFrame(byte[] data, ByteBuffer extra, int format, int width, int height, int rotation, long ts);

    void consumeYUVByteArrayFrame(byte[] y, byte[] u, byte[] v, int yStride, int uStride, int vStride, int width, int height, int rotation, long ts, ByteBuffer extra);

    void consumeTextureFrame(int textureId, ByteBuffer extra, int format, int width, int height, int rotation, long ts, float[] matrix);
}
