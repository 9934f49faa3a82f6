/*
 * Names which plan page a result replaces. Gson reads it from "0" or "1", or parse maps it from an
 * int.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum ReplacePage {
    @SerializedName("0") auto_schedule_plan   (0),
    @SerializedName("1")additional_schedule_plan(1);

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    ReplacePage(int code) {
        this.code = code;
    }

    public static ReplacePage parse(int value) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 13608);
        if (result.isSupported) {
            return (ReplacePage) result.result;
        }
        // Scans values() for a matching code; any other value, such as 2, returns
        // auto_schedule_plan, so the result is never null.
        for (ReplacePage status : values()) {
            if (status.code == value) {
                return status;
            }
        }
        return auto_schedule_plan;
    }

}
