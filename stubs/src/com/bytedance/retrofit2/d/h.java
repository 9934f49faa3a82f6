// Stand-in for the in-house Retrofit fork (not served): d.h = a writable body (TypedOutput), used
// for request bodies and multipart parts.
package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.OutputStream;

public interface h {
    /** File name for a multipart part, or null. */
    String fileName();

    /** Content type, or null. */
    String mimeType();

    /** Length in bytes, or -1 when unknown. */
    long length();

    void writeTo(OutputStream out) throws IOException;
}
