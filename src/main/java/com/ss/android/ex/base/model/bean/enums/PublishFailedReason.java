/*
 * Gson maps the publish failure reasons "0" to "2" onto constants by @SerializedName; 0 means
 * undefined, and code mirrors each serialized value.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum PublishFailedReason {

    @SerializedName("0")
    UNDEFINED(0),

    @SerializedName("1")
    RESOURCE_NOT_RELEASED(1),

    @SerializedName("2")
    LACK_RESOURCE(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    PublishFailedReason(int code) {
        this.code = code;
    }
}
