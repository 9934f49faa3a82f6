/*
 * Gson maps study reward type values "0" to "3" onto these constants, and code mirrors each
 * serialized name as an int.
 */
package com.ss.android.ex.base.model.bean.songenum;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudyRewardType {
    @SerializedName("0")
    STUDY_REWARD_TYPE_UNKNOWN(0),
    @SerializedName("1")
    STUDY_REWARD_TYPE_GOLD_COIN(1), //金币
    @SerializedName("2")
    STUDY_REWARD_TYPE_STAR(2),
    @SerializedName("3")
    STUDY_REWARD_TYPE_DIAMOND(3);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudyRewardType(int code) {
        this.code = code;
    }
}
