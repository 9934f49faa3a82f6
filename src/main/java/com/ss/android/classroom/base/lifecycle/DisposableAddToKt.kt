/*
 * Lets an Rx disposable register itself with an ExAutoDisposable fluently.
 */
package com.ss.android.classroom.base.lifecycle

import io.reactivex.disposables.Disposable

fun Disposable.addTo(autoDisposable: ExAutoDisposable) {
    autoDisposable.add(this)
}
