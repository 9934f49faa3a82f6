/*
 * Cuts a packed I420 byte run into Y, U and V views over the same memory, with strides equal to
 * the plane widths; the release callback is left null.
 */
package com.ss.video.rtc.oner.video.render;

import java.nio.ByteBuffer;

/**
 * Splits a packed I420 frame into its three planes.
 */
public class VideoFrameConverter {
    public static class I420BufferEntity {
        public int width;
        public int height;
        public ByteBuffer dataY;
        public ByteBuffer dataU;
        public ByteBuffer dataV;
        public int strideY;
        public int strideU;
        public int strideV;
        public Runnable releaseCallback;
    }

    public I420BufferEntity convertToI420Buffer(ByteBuffer data, int width, int height) {
        int ySize = width * height;
        // Chroma sizes round up for odd sizes: 5x3 gives Y 15 bytes, U and V 3x2 = 6 bytes each,
        // 27 in all.
        int uvWidth = (width + 1) / 2;
        int uvSize = uvWidth * ((height + 1) / 2);
        // Too small a buffer yields null rather than an exception; capacity is checked and slices
        // use absolute offsets, so the buffer's position is ignored.
        if (data.capacity() < ySize + 2 * uvSize) {
            return null;
        }
        I420BufferEntity entity = new I420BufferEntity();
        entity.width = width;
        entity.height = height;
        entity.dataY = slice(data, 0, ySize);
        entity.dataU = slice(data, ySize, uvSize);
        entity.dataV = slice(data, ySize + uvSize, uvSize);
        entity.strideY = width;
        entity.strideU = uvWidth;
        entity.strideV = uvWidth;
        return entity;
    }

    public I420BufferEntity convertToI420Buffer(byte[] data, int width, int height) {
        return convertToI420Buffer(ByteBuffer.wrap(data), width, height);
    }

    private static ByteBuffer slice(ByteBuffer data, int offset, int length) {
        ByteBuffer copy = data.duplicate();
        copy.position(offset);
        copy.limit(offset + length);
        return copy.slice();
    }
}
