/*
 * Gson-mapped popup description with an id, an image and a target link; isValid decides whether
 * the popup has enough data to show.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;

import java.io.Serializable;

/**
 * 弹窗结构体
 *
 */
public class ParentV1PopUpWindowStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private long id;            //弹窗ID
    @SerializedName("image")
    private ImageInfoStruct image;      //弹窗图片
    @SerializedName("url")
    private String url;      //点击弹窗的跳转链接

    /**
     * Returns the id as decimal text, so 42 becomes "42"; getIdLong gives the raw value.
     */
    public String getId() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13528);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }

        // A missing id key leaves the id at 0, which becomes "0".
        return id + "";
    }

    public long getIdLong() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ImageInfoStruct getImage() {
        return image;
    }

    public void setImage(ImageInfoStruct image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Requires a non-null image plus a non-empty link and image URL. Checking image first lets the
     * && chain skip image.url when image is null, so no NullPointerException is thrown.
     */
    public boolean isValid() {

        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13529);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }

        return image != null && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(image.url);
    }
}
