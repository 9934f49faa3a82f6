/*
 * Sugar for subscribing: the work runs on the network scheduler and results arrive on the Android
 * main thread. When a listener is given, a ResponseListenerInterceptor wrapping it goes to b.a
 * before the subscription starts.
 */
package com.ss.android.classroom.base.api

import com.bytedance.rpc.ttnet.b
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.classroom.base.lifecycle.addTo
import com.ss.android.classroom.base.thread.AppSchedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

/**
 * Add sugar for subscription
 */
fun <T> Observable<T>.exApi(
    disposable: ExAutoDisposable? = null,
    onNext: Consumer<T>,
    onError: Consumer<Throwable>? = null,
    listener: ResponseListener? = null
) {
  if (listener != null) {
    b.a(ResponseListenerInterceptor(listener))
  }
  this.subscribeOn(AppSchedulers.getNetworkScheduler())
      .observeOn(AndroidSchedulers.mainThread())
      .let {
        // With no onError, RxJava sends any failure to its global error handler as an
        // OnErrorNotImplementedException.
        val subscription = if (onError != null) it.subscribe(onNext, onError) else it.subscribe(onNext)
        // A null disposable leaves the subscription untracked.
        if (disposable != null) {
          subscription.addTo(disposable)
        }
      }
}
