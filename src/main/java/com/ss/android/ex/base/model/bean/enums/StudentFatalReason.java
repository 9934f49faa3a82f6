/*
 * Gson maps fatal-reason values onto constants by @SerializedName. The codes come in groups, 0 and
 * 1, then 11 to 16, then 21 to 24, so a value such as 2 or 17 matches no constant. Here 0 is
 * OTHER, a real reason rather than an unknown one.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum StudentFatalReason {
    @SerializedName("0")
    OTHER(0),

    @SerializedName("1")
    NETWORK_ERROR(1),

    @SerializedName("11")
    HAVE_SOMETING_CANNOT_ATTEND(11),

    @SerializedName("12")
    LOSING_CONTACT(12),

    @SerializedName("13")
    INITIATIVE_REQUEST_CANCEL(13),

    @SerializedName("14")
    DEVICE_ERROR(14),

    @SerializedName("15")
    SOFTWARE_DOWNLOAD_ERROR(15),

    @SerializedName("16")
    SYSTEM_NOT_TO_STANDARD(16),

    @SerializedName("21")
    MICROPHONE_ERROR(21),    //麦克风异常

    @SerializedName("22")
    SPEAKER_ERROR(22),       //扬声器异常

    @SerializedName("23")
    CAMERA_ERROR(23),        //摄像头异常

    @SerializedName("24")
    COST_TOO_LONG_ERROR(24);      //耗时过长

    public static ChangeQuickRedirect changeQuickRedirect;
    int code;

    StudentFatalReason(int code) {
        this.code = code;
    }
}
