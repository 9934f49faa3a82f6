package com.ss.android.ex.base.destructible;

/**
 * Callback of one model request: override onSuccess and onError as needed.
 */
public class RequestCallback<T> extends SimpleCallback<T> {

    public RequestCallback() {
    }

    public RequestCallback(boolean enabled) {
        super(enabled);
    }
}
