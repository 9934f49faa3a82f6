/*
 * Release state of a lesson's PPT resource: 1 releasing, 2 released, 3 failed, 0 unknown. Gson
 * binds each through its SerializedName string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/*
 * 定义课程PPT资源发布状态
 */
public enum LessonPPTStatus {
    @SerializedName("0")
    PPT_UNKNOWN(0),
    @SerializedName("1")
    PPT_RELEASING(1), // 发布中
    @SerializedName("2")
    PPT_RELEASED(2), // 已发布
    @SerializedName("3")
    PPT_RELEASE_FAILED(3); // 发布失败

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    LessonPPTStatus(int code) {
        this.code = code;
    }
}
