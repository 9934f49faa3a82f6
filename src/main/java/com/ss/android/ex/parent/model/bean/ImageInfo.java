/*
 * An image reference parsed by Gson; MineModel sends a student avatar's mUri, and Lesson holds one
 * for preview and top images.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    @SerializedName("image_id")
    public String mImageId;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("uri")
    public String mUri;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;
}
