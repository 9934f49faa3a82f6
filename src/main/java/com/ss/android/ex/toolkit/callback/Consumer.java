/*
 * Single-method callback that receives one value of type T and returns nothing.
 */
package com.ss.android.ex.toolkit.callback;

public interface Consumer<T> {
    void accept(T t);
}
