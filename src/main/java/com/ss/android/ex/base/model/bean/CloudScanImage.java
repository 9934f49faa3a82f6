/*
 * Gson-mapped record of one cloud-scan image: its id, its place in the course (level type and
 * number, unit, lesson), a tag id, the image URL, a visibility status and a creation time. It has
 * no behaviour of its own.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudScanImage implements Serializable {

    /**
     * id
     * 主键id
     */

    @SerializedName("id")
    public long mId;

    /**
     * level_type
     * 课程类型
     */

    @SerializedName("level_type")
    public int mLevelType;

    /**
     * level_no
     * 课程 等级
     */
    @SerializedName("level_no")
    public int mLevelNo;

    /**
     * unit_no
     * 课程单元
     */
    @SerializedName("unit_no")
    public int mUnitNo;

    /**
     * lesson_no
     * 课程单元对应的第几节课
     */
    @SerializedName("lesson_no")
    public int mLessonNo;

    /**
     * tag_id
     * 云扫描课标签
     */
    @SerializedName("tag_id")
    public int mTagId;

    /**
     * image_url
     * 图片地址
     */
    @SerializedName("image_url")
    public String mImageUrl;

    /**
     * status
     * 是否可见
     */
    @SerializedName("status")
    public int mStatus;

    /**
     * create_time
     * 创建时间
     */
    @SerializedName("create_time")
    public long mCreateTime;
}
