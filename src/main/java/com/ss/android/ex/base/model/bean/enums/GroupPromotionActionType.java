/*
 * Group promotion actions: 1 when inviting someone to become a boss, 2 when being invited, 0
 * unknown. Gson binds each to its SerializedName code.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义组织拉拢行为枚举值
 */
public enum GroupPromotionActionType {
    @SerializedName("0")
    UNKNOWN_GROUP_PROMOTION_ACTION(0),
    @SerializedName("1")
    GROUP_PROMOTION_INVITE(1),   // 邀请老板
    @SerializedName("2")
    GROUP_PROMOTION_INVITED(2);  // 被邀请成为老板

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    GroupPromotionActionType(int code) {
        this.code = code;
    }

}
