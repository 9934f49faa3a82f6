/*
 * Maps preview video kinds to the JSON strings "0" to "3". PREVIEW holds "0", so a missing value
 * yields a null field rather than PREVIEW.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  VideoType {
    @SerializedName("0")
    PREVIEW(0),

    @SerializedName("1")
    PREVIEW_PHONICS(1),

    @SerializedName("2")
    PREVIEW_WORDS(2),

    /**
     * 句型预览
     */
    @SerializedName("3")
    PREVIEW_SENTENCE(3);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    VideoType(int code) {
        this.code = code;
    }
}
