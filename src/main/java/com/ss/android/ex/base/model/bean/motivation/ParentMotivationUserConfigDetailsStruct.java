/*
 * Holds a single boolean user setting that Gson reads from "virtual_order_need_confirm", exposed
 * through a getter and a setter.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentMotivationUserConfigDetailsStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;

    // 如果购买的是虚拟商品是否需要留下联系方式，true表示需要
    @SerializedName("virtual_order_need_confirm")
    public boolean virtualOrderNeedConfirm;

    /**
     * Returns false when the JSON omitted the key, since Gson leaves the primitive at its default.
     */
    public boolean getVirtualOrderNeedConfirm() {
        return virtualOrderNeedConfirm;
    }

    public void setVirtualOrderNeedConfirm(boolean virtualOrderNeedConfirm) {
        this.virtualOrderNeedConfirm = virtualOrderNeedConfirm;
    }
}
