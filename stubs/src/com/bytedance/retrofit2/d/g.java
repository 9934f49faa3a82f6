// Stand-in for the in-house Retrofit fork (not served): d.g = a readable body (TypedInput), used for
// response bodies.
package com.bytedance.retrofit2.d;

import java.io.IOException;
import java.io.InputStream;

public interface g {
    /** Content type, or null. */
    String mimeType();

    /** Length in bytes, or -1 when unknown. */
    long length();

    InputStream in() throws IOException;
}
