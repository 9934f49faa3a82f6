package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 0 = 未知
 1 = 待接触
 2 = 接触中
 3 = 已预约
 4 = 已取消
 5 = 不成功
 6 = 已上课未下单
 7 = 无意向
 8 = 无效电话
 9 = 已解决
 10 = 非本人
 11 = N库
 */
public enum  CluesStatus {
    @SerializedName("0")
    UNKNOWN_8(0),//未知
    @SerializedName("1")
    PRE_CONTACT(1),//待接触
    @SerializedName("2")
    CONTACTING(2),//接触中
    @SerializedName("3")
    RESERVE(3),//已预约
    @SerializedName("4")
    CLASS_CANCEL(4),//已取消
    @SerializedName("5")
    CLASS_FAILED(5),//不成功
    @SerializedName("6")
    CLASSED_UNORDER(6),//已上课未下单
    @SerializedName("7")
    NO_INTENTION(7),//无意向
    @SerializedName("8")
    INVALID_PHONE(8),//无效电话
    @SerializedName("9")
    CLUE_DONE(9),//已解决
    @SerializedName("10")
    NOT_SELF(10),//非本人
    @SerializedName("11")
    N_KU(11),//N库
    @SerializedName("12")
    MISSED_CONTINUE(12),//错过继续
    @SerializedName("13")
    AGE_NOT_MATCH(13),//年龄段不符合
    @SerializedName("14")
    WAITING_PAYMENT(14),//待支付
    @SerializedName("15")
    RESERVE_PENDING(15),//待确认预约/试听
    @SerializedName("16")
    MULTI_PHONE_NUM(16),//一生多号
    @SerializedName("17")
    NO_DEVICE(17),//无设备
    @SerializedName("18")
    TOO_YOUNG(18),//太小
    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    CluesStatus(int code){
        this.code = code;
    }
    int code;

}
