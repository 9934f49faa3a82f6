// Stand-in for the in-house RPC SDK (not served): the readable name of the service-call callback.
package com.bytedance.rpc.callback;

public interface RpcCallback<T> extends com.bytedance.rpc.a.a<T> {
}
