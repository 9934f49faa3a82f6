/*
 * Holds one intro video as Gson parses it: its id as a string, its duration as an int and a cover
 * image.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoInfo implements Serializable {
    @SerializedName("video_id")
    public String mId;

    @SerializedName("duration")
    public int mDuration;

    @SerializedName("cover_pic")
    public ImageInfo mCover;
}
