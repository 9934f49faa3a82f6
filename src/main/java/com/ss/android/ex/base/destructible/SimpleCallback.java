/*
 * Base IExCallback whose result methods do nothing until overridden, with an enabled flag fixed at
 * construction (true by default) and a free-form tag.
 */
package com.ss.android.ex.base.destructible;

public class SimpleCallback<T> implements IExCallback<T> { // 实现 callback
    private boolean enabled = true;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public SimpleCallback() {
    }

    public SimpleCallback(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onError(ERROR error, int code, String msg) {
    }

    @Override
    public void onSuccess(T o) {
    }

    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

}
