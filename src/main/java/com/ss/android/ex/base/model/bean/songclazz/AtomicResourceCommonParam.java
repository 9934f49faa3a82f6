/*
 * Carries the resource fields shared by SingerAlbumStruct and SingerClazzStruct, where it is
 * embedded as common_param: id, name, description, status, type, English name and a play count.
 * Gson fills it from JSON, and any key that is absent leaves its field at the Java default. Every
 * field is public and has a getter and setter that add no logic.
 */
package com.ss.android.ex.base.model.bean.songclazz;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.songenum.CourseResourceStatus;
import com.ss.android.ex.base.model.bean.songenum.CourseResourceType;

import java.io.Serializable;

/**
 * 课程资源公共参数
 */
public class AtomicResourceCommonParam implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * SingerAlbumStruct.getAlbumId returns this value, or 0 when the whole param object is
     * missing.
     */
    @SerializedName("resource_id")
    public long resourceId;                   // 课程资源id
    /**
     * SingerAlbumStruct.getName falls back to an empty string when this is null or empty;
     * getDescription does the same for description.
     */
    @SerializedName("name")
    public String name;              // 课程资源名
    @SerializedName("description")
    public String description;       // 课程描述
    /**
     * Status and type are enums from songenum; a missing key leaves them null, so readers must
     * allow for that.
     */
    @SerializedName("status")
    public CourseResourceStatus status;        // 课程状态
    @SerializedName("type")
    public CourseResourceType type;          // 课程资源类型

    @SerializedName("english_name")
    public String englishName;               // 英文名
    /**
     * Stays 0 when the play_num key is absent, so a zero count and a missing count look the same.
     */
    @SerializedName("play_num")
    public int playNum;                // 挑战人数

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CourseResourceStatus getStatus() {
        return status;
    }

    public void setStatus(CourseResourceStatus status) {
        this.status = status;
    }

    public CourseResourceType getType() {
        return type;
    }

    public void setType(CourseResourceType type) {
        this.type = type;
    }

    public String getEnglishName() {
        return englishName;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }
}
