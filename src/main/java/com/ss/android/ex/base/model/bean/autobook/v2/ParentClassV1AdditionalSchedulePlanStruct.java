/*
 * Holds the make-up class plan that Gson parses from JSON: the additional schedule id, a status
 * per time set, the teacher list and a class count. getMaxClassCnt clamps the count before callers
 * see it; the remaining accessors return or store fields unchanged.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct;

import java.io.Serializable;
import java.util.List;

public class ParentClassV1AdditionalSchedulePlanStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("max_class_cnt")  //补课次数
    public long max_class_cnt;
    @SerializedName("additional_schedule_id")
    public String additionalScheduleId;
    @SerializedName("time_set_status")
    public List<TimeSetStatusStruct> timeSetStatus;
    @SerializedName("teacher_list")
    public List<TeacherSummaryStruct> teacherList;

    /**
     * Clamps the raw count: 1 to 9 pass through, while 0, negative values and anything 10 or above
     * become 3. For example, 5 gives 5, 12 gives 3 and 0 gives 3.
     */
    public long getMaxClassCnt() {
        if (max_class_cnt > 0) {
            return max_class_cnt < 10 ? max_class_cnt : 3;
        } else {
            return 3;
        }
    }

    public String getAdditionalScheduleId() {
        return additionalScheduleId;
    }

    public void setAdditionalScheduleId(String additionalScheduleId) {
        this.additionalScheduleId = additionalScheduleId;
    }

    public List<TimeSetStatusStruct> getTimeSetStatus() {
        return timeSetStatus;
    }

    public void setTimeSetStatus(List<TimeSetStatusStruct> timeSetStatus) {
        this.timeSetStatus = timeSetStatus;
    }

    public List<TeacherSummaryStruct> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherSummaryStruct> teacherList) {
        this.teacherList = teacherList;
    }
}
