/*
 * Lists payment platforms, each with an int code; the code is package-private and nothing here
 * reads it.
 */
package com.ss.android.ex.base.model.bean.order;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 支付平台
 */
public enum PayPlatform  {
    ANT_INSTALLMENT(-100), // 蚂蚁花呗
    ALIPAY(11),
    WXPAY(1),
    BOC(31),           // 中行
    ;

    public static ChangeQuickRedirect changeQuickRedirect;

    int code;

    private PayPlatform(int code) {
        this.code = code;
    }
}
