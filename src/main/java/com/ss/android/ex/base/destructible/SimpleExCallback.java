package com.ss.android.ex.base.destructible;

/**
 * Callback of one model request: override onSuccess and onError as needed.
 */
public class SimpleExCallback<T> extends SimpleCallback<T> {
}
