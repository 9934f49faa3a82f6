/*
 * Wraps one singer plan with the same common_param block that SingerContentStruct uses, and offers
 * only plain accessors. Unlike SingerContentStruct it derives nothing, so callers must null-check
 * commonParam and plan themselves.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class SingerPlanStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("common_param")
    public AtomicResourceCommonParam commonParam;
    @SerializedName("plan")
    public SingerPlan plan;


    public AtomicResourceCommonParam getCommonParam() {
        return commonParam;
    }

    public void setCommonParam(AtomicResourceCommonParam commonParam) {
        this.commonParam = commonParam;
    }

    public SingerPlan getPlan() {
        return plan;
    }

    public void setPlan(SingerPlan plan) {
        this.plan = plan;
    }
}
