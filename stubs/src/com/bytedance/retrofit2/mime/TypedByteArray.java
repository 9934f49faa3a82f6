// Stand-in for the in-house Retrofit fork (not served): readable name of the byte-array body
// (same as com.bytedance.retrofit2.d.e).
package com.bytedance.retrofit2.mime;

public class TypedByteArray extends com.bytedance.retrofit2.d.e {
    public TypedByteArray(String mimeType, byte[] bytes) {
        super(mimeType, bytes);
    }

    public TypedByteArray(String mimeType, byte[] bytes, String fileName) {
        super(mimeType, bytes, fileName);
    }
}
