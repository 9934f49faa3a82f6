/*
 * Top-level response for the schedule plan result. Gson fills the error code, error tips, ts and a
 * ParentClassV1SchedulePlanResultStruct payload, and the accessors pass these through unchanged.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentClassV1SchedulePlanResultResponse implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    /**
     * This class does not interpret the error code; callers decide which values count as success.
     */
    @SerializedName("err_no")
    public int errNo;
    @SerializedName("err_tips")
    public String errTips;
    @SerializedName("ts")
    public long ts;

    @SerializedName("data")
    public ParentClassV1SchedulePlanResultStruct data;

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrTips() {
        return errTips;
    }

    public void setErrTips(String errTips) {
        this.errTips = errTips;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public ParentClassV1SchedulePlanResultStruct getData() {
        return data;
    }

    public void setData(ParentClassV1SchedulePlanResultStruct data) {
        this.data = data;
    }
}
