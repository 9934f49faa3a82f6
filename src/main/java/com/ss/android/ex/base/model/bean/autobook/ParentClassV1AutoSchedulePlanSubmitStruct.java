/*
 * Reply to a plan submit, filled by Gson: the plan id and two PlanSubmitAndSyncResult objects, one
 * for the submit step and one for the sync step.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.autobook.v2.PlanSubmitAndSyncResult;

import java.io.Serializable;

public class ParentClassV1AutoSchedulePlanSubmitStruct implements Serializable {
    private static final long serialVersionUID = 1;

    @SerializedName("plan_id")
    public String planId;

    @SerializedName("submit_result")
    public PlanSubmitAndSyncResult submit_result;

    @SerializedName("sync_result")
    public PlanSubmitAndSyncResult sync_result;
}
