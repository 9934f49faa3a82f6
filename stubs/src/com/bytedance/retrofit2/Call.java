// Stand-in for the in-house Retrofit fork (not served): readable view of a call (b_2 extends it).
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();
}
