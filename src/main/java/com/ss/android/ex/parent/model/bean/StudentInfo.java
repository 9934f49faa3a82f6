/*
 * Holds one student's profile as Gson parses it. getBirthTimestamp hands the birthday string to
 * ToastUtils.parseBirthTimestamp. getAvatar turns the nested avatar into a URL string and returns
 * an empty string when the avatar is absent.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.parent.base.utils.ToastUtils;

import java.io.Serializable;

public class StudentInfo implements Serializable {

    @SerializedName("student_id")
    public long mId;

    @SerializedName("name")
    public String mChineseName;

    @SerializedName("nickname")
    public String mNickName;

    @SerializedName("sex")
    public int mSex;

    @SerializedName("age")
    public int mAge;

    @SerializedName("birthday")
    public String mBirthday;

    @SerializedName("avatar")
    public ImageInfo mAvatar;

    public long getBirthTimestamp() {
        return ToastUtils.parseBirthTimestamp(mBirthday);
    }

    public String getAvatar() {
        return mAvatar != null ? ToastUtils.getImageUrl(mAvatar.mUrl) :  "";
    }
}
