/*
 * Gson-mapped profile half of the parent account, exposed through plain getters and setters with
 * no checks or conversions. ParentInfo.updateProfileInfo copies only phone, email, contact number,
 * name, avatar and students from it. Location, message type, region, registration email and the
 * WeChat fields stay here. Getters and setters hand over references, so the list from getStudents
 * is the same list the struct holds.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 用户个人信息(个人中心)用户信息的数据结构体
 *
 */
public class ParentUserV1ProfileInfoStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;
    /**
     * Phone, email, name and contact number are copied into ParentInfo as they are, nulls
     * included.
     */
    @SerializedName("phone")
    public String phone;
    @SerializedName("email")
    public String email;
    /**
     * Absent boolean keys leave isNewUser and isWxBound false; their getters use the getIs prefix.
     */
    @SerializedName("is_new_user")
    public boolean isNewUser;
    @SerializedName("location")
    public String location;
    @SerializedName("msg_type")
    public String msgType;
    @SerializedName("name")
    public String name;
    /**
     * Raw image info; ParentInfo later turns its mUrl into a thumbnail URL.
     */
    @SerializedName("avatar")
    public ImageInfo avatar;
    /**
     * The same list instance is passed on to ParentInfo.mStudents, so edits made through either
     * object are shared.
     */
    @SerializedName("students")
    public List<StudentInfo> students;
    @SerializedName("is_wx_bound")
    public boolean isWxBound;
    @SerializedName("register_email")
    public String registerEmail;
    @SerializedName("wx_avatar_url")
    public String wxAvatarUrl;
    @SerializedName("wx_nickname")
    public String wxNickname;
    /**
     * Kept as the raw server string; nothing here parses it as a time.
     */
    @SerializedName("wx_info_time")
    public String wxInfoTime;
    @SerializedName("contact_number")
    public String contactNumber;
    @SerializedName("region")
    public String region;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageInfo getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageInfo avatar) {
        this.avatar = avatar;
    }

    public List<StudentInfo> getStudents() {
        return students;
    }

    /**
     * Replaces the reference only; the previous list is neither cleared nor copied.
     */
    public void setStudents(List<StudentInfo> students) {
        this.students = students;
    }

    public boolean getIsWxBound() {
        return isWxBound;
    }

    public void setIsWxBound(boolean isWxBound) {
        this.isWxBound = isWxBound;
    }

    public boolean getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(boolean isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getWxAvatarUrl() {
        return wxAvatarUrl;
    }

    public void setWxAvatarUrl(String wxAvatarUrl) {
        this.wxAvatarUrl = wxAvatarUrl;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getWxInfoTime() {
        return wxInfoTime;
    }

    public void setWxInfoTime(String wxInfoTime) {
        this.wxInfoTime = wxInfoTime;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getRegisterEmail() {
        return registerEmail;
    }

    public void setRegisterEmail(String registerEmail) {
        this.registerEmail = registerEmail;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
