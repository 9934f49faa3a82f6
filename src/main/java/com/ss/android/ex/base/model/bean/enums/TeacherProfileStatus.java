/*
 * Maps qualification-profile states to the JSON strings "0" through "5". PROFILE_FAILED and
 * PROFILE_FAILED_END are distinct values, so a check against one will not match the other.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum TeacherProfileStatus {
    @SerializedName("0")
    PROFILE_INITIALED(0), // 初始化

    @SerializedName("1")
    PROFILE_TO_VERIFY(1), // 待审核

    @SerializedName("2")
    PROFILE_PASSED(2), // 资质正式审核通过

    @SerializedName("3")
    PROFILE_FAILED(3), // 资质审核不通过

    @SerializedName("4")
    PROFILE_MODIFY_TO_VERIFY(4), // 修改待审核

    @SerializedName("5")
    PROFILE_FAILED_END(5); // 资质审核终止


    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    TeacherProfileStatus(int code) {
        this.code = code;
    }
}
