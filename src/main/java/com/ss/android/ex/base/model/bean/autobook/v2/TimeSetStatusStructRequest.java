/*
 * Request-side counterpart of TimeSetStatusStruct: the slots serialize under "time_set", and the
 * status is a raw int under "status" that callers must supply as a numeric code.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.autobook.TimeSlotStruct;

import java.io.Serializable;
import java.util.List;

public class TimeSetStatusStructRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("time_set")
    public List<TimeSlotStruct> timeSlot;
    @SerializedName("status")
    public int classStatus;


}
