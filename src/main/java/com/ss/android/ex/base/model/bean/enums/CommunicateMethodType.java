/*
 * Communication method for a contact, mapped by Gson from the matching strings: outgoing call at
 * 0, incoming call at 1 and WeChat at 2.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Desc: 沟通方案
 */

public enum  CommunicateMethodType {
    @SerializedName("0")
    CALLOUT(0),//呼出
    @SerializedName("1")
    CALLIN(1),//呼入
    @SerializedName("2")
    WEIXIN(2);//微信

    public static ChangeQuickRedirect changeQuickRedirect;

    CommunicateMethodType(int code){
        this.code = code;
    }
    int code;

}
