/*
 * Result callback for a request: onSuccess receives the value, onError receives an ERROR kind, a
 * code and a message, and isEnabled lets the callback report whether it is active.
 */
package com.ss.android.ex.base.destructible;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 回调类
 */

public interface IExCallback<T> {
    enum ERROR {
        NET, ENVIRONMENT;

        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean isNet() {
            return this == NET;
        }
    }

    void onSuccess(T o);

    void onError(ERROR error, int code, String msg);

    /**
     * Shared no-op instance whose isEnabled() returns false.
     */
    IExCallback<Object> emptyCallback = new IExCallback<Object>() {

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public void onSuccess(Object o) {
        }

        @Override
        public void onError(ERROR error, int code, String msg) {
        }
    };

    boolean isEnabled();
}
