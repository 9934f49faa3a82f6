/*
 * Collects Rx disposables and disposes them all together when the bound Lifecycle reaches
 * ON_DESTROY, so bindLifecycle must run before any add.
 */
package com.ss.android.classroom.base.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

@Suppress("unused")
class ExAutoDisposable : LifecycleObserver {
    lateinit var compositeDisposable: CompositeDisposable

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
        compositeDisposable = CompositeDisposable()
    }

    fun add(disposable: Disposable) {
        // Fails fast rather than touching the lateinit set before bindLifecycle creates it.
        if (!this::compositeDisposable.isInitialized) {
            throw NotImplementedError("must bind AutoDisposable to a Lifecycle first")
        }
        compositeDisposable.add(disposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Disposing the set also disposes anything added to it afterwards.
        compositeDisposable.dispose()
    }
}
