// Stand-in for the in-house Retrofit fork (not served): b_2 = the call an annotated service method
// returns. Runs once, synchronously (a()) or asynchronously (a(e) / a(Callback)).
package com.bytedance.retrofit2;

import com.bytedance.retrofit2.a.c;

public interface b_2<T> extends Call<T> {
    /** Runs the call on this thread. */
    w<T> a() throws Exception;

    /** Runs the call on the http executor and delivers the outcome to the callback on the main thread. */
    void a(e<T> callback);

    /** Same as enqueue(callback). */
    void a(Callback<T> callback);

    /** Whether a() or a(callback) was already called. */
    boolean b();

    /** Cancels the call. */
    void e();

    boolean f();

    /** The request this call sends (null if the arguments cannot form one). */
    c h();
}
