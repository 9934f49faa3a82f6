/*
 * Lists the pay ways a page may show, read from JSON values "1" to "4"; ParentPayInfo.hasValidAnt
 * looks for SHOW_PAY_WAY_HUABIE (3).
 */
package com.ss.android.ex.base.model.bean.order;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum ShowPayWay {
    @SerializedName("1")
    SHOW_PAY_WAY_WEIXIN(1),
    @SerializedName("2")
    SHOW_PAY_WAY_ALIPAY(2),
    @SerializedName("3")
    SHOW_PAY_WAY_HUABIE(3),
    @SerializedName("4")
    SHOW_PAY_WAY_FXJ(4);

    public static ChangeQuickRedirect changeQuickRedirect;

    int code;

    private ShowPayWay(int code) {
        this.code = code;
    }
}
