/*
 * Gson maps user action type values onto these constants; getCode returns the stored int, which
 * equals the serialized name, for callers that need the raw number.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum  UserActionType {
    @SerializedName("0")
    UNKNOWN_USER_ACTION_TYPE(0),
    @SerializedName("1")
    USER_ACTION_PLAY_SONG(1), //主动唱歌
    @SerializedName("2")
    USER_ACTION_STUDY_CLAZZ(2); //上课

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    UserActionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
