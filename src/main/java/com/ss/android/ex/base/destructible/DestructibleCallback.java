package com.ss.android.ex.base.destructible;

/**
 * Callback that can be registered in a DestructibleScope; once destroyed it reports itself
 * disabled, so a late failure of its request shows no error toast.
 */
public class DestructibleCallback<T> extends SimpleCallback<T> implements Destructible {

    private volatile boolean destroyed = false;

    @Override
    public boolean isEnabled() {
        return !destroyed && super.isEnabled();
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
