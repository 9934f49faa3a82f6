/*
 * Carries one content-audit record for teacher profile data, filled by Gson from the keys "time",
 * "result" and "reason", with accessors that read and write the public fields directly.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.TeacherProfileStatus;

import java.io.Serializable;

public class ProfileInfoAuditStruct implements Serializable {

    /**
     * [老师资料]内容审核信息
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName(value = "time")
    public long time;

    @SerializedName(value = "result")
    public TeacherProfileStatus result;

    /**
     * This field holds a nested struct, so Java serialization of an audit record also writes this
     * object and needs its class to be Serializable. It is null when the JSON omits "reason".
     */
    @SerializedName(value = "reason")
    public ProfileRefuseReasonStruct reason;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TeacherProfileStatus getResult() {
        return result;
    }

    public void setResult(TeacherProfileStatus result) {
        this.result = result;
    }

    public ProfileRefuseReasonStruct getReason() {
        return reason;
    }

    public void setReason(ProfileRefuseReasonStruct reason) {
        this.reason = reason;
    }
}
