/*
 * Chooses the Rx invoker for a service method from the raw class of its declared return type:
 * rx.Observable gets RxJava1Invoker and io.reactivex.Observable gets RxJava2Invoker.
 */
package com.bytedance.rpc.rxjava;

import com.bytedance.rpc.Invocation;
import com.bytedance.rpc.Invoker;
import com.bytedance.rpc.interceptor.Interceptor;
import com.bytedance.rpc.internal.TypeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RxJavaInvokeInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RxJavaInvokeInterceptor() {
    }

    @Override
    public Invoker createInvoker(Class<?> service, Invocation invocation) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{service, invocation}, this, changeQuickRedirect, false, 7630);
        if (patchResult.isSupported) {
            return (Invoker) patchResult.result;
        }
        // Taking the raw class strips generics, so Observable<User> is matched on Observable
        // alone.
        Class cl = TypeUtils.getRawType(invocation.getReturnType());
        if (TypeUtils.matchesClassName("rx.Observable", cl)) {
            // RxJava1
            return new RxJava1Invoker();
        } else if (TypeUtils.matchesClassName("io.reactivex.Observable", cl)) {
            //RxJava2
            return new RxJava2Invoker();
        }

        // Any other return type yields null, so this interceptor supplies no invoker for the
        // method.
        return null;
    }
}
