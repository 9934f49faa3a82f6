/*
 * Adapts a blocking RPC call into an RxJava 2 Observable that, on each subscription, runs the
 * caller with an RxJavaInvocation and emits one result then completion, or an error. Subscribing
 * on the Android main thread is refused, and nothing is emitted once the subscriber has disposed.
 */
package com.bytedance.rpc.rxjava;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import com.bytedance.rpc.Invocation;
import com.bytedance.rpc.Invoker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

/**
 * RxJava 2.x Invoker
 */
public class RxJava2Invoker implements Invoker {
    public static ChangeQuickRedirect changeQuickRedirect;

    RxJava2Invoker() {
    }

    @Override
    public Object invoke(final Caller callback, Invocation invocation) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{callback, invocation}, this, changeQuickRedirect, false, 7627);
        if (patchResult.isSupported) {
            return (Object) patchResult.result;
        }
        final Invocation boundInvocation = new RxJavaInvocation(invocation);

        return Observable.create(new ObservableOnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(final ObservableEmitter<Object> e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 7628).isSupported) {
                    return;
                }

                // Compares the main looper's thread with the current one, so a subscription made
                // without a background scheduler fails with NetworkOnMainThreadException before
                // the call starts.
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    throw new NetworkOnMainThreadException();
                }

                invokeAndEmit(e);
            }

            private void invokeAndEmit(Emitter<? super Object> e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 7629).isSupported) {
                    return;
                }
                try {
                    final Object result = callback.call(boundInvocation);
                    // The call may finish after the downstream has disposed; the emitter from
                    // Observable.create is a Disposable, so in that case the result is dropped.
                    if (e instanceof Disposable && ((Disposable) e).isDisposed()) {
                        return;
                    }

                    e.onNext(result);
                    e.onComplete();
                } catch (Throwable throwable) {
                    // A failure after disposal is dropped as well rather than passed to onError,
                    // which RxJava 2 would otherwise report as undeliverable.
                    if (e instanceof Disposable && ((Disposable) e).isDisposed()) {
                        return;
                    }
                    e.onError(throwable);
                }

            }
        });
    }
}
