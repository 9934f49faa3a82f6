/*
 * onSuccess receives the typed data; onError receives an IExCallback.ERROR kind, a numeric code
 * and a message.
 */
package com.ss.android.ex.base.model;

import com.ss.android.ex.base.destructible.IExCallback;

/**
 * Api成功、失败回调的抽象
 */
public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(IExCallback.ERROR error, int errorCode, String errorMessage);

}
