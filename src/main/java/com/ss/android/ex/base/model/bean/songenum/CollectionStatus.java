/*
 * Gson maps collection status values onto these constants and writes them back as the quoted
 * strings "0", "1" or "2"; code stores the same number as an int.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum CollectionStatus {
    @SerializedName("0")
    UNKNOWN_COLLECTION_STATUS(0),
    @SerializedName("1")
    COLLECTION_STATUS_COLLECTED(1), //已经收藏
    @SerializedName("2")
    COLLECTION_STATUS_UNCOLLECTED(2); //未收藏

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    CollectionStatus(int code) {
        this.code = code;
    }
}
