/*
 * Holds one clue record as a plain data bean that Gson fills from a JSON object. Each field takes
 * the value of the key named in its @SerializedName annotation rather than its Java name. Gson
 * writes the public fields directly, so the getters and setters are only a second way in for other
 * code and apply no checks. A key missing from the JSON leaves its field at the Java default: 0
 * for the numbers, and null for the strings, the enums and the nested student.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.CluesStatus;
import com.ss.android.ex.base.model.bean.enums.StudentStatus;

import java.io.Serializable;

public class ClueInfo implements Serializable {
    /**
     * Fixed at 1 so Java serialization treats this class as the same version after compatible
     * edits such as adding a field; a stream written under a different number is rejected with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key in each annotation is what must match the payload; the Java field can be
     * renamed freely, but changing the string breaks parsing and any JSON produced from this bean.
     */
    @SerializedName("source")
    public String source;
    @SerializedName("student_id")
    public long studentId;
    @SerializedName("notes")
    public String notes;
    @SerializedName("extra")
    public String extra;
    @SerializedName("phone")
    public String phone;
    /**
     * The clue id is an int while studentId and the group ids are long, so it cannot hold values
     * above 2147483647; inviterClueId has the same int width.
     */
    @SerializedName("id")
    public int id;
    /**
     * Nested object parsed from the student key, null when the key is absent; Java serialization
     * of a clue also writes this object, so its class must be serializable too.
     */
    @SerializedName("student")
    public StudentInfoStruct student;
    @SerializedName("locale")
    public String locale;
    /**
     * Timestamps are stored as raw longs exactly as sent; this class does no unit conversion, so
     * createTime, paidTime and commTime keep whatever scale the JSON uses.
     */
    @SerializedName("create_time")
    public long createTime;
    /**
     * registered and protectStatus are plain ints, not enums, so any number in the JSON is kept as
     * is and nothing here limits its range.
     */
    @SerializedName("registered")
    public int registered;
    /**
     * Enum field filled by Gson from the JSON value; a missing key leaves it null, so callers of
     * getStatus and getStudentStatus must expect null.
     */
    @SerializedName("status")
    public CluesStatus status;
    @SerializedName("inviter_clue_id")
    public int inviterClueId;
    @SerializedName("channel_title")
    public String channelTitle;
    @SerializedName("student_status")
    public StudentStatus studentStatus;
    @SerializedName("paid_time")
    public long paidTime;
    /**
     * groupId, oriGid and publicGroup are separate long values with no link between them enforced
     * here; each defaults to 0 when its key is absent.
     */
    @SerializedName("group_id")
    public long groupId;
    @SerializedName("ori_gid")
    public long oriGid;
    @SerializedName("public_group")
    public long publicGroup;
    @SerializedName("comm_note")
    public String commNote;
    @SerializedName("comm_time")
    public long commTime;
    @SerializedName("protect_status")
    public int protectStatus;
    @SerializedName("cc_handover")
    public String ccHandover;
    @SerializedName("region")
    public String region;
    @SerializedName("register_email")
    public String registerEmail;

    /**
     * The getter and setter pairs below only read and write the public fields, with no validation,
     * copying or defaults, so assigning a field directly has the same effect as calling its
     * setter.
     */
    public CluesStatus getStatus() {
        return status;
    }

    public void setStatus(CluesStatus status) {
        this.status = status;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StudentInfoStruct getStudent() {
        return student;
    }

    public void setStudent(StudentInfoStruct student) {
        this.student = student;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }

    public int getInviterClueId() {
        return inviterClueId;
    }

    public void setInviterClueId(int inviterClueId) {
        this.inviterClueId = inviterClueId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String title) {
        this.channelTitle = title;
    }

    public StudentStatus getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(StudentStatus studentStatus) {
        this.studentStatus = studentStatus;
    }

    public long getPaidTime() {
        return paidTime;
    }

    public void setPaidTime(long paidTime) {
        this.paidTime = paidTime;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getOriGid() {
        return oriGid;
    }

    public void setOriGid(long oriGid) {
        this.oriGid = oriGid;
    }

    public long getPublicGroup() {
        return publicGroup;
    }

    public void setPublicGroup(long publicGroup) {
        this.publicGroup = publicGroup;
    }

    public String getCommNote() {
        return commNote;
    }

    public void setCommNote(String commNote) {
        this.commNote = commNote;
    }

    public long getCommTime() {
        return commTime;
    }

    public void setCommTime(long commTime) {
        this.commTime = commTime;
    }

    public int getProtectStatus() {
        return protectStatus;
    }

    public void setProtectStatus(int protectStatus) {
        this.protectStatus = protectStatus;
    }

    public String getCcHandover() {
        return ccHandover;
    }

    public void setCcHandover(String ccHandover) {
        this.ccHandover = ccHandover;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegisterEmail() {
        return registerEmail;
    }

    public void setRegisterEmail(String email) {
        this.registerEmail = email;
    }
}
