/*
 * Carries the short form of a teacher record that Gson parses from JSON. It adds three status
 * checks, each reading a different field: normal_flag, status and teacher_label. getAvatarUrlShow
 * asks PatchProxy first and otherwise converts avatarUrl through AppUtils2.getThumbnailUrl. The
 * setter stores the raw URL, and no getter in this class returns it unconverted.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.enums.TeacherLabel;
import com.ss.android.ex.base.model.bean.enums.TeacherStatus;
import com.ss.android.ex.base.utils.AppUtils2;

import java.io.Serializable;

/**
 * 老师概要
 */
public class TeacherSummaryStruct implements Serializable {
    /**
     * Static, so both serializers skip it; only getAvatarUrlShow passes it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    /**
     * 老师ID
     */
    @SerializedName("teacher_uid")
    public long teacherUid;
    /**
     * 老师姓名
     */
    @SerializedName("name")
    public String name;
    /**
     * 老师头像
     */
    @SerializedName("avatar_url")
    public String avatarUrl;
    /**
     * 老师国籍图标
     */
    @SerializedName("nationality_url")
    public String nationalityUrl;
    /**
     * 老师评分
     */
    @SerializedName("score")
    public String score;
    /**
     * 老师状态
     */
    @SerializedName("status")
    public TeacherStatus status;
    /**
     * 老师标签
     */
    @SerializedName("teacher_label")
    public TeacherLabel teacher_label;
    /**
     * 是否正常老师
     */
    @SerializedName("normal_flag")
    public int normal_flag;

    /**
     * True only for 1. A missing normal_flag leaves the int at 0, so the teacher reads as not
     * normal.
     */
    public boolean isTeacherNormal(){
        return normal_flag == 1;
    }

    /**
     * Reads status, not teacher_label, so it can disagree with isFrozenOrInactive. A null status
     * gives false.
     */
    public boolean isFrozen() {
        return status == TeacherStatus.DISABLE;
    }

    /**
     * Looks only at teacher_label and ignores status. A null label matches neither constant and
     * gives false.
     */
    public boolean isFrozenOrInactive() {
        // 标签为冻结或非活跃老师
        return teacher_label == TeacherLabel.teacher_label_disable ||
                teacher_label == TeacherLabel.teacher_label_inactive;
    }

    public long getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(long teacherUid) {
        this.teacherUid = teacherUid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns a converted URL rather than the stored one. The raw avatarUrl field is still
     * readable directly because it is public.
     */
    public String getAvatarUrlShow() {
        // When the proxy reports isSupported, its string is returned and getThumbnailUrl is not
        // called.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13644);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppUtils2.getThumbnailUrl(avatarUrl);
    }

    /**
     * Stores the raw URL; the conversion happens on each later call to getAvatarUrlShow.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNationalityUrl() {
        return nationalityUrl;
    }

    public void setNationalityUrl(String nationalityUrl) {
        this.nationalityUrl = nationalityUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
