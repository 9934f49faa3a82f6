/*
 * Adapts a blocking RPC call into an RxJava 1 Observable: invoke wraps the invocation in an
 * RxJavaInvocation and returns an Observable whose subscription runs the caller and emits its
 * single result or its error.
 */
package com.bytedance.rpc.rxjava;

import com.bytedance.rpc.Invocation;
import com.bytedance.rpc.Invoker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
import rx.Subscriber;

/**
 * RxJava 1.x invoker
 */
public class RxJava1Invoker implements Invoker {
    public static ChangeQuickRedirect changeQuickRedirect;

    RxJava1Invoker() {
    }

    @Override
    public Object invoke(final Caller callback, Invocation invocation) {
        // When the patch proxy reports a supported redirect, its result replaces the rest of the
        // method body.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{callback, invocation}, this, changeQuickRedirect, false, 7624);
        if (patchResult.isSupported) {
            return (Object) patchResult.result;
        }
        final Invocation currentInvocation = new RxJavaInvocation(invocation);
        return Observable.create(new Observable.OnSubscribe<Object>() {


            @Override
            public void call(final Subscriber<? super Object> subscriber) {
                Object result = null;
                try {
                    // Runs again on each subscription, on the subscribing thread; any Throwable,
                    // including one raised by onNext or onCompleted, is routed to onError.
                    result = callback.call(currentInvocation);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }

            }
        });
    }
}
