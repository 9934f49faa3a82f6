// Stand-in for the in-house RPC SDK (not served): one call of a service method as the invokers see it:
// the method's declared return type and the type its answer is decoded into (the same, until an
// invoker such as rxjava.RxJavaInvocation unwraps it).
package com.bytedance.rpc;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class Invocation {
    protected Type returnType;
    protected Type responseType;

    public Invocation(Method method) {
        this.returnType = method.getGenericReturnType();
        this.responseType = this.returnType;
    }

    protected Invocation(Invocation invocation) {
        this.returnType = invocation.returnType;
        this.responseType = invocation.responseType;
    }

    public Type getReturnType() {
        return returnType;
    }

    public Type getResponseType() {
        return responseType;
    }
}
