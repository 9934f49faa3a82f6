// Stand-in for the in-house Retrofit fork (not served): hands a d.h (TypedOutput) body to OkHttp as a
// RequestBody.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.d.h;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public final class TypedOutputBody extends RequestBody {
    private final h body;
    private final MediaType contentType;

    public TypedOutputBody(h body) {
        this.body = body;
        this.contentType = body.mimeType() == null ? null : MediaType.parse(body.mimeType());
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return body.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink.outputStream());
    }
}
