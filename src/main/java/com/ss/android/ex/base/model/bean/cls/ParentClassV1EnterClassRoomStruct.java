/*
 * Carries the server's answer for entering a classroom: patrol and replay URLs, course type and
 * status, vendor, password, class key, record path, replay video id and the class id in two forms.
 * Gson fills each field from the snake_case key named in its annotation. The class is a plain
 * holder with one getter and setter per field and no logic linking them.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.ClassStatus;
import com.ss.android.ex.base.model.bean.enums.CourseType;

import java.io.Serializable;

public class ParentClassV1EnterClassRoomStruct implements Serializable {

    /**
     * Static and therefore skipped by both Gson and Java serialization; it holds the Robust patch
     * hook for this class and carries no response data.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("patrol_class_url")
    private String patrolClassUrl;

    @SerializedName("replay_class_url")
    private String replayClassUrl;


    /**
     * Enum-typed fields such as courseType and status stay null when their key is absent from the
     * JSON.
     */
    @SerializedName("course_type")
    private CourseType courseType;

    @SerializedName("vendor")
    private String vendor;

    @SerializedName("password")
    private String password;

    @SerializedName("class_key")
    private String classKey;

    @SerializedName("tky_record_path")
    private String tkyRecordPath;

    @SerializedName("replay_vid")
    private String replayVid;

    @SerializedName("status")
    private ClassStatus status;

    /**
     * A primitive long, so a missing class_id reads as 0 rather than null. classIdStr below comes
     * from its own key, and nothing in this class keeps the two values in step.
     */
    @SerializedName("class_id")
    private long classId;

    @SerializedName("class_id_str")
    private String classIdStr;

    public String getPatrolClassUrl() {
        return patrolClassUrl;
    }

    public void setPatrolClassUrl(String patrolClassUrl) {
        this.patrolClassUrl = patrolClassUrl;
    }

    public String getReplayClassUrl() {
        return replayClassUrl;
    }

    public void setReplayClassUrl(String replayClassUrl) {
        this.replayClassUrl = replayClassUrl;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getClassKey() {
        return classKey;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public String getTkyRecordPath() {
        return tkyRecordPath;
    }

    public void setTkyRecordPath(String tkyRecordPath) {
        this.tkyRecordPath = tkyRecordPath;
    }

    public String getReplayVid() {
        return replayVid;
    }

    public void setReplayVid(String replayVid) {
        this.replayVid = replayVid;
    }

    public ClassStatus getStatus() {
        return status;
    }

    public void setStatus(ClassStatus status) {
        this.status = status;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getClassIdStr() {
        return classIdStr;
    }

    public void setClassIdStr(String classIdStr) {
        this.classIdStr = classIdStr;
    }
}
