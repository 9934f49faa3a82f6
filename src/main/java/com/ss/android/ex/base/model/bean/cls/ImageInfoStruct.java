package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.utils.AppUtils2;

import java.io.Serializable;

/**
 * Image as the server sends it: uri, url and size. The mid and big URLs are resized to the
 * screen like ImageInfo's.
 */
public class ImageInfoStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("uri")
    public String uri;

    @SerializedName("url")
    public String url;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Half the screen width, for avatars and covers.
     */
    public String getMidImageUrl() {
        return AppUtils2.getResizedImageUrl(url, AppUtils2.getScreenWidth() / 2, 0);
    }

    public String getBigImageUrl() {
        return AppUtils2.getResizedImageUrl(url, AppUtils2.getScreenWidth(), 0);
    }
}
