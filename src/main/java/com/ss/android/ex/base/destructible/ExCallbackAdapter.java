package com.ss.android.ex.base.destructible;

/**
 * Callback with empty onSuccess and onError, for screens that override only what they need.
 */
public class ExCallbackAdapter<T> extends SimpleCallback<T> {
}
