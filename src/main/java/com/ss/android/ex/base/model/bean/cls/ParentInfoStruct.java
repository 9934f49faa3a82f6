/*
 * Describes a parent's account as Gson decodes it: contact details, message type, avatar image,
 * the students on the account, WeChat binding data, a code, a new-user flag and registration
 * details. Every field is public and also has a getter and setter, so code may read either way and
 * both see the same value. Java serialization of an instance also serializes its nested image and
 * student records, so those types must be serializable too.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class ParentInfoStruct implements Serializable {
    /**
     * Static Robust patch hook; excluded from Gson and from the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("name") public String name; // 家长名称
    @SerializedName("phone") public String phone;
    @SerializedName("email") public String email;
    @SerializedName("location") public String location;
    @SerializedName("msg_type") public String msgType;
    @SerializedName("avatar") public ImageInfoStruct avatar;
    /**
     * May be null when the key is absent; getStudents returns this same list with no null check or
     * copy.
     */
    @SerializedName("students") public List<StudentInfoStruct> students;
    /**
     * Boolean flags default to false when the key is missing; their getters use the getIs prefix
     * rather than the JavaBeans isX form.
     */
    @SerializedName("is_wx_binded") public boolean isWxBinded;
    @SerializedName("code") public String code;
    @SerializedName("is_new_user") public boolean isNewUser;
    @SerializedName("wx_avatar_url") public String wxAvatarUrl;
    @SerializedName("wx_nickname") public String wxNickname;
    /**
     * Held as the raw string from the JSON; the class does not parse it into a time.
     */
    @SerializedName("wx_info_time") public String wxInfoTime;

    @SerializedName("contact_number") public String contactNumber;
    @SerializedName("register_email") public String registerEmail;
    @SerializedName("region") public String region;

    /**
     * Pinned to 1 so instances serialized before a field is added can still be read back; changing
     * it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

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

    public ImageInfoStruct getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageInfoStruct avatar) {
        this.avatar = avatar;
    }

    public List<StudentInfoStruct> getStudents() {
        return students;
    }

    public void setStudents(List<StudentInfoStruct> students) {
        this.students = students;
    }

    public boolean getIsWxBinded() {
        return isWxBinded;
    }

    public void setIsWxBinded(boolean isWxBinded) {
        this.isWxBinded = isWxBinded;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
