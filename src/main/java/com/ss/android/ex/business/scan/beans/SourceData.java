package com.ss.android.ex.business.scan.beans;

/** One preview frame as the camera hands it over: the pixel bytes, their ImageFormat and size. */
public class SourceData {
    private final byte[] data;
    private final int width;
    private final int height;
    private final int format;

    public SourceData(byte[] data, int width, int height, int format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public byte[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return format;
    }
}
