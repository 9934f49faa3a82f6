// Stand-in for the in-house Retrofit fork (not served): e = the callback of an asynchronous call
// (b_2.a(e)); delivered on the main thread.
package com.bytedance.retrofit2;

public interface e<T> {
    /** A response arrived (2xx). */
    void a(b_2<T> call, w<T> response);

    /** The call failed: I/O error, non-2xx status (HttpResponseException), conversion error, cancel. */
    void a(b_2<T> call, Throwable t);
}
