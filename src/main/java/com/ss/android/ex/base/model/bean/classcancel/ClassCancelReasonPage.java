/*
 * Gson-mapped page of class-cancellation reasons with an optional tip. showAutoBookTip shows the
 * tip only when both the flag and the text are set. The nested ClassCancelReasonStruct.Page has
 * the same fields and rule.
 */
package com.ss.android.ex.base.model.bean.classcancel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class ClassCancelReasonPage implements Serializable {
    /**
     * Robust hot-patch hook: when PatchProxy reports isSupported, the patched value is returned
     * instead of the method's own logic.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cancel_reason_list")
    public List<ClassCancelReasonStruct> mReasonList;

    @SerializedName("cancel_tips_show_flag")
    public int cancel_tips_show_flag;

    @SerializedName("cancel_tips")
    public String cancel_tips;

    public boolean showAutoBookTip() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13609);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        } else {
            // Both conditions must hold: flag 1 with empty or null tips gives false, and flag 0 or
            // any negative flag gives false whatever the text.
            return cancel_tips_show_flag > 0 && !TextUtils.isEmpty(cancel_tips);
        }
    }
}
