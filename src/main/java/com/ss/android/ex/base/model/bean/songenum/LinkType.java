/*
 * Gson maps link type values "0" to "7" onto these constants, and code keeps each number; the
 * values have no gaps, so anything above 7 deserializes to null.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum LinkType {
    @SerializedName("0")
    UNKNOWN_LINK_TYPE(0),
    @SerializedName("1")
    LINK_TYPE_URL(1),
    @SerializedName("2")
    LINK_TYPE_AUDIO_ALBUM(2),
    @SerializedName("3")
    LINK_TYPE_VIDEO_ALBUM(3),
    @SerializedName("4")
    LINK_TYPE_PLAN_LIST(4),
    @SerializedName("5")
    LINK_TYPE_AUDIO_ALBUM_LIST(5),
    @SerializedName("6")
    LINK_TYPE_VIDEO_ALBUM_LIST(6),
    @SerializedName("7")
    LINK_TYPE_PLAN(7);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    LinkType(int code) {
        this.code = code;
    }
}
