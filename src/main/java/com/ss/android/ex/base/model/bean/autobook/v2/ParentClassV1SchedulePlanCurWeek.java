/*
 * Holds the current week's scheduling result from JSON: the per-class items, the additional
 * schedule id, recommended teachers and a tips string. hasResult tells callers whether any
 * current-week item arrived, and ParentClassV1SchedulePlanResultStruct reads the item list through
 * the synchronized getter.
 */
package com.ss.android.ex.base.model.bean.autobook.v2;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.autobook.ParentClassV1AutoSchedulePlanWeekRecTeacher;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ParentClassV1SchedulePlanCurWeek implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    /**
     * Private with no setter in this class, so it is filled only when Gson or Java deserialization
     * populates the object.
     */
    @SerializedName("cur_week_result")
    private List<ParentClassV1SchedulePlanCurWeekItem> curWeekResult;
    @SerializedName("additional_schedule_id")
    public String additionalScheduleId;
    @SerializedName("rec_teachers")
    public List<ParentClassV1AutoSchedulePlanWeekRecTeacher> recTeachers;
    @SerializedName("tips")
    public String tips;

    /**
     * Synchronized on this instance, while the other accessors and hasResult read their fields
     * without a lock.
     */
    public synchronized List<ParentClassV1SchedulePlanCurWeekItem> getCurWeekResult() {
        return curWeekResult;
    }

    public String getAdditionalScheduleId() {
        return additionalScheduleId;
    }

    public void setAdditionalScheduleId(String additionalScheduleId) {
        this.additionalScheduleId = additionalScheduleId;
    }

    public List<ParentClassV1AutoSchedulePlanWeekRecTeacher> getRecTeachers() {
        return recTeachers;
    }

    public void setRecTeachers(List<ParentClassV1AutoSchedulePlanWeekRecTeacher> recTeachers) {
        this.recTeachers = recTeachers;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public boolean hasResult() {
        // Same redirect check: a supported replacement result is returned and the list check below
        // is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13598);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Tests the raw field directly with CollectionUtils.isNotEmpty and does not go through the
        // synchronized getter.
        return CollectionUtils.isNotEmpty(curWeekResult);
    }
}
