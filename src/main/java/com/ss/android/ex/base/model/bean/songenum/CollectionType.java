/*
 * Gson maps the collection type values "0" to "3" onto these constants, and code holds the same
 * number as each constant's serialized name.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum CollectionType {
    @SerializedName("0")
    UNKNOWN_COLLECTION_TYPE(0),
    @SerializedName("1")
    COLLECTION_TYPE_AUDIO(1), //音频
    @SerializedName("2")
    COLLECTION_TYPE_VIDEO(2), //视频
    @SerializedName("3")
    COLLECTION_TYPE_AUDIO_ALBUM(3);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    CollectionType(int code) {
        this.code = code;
    }
}
