/*
 * Cloud scan resource kinds, unknown at 0, audio at 1 and video at 2, each mapped by Gson from the
 * same number written as a string.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 *  0:未知
 *  1:cloudclassroomaudio
 *  2:cloudclassroomvideo
 */

public enum CloudScanResourceType {
    @SerializedName("0")
    UNKNOW(0),
    @SerializedName("1")
    AUDIO(1),
    @SerializedName("2")
    VIDEO(2);
    public static ChangeQuickRedirect changeQuickRedirect;
    int code;
    CloudScanResourceType(int code){
        this.code = code;
    }

}
