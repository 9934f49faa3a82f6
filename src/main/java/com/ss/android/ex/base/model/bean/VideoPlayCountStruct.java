/*
 * Play count for one video keyed by its string id, mapped by Gson from video_id and count.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoPlayCountStruct implements Serializable{
    private static final long serialVersionUID = 1;

    @SerializedName("video_id")
    public String videoId;

    @SerializedName("count")
    public long count;
}
