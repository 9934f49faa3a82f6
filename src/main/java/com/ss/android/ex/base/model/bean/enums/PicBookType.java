/*
 * Gson maps the picture book type values "0" to "3" from JSON onto constants via @SerializedName;
 * 0 is the unknown case, and code mirrors each serialized value.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum PicBookType {
    @SerializedName("0")
    PICBOOK_TYPE_UNKNOWN(0),

    @SerializedName("1")
    PICBOOK_TOTAL_FREE(1),

    @SerializedName("2")
    PICBOOK_TRIAL_FREE(2),

    @SerializedName("3")
    PICBOOK_MAJOR_CORE(3);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    PicBookType(int code) {
        this.code = code;
    }
}
