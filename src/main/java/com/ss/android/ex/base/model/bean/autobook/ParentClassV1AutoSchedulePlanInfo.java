/*
 * Gson-mapped details of one automatic schedule plan: its id, the chosen weekly time sets, the
 * teachers, three recommendation switches and common Q&A entries. Several getters first ask
 * PatchProxy whether a replacement body is supplied; when the result isSupported, they return that
 * result instead of running their own code. Otherwise the list getters handle missing data
 * differently: getTimeSets swaps null for an empty list and getTimeSize counts through it, while
 * the teacher getters pass the raw field to CollectionUtils.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentClassV1AutoSchedulePlanInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("plan_id")
    private String planId;

    @SerializedName("time_sets")
    private List<TimeSetStruct> timeSets;

    private List<TimeSlotStruct> mSlots;

    @SerializedName("teachers")
    private List<TeacherSummaryStruct> teachers;

    /**
     * The three switch fields are plain ints returned unchanged; this class gives no meaning to
     * their values.
     */
    @SerializedName("rec_followed_teacher_switch")
    private int recFollowedTeacherSwitch;

    @SerializedName("rec_historical_teacher_switch")
    private int recHistoricalTeacherSwitch;

    @SerializedName("rec_other_teacher_switch")
    private int recOtherTeacherSwitch;

    @SerializedName("common_qas")
    private List<CommonQA> commonQas;

    public ParentClassV1AutoSchedulePlanInfo() {
    }

    public String getPlanId() {
        return planId;
    }

    public List<TimeSetStruct> getTimeSets() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13579);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // The empty list is created anew on each call and never stored, so adding to it leaves
            // timeSets unchanged.
            return timeSets == null ? new ArrayList<>() : timeSets;
        }
    }

    public List<TeacherSummaryStruct> getTeachers() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13580);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // Passes the stored list to CollectionUtils.truncate with a limit of 5, then returns
            // that same reference rather than a copy.
            CollectionUtils.truncate(teachers, 5);
            return teachers;
        }
    }

    public int getRecFollowedTeacherSwitch() {
        return recFollowedTeacherSwitch;
    }

    public int getRecHistoricalTeacherSwitch() {
        return recHistoricalTeacherSwitch;
    }

    public int getRecOtherTeacherSwitch() {
        return recOtherTeacherSwitch;
    }

    public List<CommonQA> getCommonQas() {
        return commonQas;
    }

    public int getTeacherSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13581);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // Counts the raw field, unlike getTimeSize, which counts through getTimeSets.
            return CollectionUtils.sizeOf(teachers);
        }
    }

    public int getTimeSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13582);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        } else {
            // Goes through getTimeSets, so a null time_sets field is never passed to sizeOf.
            return CollectionUtils.sizeOf(getTimeSets());
        }
    }
}
