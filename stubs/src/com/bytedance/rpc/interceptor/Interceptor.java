// Stand-in for the in-house RPC SDK (not served): an invoke interceptor picks the invoker of a service
// call, or answers null to leave the call to the next one.
package com.bytedance.rpc.interceptor;

import com.bytedance.rpc.Invocation;
import com.bytedance.rpc.Invoker;

public interface Interceptor {
    Invoker createInvoker(Class<?> service, Invocation invocation);
}
