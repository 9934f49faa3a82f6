// Stand-in for the in-house Retrofit fork (not served): d.e = a body held in a byte array
// (TypedByteArray); readable (d.g) and writable (d.h).
package com.bytedance.retrofit2.d;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class e implements g, h {
    private final String mimeType;
    private final byte[] bytes;
    private final String fileName;

    /** A null mimeType leaves the content type unset. */
    public e(String mimeType, byte[] bytes) {
        this(mimeType, bytes, null);
    }

    public e(String mimeType, byte[] bytes, String fileName) {
        if (bytes == null) {
            throw new NullPointerException("bytes");
        }
        this.mimeType = mimeType;
        this.bytes = bytes;
        this.fileName = fileName;
    }

    @Override
    public String fileName() {
        return fileName;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }

    @Override
    public InputStream in() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public String toString() {
        return "TypedByteArray[" + mimeType + ", " + bytes.length + " bytes]";
    }
}
