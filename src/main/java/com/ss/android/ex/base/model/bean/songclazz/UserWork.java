/*
 * Describes one work a user recorded inside a clazz module, as Gson parses it. The plan, clazz,
 * module, content and work ids locate the work. It also holds the module type, the recording as a
 * VideoInfoStruct, the creation time, a poster URL, and two separate enums for work status and
 * review status. Every accessor just returns or assigns its field; nothing derives or validates
 * values.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.songenum.SingerClazzModuleType;
import com.ss.android.ex.base.model.bean.songenum.UserWorkReviewStatus;
import com.ss.android.ex.base.model.bean.songenum.UserWorkStatus;

import java.io.Serializable;

public class UserWork implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * The long ids default to 0 when their key is absent, so here a 0 cannot be told apart from a
     * missing id.
     */
    @SerializedName("plan_id")
    public long planId; //课程集id
    @SerializedName("clazz_id")
    public long clazzId; //课程id
    @SerializedName("module_id")
    public long moduleId; //模块id
    /**
     * Gson sets an enum field to null when the key is missing or the value matches no constant, so
     * moduleType, status and reviewStatus can each be null.
     */
    @SerializedName("module_type")
    public SingerClazzModuleType moduleType; //类型，单选、多选、填空等
    /**
     * Reuses VideoInfoStruct, so the recording carries a videoId, a cover picture, a duration in
     * seconds and a name.
     */
    @SerializedName("recording_video_info")
    public VideoInfoStruct recordingVideoInfo;//录制信息
    @SerializedName("clazz_name")
    public String clazzName;//课程名称
    /**
     * Stored as a raw long; this class applies no unit or time-zone conversion.
     */
    @SerializedName("create_time")
    public long createTime;//创建时间
    @SerializedName("content_id")
    public long contentId;
    @SerializedName("work_id")
    public long workId;
    /**
     * status and reviewStatus are independent fields, and nothing here keeps them consistent with
     * each other.
     */
    @SerializedName("status")
    public UserWorkStatus status;
    @SerializedName("review_status")
    public UserWorkReviewStatus reviewStatus;
    @SerializedName("poster_url")
    public String posterUrl;

    public long getPlanId() {
        return planId;
    }

    public void setPlanId(long planId) {
        this.planId = planId;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public SingerClazzModuleType getModuleType() {
        return moduleType;
    }

    public void setModuleType(SingerClazzModuleType moduleType) {
        this.moduleType = moduleType;

    }

    public VideoInfoStruct getRecordingVideoInfo() {
        return recordingVideoInfo;
    }

    public void setRecordingVideoInfo(VideoInfoStruct recordingVideoInfo) {
        this.recordingVideoInfo = recordingVideoInfo;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public long getWorkId() {
        return workId;
    }

    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public UserWorkStatus getStatus() {
        return status;
    }

    public void setStatus(UserWorkStatus status) {
        this.status = status;
    }

    public UserWorkReviewStatus getReviewStatus() {
        return reviewStatus;
    }

    public void setReviewStatus(UserWorkReviewStatus reviewStatus) {
        this.reviewStatus = reviewStatus;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }
}
