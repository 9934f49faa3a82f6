// Stand-in for the in-house RPC SDK (not served): a.a = the callback of a callback-style service
// method (the readable name is callback.RpcCallback); called on the main thread.
package com.bytedance.rpc.a;

import com.bytedance.rpc.RpcException;

public interface a<T> {
    void onSuccess(T result);

    void onFailure(RpcException error);
}
