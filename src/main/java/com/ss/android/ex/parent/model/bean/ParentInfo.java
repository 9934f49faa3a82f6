/*
 * Holds a parent's profile and their students as Gson parses them, keeping the avatar object
 * private and exposing it only as a URL string through getAvatar.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.parent.base.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

public class ParentInfo implements Serializable {

    @SerializedName("name")
    public String mName;

    @SerializedName("avatar")
    private ImageInfo mAvatar;

    @SerializedName("phone")
    public String mPhoneNum;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("location")
    public String mLocation;

    @SerializedName("msg_type")
    public String mMsgType;

    @SerializedName("students")
    public List<StudentInfo> mStudents;

    public String getAvatar(){
        // Returns an empty string rather than null when no avatar object was sent; otherwise
        // returns the image URL passed through ToastUtils.getImageUrl.
        return mAvatar != null ? ToastUtils.getImageUrl(mAvatar.mUrl) : "";
    }

}
