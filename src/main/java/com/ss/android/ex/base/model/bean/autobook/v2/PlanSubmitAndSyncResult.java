/*
 * Reports the outcome of submitting and syncing a plan. Gson reads the value from "0" to "2", or
 * parse maps it from an int, and two predicates group the outcomes for callers.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum PlanSubmitAndSyncResult {
    @SerializedName("0")plan_submit_and_sync_result_no_execute(0),//服务器未执行同步
    @SerializedName("1")plan_submit_and_sync_result_succeed(1),//超过 threshold 全部排课成功
    @SerializedName("2")plan_submit_and_sync_result_fail(2);//超过 threshold 有排课失败

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    PlanSubmitAndSyncResult(int code) {
        this.code = code;
    }

    public static PlanSubmitAndSyncResult parse(int value) {
        // Static method, so the redirect lookup gets null as the target and passes the boxed
        // argument.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(value)}, null, changeQuickRedirect, true, 13605);
        if (result.isSupported) {
            return (PlanSubmitAndSyncResult) result.result;
        }
        // Linear scan over values() for a matching code; any unknown value, such as 7 or -1, falls
        // back to no_execute, so the result is never null.
        for (PlanSubmitAndSyncResult status : values()) {
            if (status.code == value) {
                return status;
            }
        }
        return plan_submit_and_sync_result_no_execute;
    }

    public boolean isNoFail(){
        // True for no_execute and succeed, so only fail gives false; this makes isNoFail wider
        // than isOk.
        return this != plan_submit_and_sync_result_fail;
    }

    public boolean isOk(){
        return this == plan_submit_and_sync_result_succeed;
    }
}
