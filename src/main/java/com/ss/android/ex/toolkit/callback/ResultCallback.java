/*
 * Callback invoked once with a result of type T, returning nothing.
 */
package com.ss.android.ex.toolkit.callback;

public interface ResultCallback<T> {
    void onResult(T t);
}
