package com.ss.android.classroom.base.api

import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class AutoDisposeObserver<T> constructor(private val observable: Observable<T>, private val disposable: ExAutoDisposable?) {

  companion object {
    private class NextConsumer<T>(private val handler: (T) -> Unit) : Consumer<T> {
      override fun accept(o: T) {
        handler(o)
      }
    }

    private class ErrorConsumer(private val handler: (Throwable) -> Unit) : Consumer<Throwable> {
      override fun accept(o: Throwable) {
        handleError(o)
      }

      private fun handleError(e: Throwable) {
        handler(e)
      }
    }
  }

  /**
   * An error consumer is always passed, so failures reach errorHandler rather than RxJava's
   * default handling. A null disposable leaves the subscription unmanaged.
   */
  fun subscribe(handler: (T) -> Unit, errorHandler: (Throwable) -> Unit) {
    this.observable.exApi(this.disposable, NextConsumer(handler), ErrorConsumer(errorHandler))
  }

  /**
   * Runs the request on the calling thread and hands the result (or the failure) to the handlers
   * before returning; tied to the disposable like subscribe.
   */
  fun execute(handler: (T) -> Unit, errorHandler: (Throwable) -> Unit) {
    val subscription = this.observable.subscribe(NextConsumer(handler), ErrorConsumer(errorHandler))
    this.disposable?.add(subscription)
  }
}
