/*
 * Enumerates the states of an additional class. Gson reads each state from the JSON strings "0" to
 * "4" through @SerializedName, and predicate methods test for one or two states.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum AdditionalClassStatus {
    @SerializedName("0")ADDITIONAL_CLASS_STATUS_UNDEFINED(0),
    @SerializedName("1")ADDITIONAL_CLASS_STATUS_SUCCESS(1),
    @SerializedName("2")ADDITIONAL_CLASS_STATUS_SUSPEND(2),
    @SerializedName("3")ADDITIONAL_CLASS_STATUS_SCHEDULING(3),
    @SerializedName("4")ADDITIONAL_CLASS_STATUS_FAILED(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Numeric code that mirrors the serialized name; Gson matches on the annotation string, so
     * only getCode exposes this value.
     */
    int code;

    AdditionalClassStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isOk(){
        return this == ADDITIONAL_CLASS_STATUS_SUCCESS;
    }

    public boolean isPend() {
        return this == ADDITIONAL_CLASS_STATUS_SUSPEND;
    }

    public boolean isFail() {
        return this == ADDITIONAL_CLASS_STATUS_FAILED;
    }

    public boolean isFailOrPend(){
        // When changeQuickRedirect supplies a replacement for this method, PatchProxy sets
        // isSupported and that result is returned in place of the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13597);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True for SUSPEND or FAILED; SUCCESS, SCHEDULING and UNDEFINED all give false.
        return isPend() || isFail();
    }
}
