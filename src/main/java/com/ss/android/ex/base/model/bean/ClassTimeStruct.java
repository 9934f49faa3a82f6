package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One class time span in seconds. Sent as JSON for batch booking, and returned in listData for
 * the slots that conflict.
 */
public class ClassTimeStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("begin_time")
    public long beginTime;

    @SerializedName("end_time")
    public long endTime;

    public ClassTimeStruct(long beginTime, long endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
