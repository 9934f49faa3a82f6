// Stand-in for the in-house RPC SDK (not served): the answer a deserializer reads: its content type
// (may be null) and its body.
package com.bytedance.rpc.transport;

import java.io.InputStream;

public class Response {
    private final String contentType;
    private final InputStream inputStream;

    public Response(String contentType, InputStream inputStream) {
        this.contentType = contentType;
        this.inputStream = inputStream;
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
