// Stand-in for the in-house Retrofit fork (not served): the call (b_2 / Call) a service method
// returns. Builds the request from the method's arguments, runs it through the installed
// interceptors (c.a) down to the client (a.a -> raw exchange a.e), converts the raw body with the
// method's converter and answers an SsResponse. Runs once; asynchronous runs happen on the http
// executor and deliver to the callback on the main thread.
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.c;
import com.bytedance.retrofit2.a.d;

import java.io.IOException;
import java.util.List;

final class SsHttpCall<T> implements b_2<T> {
    private final q retrofit;
    private final ServiceMethod<T> serviceMethod;
    private final Object[] args;
    private volatile boolean canceled;
    private boolean executed;
    private volatile com.bytedance.retrofit2.a.e rawCall;
    private c request;
    private Exception requestError;

    SsHttpCall(q retrofit, ServiceMethod<T> serviceMethod, Object[] args) {
        this.retrofit = retrofit;
        this.serviceMethod = serviceMethod;
        this.args = args;
    }

    @Override
    public synchronized c h() {
        if (request == null && requestError == null) {
            try {
                request = serviceMethod.toRequest(args);
            } catch (Exception e) {
                requestError = e;
            }
        }
        return request;
    }

    private c requestOrThrow() throws Exception {
        c result = h();
        if (result == null) {
            throw requestError;
        }
        return result;
    }

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
    }

    @Override
    public w<T> a() throws Exception {
        markExecuted();
        return run();
    }

    @Override
    public SsResponse<T> execute() throws Exception {
        markExecuted();
        return run();
    }

    @Override
    public void a(final e<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        markExecuted();
        retrofit.httpExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final SsResponse<T> response;
                try {
                    response = SsHttpCall.this.run();
                } catch (final Throwable t) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(SsHttpCall.this, t);
                        }
                    });
                    return;
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.a(SsHttpCall.this, response);
                    }
                });
            }
        });
    }

    @Override
    public void a(Callback<T> callback) {
        enqueue(callback);
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        markExecuted();
        retrofit.httpExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final SsResponse<T> response;
                try {
                    response = SsHttpCall.this.run();
                } catch (final Throwable t) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(SsHttpCall.this, t);
                        }
                    });
                    return;
                }
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(SsHttpCall.this, response);
                    }
                });
            }
        });
    }

    private void deliver(Runnable runnable) {
        retrofit.callbackExecutor().execute(runnable);
    }

    @Override
    public synchronized boolean b() {
        return executed;
    }

    @Override
    public void e() {
        canceled = true;
        com.bytedance.retrofit2.a.e raw = rawCall;
        if (raw != null) {
            raw.b();
        }
    }

    @Override
    public void cancel() {
        e();
    }

    @Override
    public boolean f() {
        return canceled;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    private SsResponse<T> run() throws Exception {
        if (canceled) {
            throw new IOException("Canceled");
        }
        c first = requestOrThrow();
        w<?> intercepted = new Chain(0, first).a(first);
        d raw = intercepted.a();
        T body = null;
        if (raw.e() != null) {
            body = serviceMethod.converter.convert(raw.e());
        }
        return new SsResponse<T>(raw, body);
    }

    @Override
    public String toString() {
        c current = request;
        return "SsHttpCall[" + (current != null ? current : serviceMethod.responseType) + "]";
    }

    /** One link of the interceptor chain; the link past the last interceptor asks the client. */
    private final class Chain implements com.bytedance.retrofit2.c.a.a_2 {
        private final int index;
        private final c request;

        Chain(int index, c request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public c a() {
            return request;
        }

        @Override
        public w<?> a(c next) throws Exception {
            if (canceled) {
                throw new IOException("Canceled");
            }
            if (next == null) {
                throw new NullPointerException("request");
            }
            List<com.bytedance.retrofit2.c.a> interceptors = retrofit.interceptors();
            if (index < interceptors.size()) {
                w<?> response = interceptors.get(index).intercept(new Chain(index + 1, next));
                if (response == null) {
                    throw new IOException("interceptor " + interceptors.get(index) + " returned null");
                }
                return response;
            }
            com.bytedance.retrofit2.a.e raw = retrofit.client().a(next);
            if (raw == null) {
                throw new IOException("client returned no exchange for " + next);
            }
            rawCall = raw;
            if (canceled) {
                raw.b();
                throw new IOException("Canceled");
            }
            return new SsResponse<Object>(raw.a(), null);
        }
    }
}
