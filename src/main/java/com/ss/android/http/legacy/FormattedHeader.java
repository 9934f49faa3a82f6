package com.ss.android.http.legacy;

import com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer;

/**
 * A header that keeps the text it was parsed from ("Name: value").
 */
public interface FormattedHeader extends Header {
    /** The whole header line as received. */
    CharArrayBuffer getBuffer();
}
