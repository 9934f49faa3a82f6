/*
 * Student profile filled by Gson: id, avatar, names, sex, age, birthday text, level position, days
 * joined and learning intention. The helper methods derive values from these fields.
 * getBirthTimestamp and getAvatar pass the raw values to AppUtils2 and first ask the Robust
 * redirect in changeQuickRedirect; hasIntention and hasLevelInfo only test the fields.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.AppUtils2;

import java.io.Serializable;

/**
 * 用户信息
 */

public class StudentInfo implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    // student_id
    @SerializedName("student_id")
    public long mId;

    // avatar
    @SerializedName("avatar")
    public ImageInfo mAvatar;

    // nick name
    @SerializedName("nickname")
    public String mNickName;

    @SerializedName("sex")
    public int mSex;

    // chinese name
    @SerializedName("name")
    public String mChineseName;

    // age
    @SerializedName("age")
    public int mAge;

    // 生日
    @SerializedName("birthday")
    public String mBirthday;

    @SerializedName("level_no")
    public int mLevelNo;

    @SerializedName("level_type")
    public int mLevelType;

    @SerializedName("join_day_count")
    public int joinDayCount;

    @SerializedName("intention")
    public StudentIntention mStudentIntention;

    public String description;

    /**
     * The result is whatever AppUtils2.parseDateToMillis returns for the mBirthday text.
     */
    public long getBirthTimestamp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13540);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        return AppUtils2.parseDateToMillis(mBirthday);
    }

    public String getAvatar() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13541);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // With no avatar object it returns "" instead of null; otherwise the avatar's mUrl goes
        // through AppUtils2.getThumbnailUrl.
        return mAvatar != null ? AppUtils2.getThumbnailUrl(mAvatar.mUrl) : "";
    }

    public boolean hasIntention() {
        // All five references along the path must be non-null: the intention, both nested beans
        // and each of their ids. Any one null gives false.
        return mStudentIntention != null
                && mStudentIntention.englishLevel != null
                && mStudentIntention.englishLevel.id != null
                && mStudentIntention.device != null
                && mStudentIntention.device.id != null;
    }

    public boolean hasLevelInfo() {
        // Both values must be positive. Missing JSON keys leave them at 0, so the result is false.
        return mLevelType > 0 && mLevelNo > 0;
    }
}
