/*
 * Generic callback that receives either a result or an ExException; EMPTY_CALLBACK is a shared
 * raw-typed instance whose two methods do nothing.
 */
package com.ss.android.ex.base.model.bean.custom;

import com.ss.android.ex.base.exception.ExException;

/**
 * 泛型结果回调
 */
public interface ResultCallback<T> {
    void onResult(T result);

    void onError(ExException e);

    /**
     * 空实现
     */
    ResultCallback EMPTY_CALLBACK = new ResultCallback() {
        @Override
        public void onResult(Object result) {

        }

        @Override
        public void onError(ExException e) {

        }
    };
}
