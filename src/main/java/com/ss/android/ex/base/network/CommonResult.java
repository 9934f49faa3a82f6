/*
 * A generic response envelope that Gson fills from err_no, err_tips, data and ts, where errNo 0
 * marks success.
 */
package com.ss.android.ex.base.network;

import com.google.gson.annotations.SerializedName;

public class CommonResult<T> {
    @SerializedName("err_no")
    public int errNo;
    @SerializedName("err_tips")
    public String errTips;
    @SerializedName("data")
    public T data;

    /**
     * Stays 0 when ts is absent, which makes ExCallbackAdapter skip its time sync.
     */
    @SerializedName("ts")
    long timestamp;

    public boolean isSuccess() {
        return errNo == 0;
    }
}
