/*
 * Top-level plan response holding the plan status and info, a class-count limit, a replace page
 * and the disable_teacher_list. getMaxClassCnt turns the raw max_class_cnt into the value callers
 * receive. hasAnyFrozenTeacher scans the list from getDisable_teacher_list, which creates the list
 * on first use so the scan never meets a null list. Getters that go through PatchProxy return its
 * result whenever that result isSupported.
 */
package com.ss.android.ex.base.model.bean.autobook;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.autobook.v2.ReplacePage;
import com.ss.android.ex.base.model.bean.cls.TeacherSummaryStruct;
import com.ss.android.ex.base.model.bean.enums.TeacherLabel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParentClassV1AutoSchedulePlanStruct implements Serializable{
    private static final long serialVersionUID = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("plan_status")
    public AutoSchedulePlanStatus planStatus;

    @SerializedName("plan_info")
    public ParentClassV1AutoSchedulePlanInfo planInfo;

    @SerializedName("max_class_cnt")
    public long max_class_cnt;

    @SerializedName("replace_page")
    public ReplacePage replace_page;

    @SerializedName(value = "disable_teacher_list")
    private List<TeacherSummaryStruct> disable_teacher_list;

    /**
     * Maps the raw value in three bands: 0 or below gives 5, 10 or above gives 3, and anything
     * between is returned unchanged. For example, 0 gives 5, 7 gives 7 and 12 gives 3.
     */
    public long getMaxClassCnt() {
        if (max_class_cnt <= 0){
            return 5;
        }
        return max_class_cnt >= 10 ?3 :max_class_cnt;
    }

    public boolean hasAnyFrozenTeacher() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13583);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else {
            boolean hasFrozenTeacher = false;

            // Stops at the first entry labelled teacher_label_disable; an empty list gives false.
            for (TeacherSummaryStruct struct : getDisable_teacher_list()) {
                if (struct.teacher_label == TeacherLabel.teacher_label_disable) {
                    hasFrozenTeacher = true;
                    break;
                }
            }

            return hasFrozenTeacher;
        }
    }

    public List<TeacherSummaryStruct> getDisable_teacher_list() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13584);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else {
            // The new list is stored back into the field, so every later call returns the same
            // list and changes made through it persist.
            if (this.disable_teacher_list == null) {
                this.disable_teacher_list = new ArrayList();
            }

            return this.disable_teacher_list;
        }
    }

    public AutoSchedulePlanStatus getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(AutoSchedulePlanStatus planStatus) {
        this.planStatus = planStatus;
    }

    public ParentClassV1AutoSchedulePlanInfo getPlanInfo() {
        return planInfo;
    }

    public void setPlanInfo(ParentClassV1AutoSchedulePlanInfo planInfo) {
        this.planInfo = planInfo;
    }
}
