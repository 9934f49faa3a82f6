/*
 * Holds a payment outcome as one of four int codes: success, fail, cancel or not installed.
 */
package com.ss.android.ex.base.model.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class CommonPayResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
    public static final int CANCEL = 3;
    public static final int NOT_INSTALLED = 4;

    public int resultCode;

    public CommonPayResult(int resultCode) {
        this.resultCode = resultCode;
    }
}
