/*
 * Tags each outgoing OkHttp request with the current trace log value while tracing is enabled,
 * then passes the request on down the chain.
 */
package com.bytedance.apm.agent.instrumentation.okhttp3;

import com.bytedance.apm.trace.log.TraceLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder request = chain.request().newBuilder();
        if (TraceLogger.getInstance().isEnabled()) {
            // header() replaces any value already under this name.
            request.header("x-tt-trace-log", String.valueOf(TraceLogger.getInstance().getTraceLog()));
        }
        return chain.proceed(request.build());
    }
}
