/*
 * Describes a remote image (height, width, uri, url, image id and raw url) that Gson maps, that is
 * copied from an ImageInfoStruct, or that travels through a Parcel. getBigImageUrl and
 * getBlurImageUrl derive sized variants of mUrl through AppUtils2, and ExVideoInfo uses them for
 * its cover and blurred background. setUrl and setUri return this so they can be chained after the
 * no-argument constructor.
 */
package com.ss.android.ex.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.ImageInfoStruct;
import com.ss.android.ex.base.utils.AppUtils2;

import java.io.Serializable;

public class ImageInfo implements Parcelable, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("uri")
    public String mUri;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("image_id")
    public String mImageId;

    @SerializedName("raw_url")
    public String rawUrl;

    public String getBigImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13494);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Requests mUrl resized to the full screen width, passing 0 as the last argument to
        // AppUtils2.getResizedImageUrl.
        return AppUtils2.getResizedImageUrl(mUrl, AppUtils2.getScreenWidth(), 0);
    }

    public String getBlurImageUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13495);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Requests one eighth of the screen width, so a 1080 px screen asks for 135; the small
        // image is what the blurred background uses.
        return AppUtils2.getResizedImageUrl(mUrl, AppUtils2.getScreenWidth() / 8, 0);
    }

    public ImageInfo() {
    }

    /**
     * A null struct leaves all fields at their defaults; mImageId and rawUrl are not copied from
     * the struct.
     */
    public ImageInfo(ImageInfoStruct imageInfoStruct) {
        if (imageInfoStruct != null) {
            mHeight = imageInfoStruct.getHeight();
            mWidth = imageInfoStruct.getWidth();
            mUri = imageInfoStruct.getUri();
            mUrl = imageInfoStruct.getUrl();
        }
    }

    public ImageInfo setUrl(String url) {
        mUrl = url;
        return this;
    }

    public ImageInfo setUri(String uri) {
        mUri = uri;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this,
            changeQuickRedirect, false, 13496).isSupported) return;
        // The order height, width, uri, url, image id must match the Parcel constructor; rawUrl is
        // not part of the parcel and reads back as null.
        dest.writeInt(this.mHeight);
        dest.writeInt(this.mWidth);
        dest.writeString(this.mUri);
        dest.writeString(this.mUrl);
        dest.writeString(this.mImageId);
    }

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable
        .Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this,
                changeQuickRedirect, false, 13498);
            if (result.isSupported) {
                return (ImageInfo) result.result;
            }
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    public ImageInfo(Parcel in) {
        this.mHeight = in.readInt();
        this.mWidth = in.readInt();
        this.mUri = in.readString();
        this.mUrl = in.readString();
        this.mImageId = in.readString();
    }

    public boolean hasUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13497);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True for any non-empty mUrl; both null and "" give false.
        return !TextUtils.isEmpty(mUrl);
    }
}
