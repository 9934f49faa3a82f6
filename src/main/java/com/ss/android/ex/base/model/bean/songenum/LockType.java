/*
 * Gson maps lock progress values onto these constants; unlike its sibling enums, "0" here is a
 * real state, locked, not an unknown placeholder.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum LockType {
    @SerializedName("0")
    LOCK_TYPE_LOCKED(0),    //未解锁
    @SerializedName("1")
    LOCK_TYPE_STUDING(1),   //学习中
    @SerializedName("2")
    LOCK_TYPE_UNLOCK(2);    //完成学习，已解锁

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    LockType(int code) {
        this.code = code;
    }
}
