/*
 * Gson maps user age type values onto these constants; codes 1 to 3 stand for age bands rather
 * than ages, so code never holds an actual age.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum UserAgeType {
    @SerializedName("0")
    UNKNOWN_USER_AGE_TYPE(0),
    @SerializedName("1")
    USER_AGE_TYPE25(1), // 0~25
    @SerializedName("2")
    USER_AGE_TYPE2540(2), //25~40
    @SerializedName("3")
    USER_AGE_TYPE40(3); // 40 +

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    UserAgeType(int code) {
        this.code = code;
    }
}
