package com.ss.android.ex.base.destructible;

/**
 * Callback for requests whose answer nobody reads.
 */
public class EmptyCallback extends SimpleCallback<Object> {

    public static final EmptyCallback EMPTY_CALLBACK = new EmptyCallback();
}
