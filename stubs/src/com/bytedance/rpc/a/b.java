// Stand-in for the in-house RPC SDK (not served): a.b = a call interceptor, told before each service
// call (returning false refuses the call), after its result and after its failure.
package com.bytedance.rpc.a;

import com.bytedance.rpc.RpcException;
import com.bytedance.rpc.l;

import java.lang.reflect.Method;
import java.util.Map;

public interface b {
    boolean a(Class<?> service, Method method, Object[] args, l modifier, String operationType) throws Exception;

    boolean a(Class<?> service, Method method, Object result, ThreadLocal<?> resultReset, Map<String, String> headers, String operationType) throws Exception;

    void a(Class<?> service, Method method, RpcException error, String operationType);
}
