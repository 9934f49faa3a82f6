/*
 * Adds a one-way cancel flag to a result callback; cancel() sets it and isCancelled() reads it
 * without locking.
 */
package com.ss.android.ex.base.model.bean.custom;

public abstract class CancellableCallback<T> implements ResultCallback<T> {

    private boolean cancelled;

    /**
     * 该方法不使用synchronized，如果有需要，使用isCancelled()做同步方案。
     */
    public void cancel() {
        this.cancelled = true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

}
