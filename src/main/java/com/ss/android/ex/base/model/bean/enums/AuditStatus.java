/*
 * Audit status values numbered 0 to 3, which Gson reads from the matching strings and parse
 * converts back from an int.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Desc: 教资审核状态
 */
public enum  AuditStatus {
    @SerializedName("0")
    UNKNOWN(0),//未上传
    @SerializedName("1")
    Auditing(1),//审核中
    @SerializedName("2")
    FAILED(2),//失败
    @SerializedName("3")
    PASSED(3);//通过

    public static ChangeQuickRedirect changeQuickRedirect;

    AuditStatus(int code){
        this.code = code;
    }
    int code;

    public static AuditStatus parse(int code) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{code}, null, changeQuickRedirect, true, 13694);
        if (result.isSupported) {
            return (AuditStatus) result.result;
        }
        // Linear scan over the four constants; an unmatched code such as 5 or -1 falls back to
        // UNKNOWN instead of null.
        for (AuditStatus status : AuditStatus.values()){
            if (status.code == code){
                return status;
            }
        }
        return UNKNOWN;
    }

}
