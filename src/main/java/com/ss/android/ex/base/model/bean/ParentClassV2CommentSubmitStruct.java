/*
 * Holds three audit statuses, for teacher, network and courseware comments. Three checks reduce
 * them to all passed, pending audit, or no data.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.AuditStatus;

import java.io.Serializable;

/**
 * 获取提交评论状态 的结构体
 *
 */
public class ParentClassV2CommentSubmitStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;
    /**
     * Each flag starts as UNKNOWN, so a key missing from the JSON leaves that flag UNKNOWN.
     */
    @SerializedName("teacher_comment_audit_flag")
    public AuditStatus teacher_comment_audit_flag = AuditStatus.UNKNOWN;
    @SerializedName("network_comment_audit_flag")
    public AuditStatus network_comment_audit_flag = AuditStatus.UNKNOWN;
    @SerializedName("courseware_comment_audit_flag")
    public AuditStatus courseware_comment_audit_flag = AuditStatus.UNKNOWN;

    public boolean isOk() {
        return teacher_comment_audit_flag == AuditStatus.PASSED
                && network_comment_audit_flag == AuditStatus.PASSED
                && courseware_comment_audit_flag == AuditStatus.PASSED;
    }

    /**
     * True only when at least one flag is Auditing and every other flag is PASSED. For example,
     * Auditing, PASSED, PASSED gives count 1 and pass 2, so the result is true. Any flag that is
     * neither Auditing nor PASSED makes the sum fall short of 3.
     */
    public boolean isAnyAudit() {
        int count = 0;
        int pass = 0;
        if (teacher_comment_audit_flag == AuditStatus.Auditing) count++;
        if (network_comment_audit_flag == AuditStatus.Auditing) count++;
        if (courseware_comment_audit_flag == AuditStatus.Auditing) count++;

        if (teacher_comment_audit_flag == AuditStatus.PASSED) pass++;
        if (network_comment_audit_flag == AuditStatus.PASSED) pass++;
        if (courseware_comment_audit_flag == AuditStatus.PASSED) pass++;

        return count > 0 && (count + pass == 3);
    }

    /**
     * True only when all three flags are UNKNOWN; a single known flag makes the data count as
     * valid.
     */
    public boolean isDataInvalid() {
        return teacher_comment_audit_flag == AuditStatus.UNKNOWN
                && network_comment_audit_flag == AuditStatus.UNKNOWN
                && courseware_comment_audit_flag == AuditStatus.UNKNOWN;
    }

}
