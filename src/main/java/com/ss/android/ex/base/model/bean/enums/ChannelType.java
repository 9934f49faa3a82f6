/*
 * Notification channel kinds numbered 0 to 6, read by Gson from the matching strings; getCode is
 * the only way to read that number outside the package.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc: 通知推送渠道类型
 */

public enum  ChannelType {
    //0未知/1Push/2短讯/3微信/4邮件/5Lark/6电话
    @SerializedName("0")
    CHANNEL_TYPE_UNKNOW(0),
    @SerializedName("1")
    PUSH(1),
    @SerializedName("2")
    SMS(2),
    @SerializedName("3")
    WECHAT(3),
    @SerializedName("4")
    EMAIL(4),
    @SerializedName("5")
    LARK(5),
    @SerializedName("6")
    VOICE(6);

    public static ChangeQuickRedirect changeQuickRedirect;

    ChannelType(int code){
        this.code = code;
    }
    int code;

    public int getCode() {
        return this.code;
    }
}
