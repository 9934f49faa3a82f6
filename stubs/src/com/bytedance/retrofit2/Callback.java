// Stand-in for the in-house Retrofit fork (not served): readable callback of an asynchronous call
// (Call.enqueue); delivered on the main thread.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
