// Stand-in for the Byte RTC SDK (not served): mediaio.c = a video sink the engine renders a stream
// into (the engine calls onInitialize/onStart when the sink is set, onStop/onDispose when removed).
package com.ss.video.rtc.engine.mediaio;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

public interface c {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    EGLContext getEGLContextHandle();

    int getBufferType();

    int getPixelFormat();

    void consumeByteBufferFrame(ByteBuffer buffer, ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp);

    void consumeByteArrayFrame(byte[] data, ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp);

    void consumeTextureFrame(int textureId, ByteBuffer ext, int pixelFormat, int width, int height, int rotation, long timestamp, float[] matrix);

    void consumeYUVByteArrayFrame(byte[] y, byte[] u, byte[] v, int yStride, int uStride, int vStride, int width, int height, int rotation, long timestamp, ByteBuffer ext);
}
