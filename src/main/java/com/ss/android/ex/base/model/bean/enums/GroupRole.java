/*
 * Group roles ADMIN, CC, CT and IT as codes 1 to 4, with 0 unknown. Gson reads and writes each
 * through its SerializedName string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义分组角色
 */
public enum GroupRole {
    @SerializedName("0")
    UNKNOWN_GROUP_ROLE(0),
    @SerializedName("1")
    ADMIN_GROUP(1),
    @SerializedName("2")
    CC_GROUP(2),
    @SerializedName("3")
    CT_GROUP(3),
    @SerializedName("4")
    IT_GROUP(4);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    GroupRole(int code) {
        this.code = code;
    }

}
