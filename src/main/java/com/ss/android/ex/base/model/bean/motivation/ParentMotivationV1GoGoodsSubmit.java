/*
 * Holds the reply to a goods exchange: a MotivationExchangeCode and the message to show when the
 * exchange fails, both filled by Gson and read only through getters.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentMotivationV1GoGoodsSubmit implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("code")
    private MotivationExchangeCode code;
    /**
     * 兑换失败展示的错误信息
     */
    @SerializedName("text")
    private String text;

    public MotivationExchangeCode getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
