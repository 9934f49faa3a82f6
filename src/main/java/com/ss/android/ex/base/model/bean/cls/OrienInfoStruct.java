/*
 * Records a time value and a TeacherOrienStatus result decoded by Gson from the time and result
 * keys; it only stores and returns them.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.TeacherOrienStatus;

import java.io.Serializable;

public class OrienInfoStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    /**
     * Raw long whose unit this class does not fix; it is 0 when the key is absent.
     */
    @SerializedName("time")
    public long time;

    @SerializedName("result")
    public TeacherOrienStatus result;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TeacherOrienStatus getResult() {
        return result;
    }

    public void setResult(TeacherOrienStatus result) {
        this.result = result;
    }
}
