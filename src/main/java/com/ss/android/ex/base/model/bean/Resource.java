/*
 * Describes one learning resource, audio or video, given by mType and compared against TYPE_AUDIO
 * and TYPE_VIDEO. It also carries its video id, name, creator, status, creation time and id, its
 * lesson, unit and level position, and a list of image entries. All of it is filled by Gson
 * through the serialized names.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 资源数据
 */

public class Resource implements Serializable {

    // Audio: 1; Video: 2
    @SerializedName("type")
    public int mType;

    @SerializedName("vid")
    public String mVid;

    @SerializedName("name")
    public String mName;

    @SerializedName("creator")
    public String mCreator;

    @SerializedName("status")
    public int mStatus;

    @SerializedName("create_time")
    public long mCreateTime;

    @SerializedName("id")
    public long mId;

    @SerializedName("lesson_no")
    public int mLessonNo;

    @SerializedName("unit_no")
    public int mUnitNo;

    @SerializedName("level_no")
    public int mLevelNo;

    @SerializedName("level_type")
    public int mLevelType;

    // 图片资源
    @SerializedName("images")
    public List<CloudScanImage> mImages;

    /**
     * Values expected in mType; any other number matches neither constant.
     */
    public static final int TYPE_AUDIO = 1;
    public static final int TYPE_VIDEO = 2;
}
