/*
 * Gson-mapped recommendation block of a cancellation reason: the candidate slots and their kind,
 * read by ClassCancelReasonStruct.hasRecommend and getRecType.
 */
package com.ss.android.ex.base.model.bean.classcancel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ScheduleRecommendInfo implements Serializable {

    @SerializedName("recommend_list")
    public List<ScheduleRecommend> recommend_list;

    @SerializedName("recommend_type")
    public ScheduleRecommendType recommendType;
}
