/*
 * Describes a video item (id, title, cover image, play count and length in seconds) that Gson
 * fills, that is built from a VideoInfoStruct, or that is restored from a Parcel. Display helpers
 * turn the play count and duration into ready-to-show strings and return "" for zero or negative
 * values. The cover and blurred-background URLs are derived from the cover ImageInfo on first
 * request and cached in private fields. Once a URL is cached, later changes to mCover don't alter
 * it.
 */
package com.ss.android.ex.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.ExVideoExtraInfo;
import com.ss.android.ex.base.model.bean.songclazz.VideoInfoStruct;
import com.ss.android.ex.base.utils.CountFormatter;
import com.ss.android.ex.base.utils.StringUtils2;

import java.io.Serializable;

public class ExVideoInfo implements Parcelable, Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("video_id")
    public String mId;

    @SerializedName("video_name")
    public String title;

    @SerializedName("cover_pic")
    public ImageInfo mCover;

    @SerializedName("play_times")
    public long play_times;
    /** item长度，单位秒 */
    @SerializedName("duration")
    public int mDuration;

    /**
     * Cache filled by getCoverUrl; it is not written to the parcel, so an unparceled copy rebuilds
     * it from mCover on first call.
     */
    private String mCoverUrl;
    /** 背景高斯模糊URL */
    private String mBlurBackgroundUrl;

    private ExVideoExtraInfo mExVideoExtraInfo;

    public ExVideoExtraInfo getExVideoExtraInfo() {
        return mExVideoExtraInfo;
    }

    public void setExVideoExtraInfo(ExVideoExtraInfo exVideoExtraInfo) {
        mExVideoExtraInfo = exVideoExtraInfo;
    }

    /**
     * True only when a cover exists and its mUrl is non-empty; both URL getters check this first
     * so they never call into a null cover.
     */
    public boolean hasCover() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13448);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mCover != null && !TextUtils.isEmpty(mCover.mUrl);
    }

    public String getCoverUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13449);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns the cached URL if set; otherwise it stores and returns the cover's screen-width
        // variant. With no usable cover it returns "" without caching, so a cover assigned later
        // is still picked up.
        if (!TextUtils.isEmpty(mCoverUrl)) {
            return mCoverUrl;
        } else if (hasCover()) {
            mCoverUrl = mCover.getBigImageUrl();
            return mCoverUrl;
        }

        return "";
    }

    public String getBlurBackgroundUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13450);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (!TextUtils.isEmpty(mBlurBackgroundUrl)) {
            return mBlurBackgroundUrl;
        } else if (hasCover()) {
            // Uses the same caching as getCoverUrl, but takes the cover's blur variant, which is
            // requested at one eighth of the screen width.
            mBlurBackgroundUrl = mCover.getBlurImageUrl();
            return mBlurBackgroundUrl;
        }

        return "";
    }

    public boolean isContinuePlay;

    /**
     * A null struct leaves every field at its default; otherwise the cover is always wrapped in a
     * new ImageInfo, even when getCoverPic returns null, which gives an ImageInfo with default
     * fields.
     */
    public ExVideoInfo(VideoInfoStruct videoInfoStruct) {
        if (videoInfoStruct != null) {
            mId = videoInfoStruct.getVideoId();
            mCover = new ImageInfo(videoInfoStruct.getCoverPic());
            mDuration = videoInfoStruct.getDuration();
        }
    }

    public ExVideoInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 形如“12854人看过”。
     * play_times=0时，为空字符串""
     */
    public String getPlayTimeShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13451);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Zero or negative counts give "" so the label can be hidden; positive counts go through
        // CountFormatter and get the 人看过 suffix.
        if (play_times <= 0) {
            return "";
        }
        return CountFormatter.formatCount(play_times) + "人看过";
    }

    /**
     * 形如："08:12".
     */
    public String getDurationShow() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13452);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (mDuration <= 0) {
            return "";
        }
        // Splits seconds into minutes and a remainder: 492 gives minute 8 and second 12, each
        // passed through StringUtils2.formatTwoDigits and joined by a colon. Minutes are not
        // folded into hours.
        int minute = mDuration / 60;
        int second = mDuration - minute * 60;
        StringBuilder sb = new StringBuilder();
        sb.append(StringUtils2.formatTwoDigits(minute));
        sb.append(":");
        sb.append(StringUtils2.formatTwoDigits(second));
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)},
            this, changeQuickRedirect, false, 13453).isSupported) return;
        // The order must match the Parcel constructor: id, cover, duration, extra info, then the
        // continue-play flag stored as one byte.
        dest.writeString(this.mId);
        dest.writeParcelable(this.mCover, flags);
        dest.writeInt(this.mDuration);
        dest.writeSerializable(this.mExVideoExtraInfo);
        dest.writeByte(this.isContinuePlay ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<ExVideoInfo> CREATOR = new Parcelable
        .Creator<ExVideoInfo>() {
        @Override
        public ExVideoInfo createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this,
                changeQuickRedirect, false, 13454);
            if (result.isSupported) {
                return (ExVideoInfo) result.result;
            }
            return new ExVideoInfo(source);
        }

        @Override
        public ExVideoInfo[] newArray(int size) {
            return new ExVideoInfo[size];
        }
    };

    public ExVideoInfo(Parcel in) {
        this.mId = in.readString();
        // The cover is read with ImageInfo's class loader so that the Parcel can locate its
        // CREATOR.
        this.mCover = in.readParcelable(ImageInfo.class.getClassLoader());
        this.mDuration = in.readInt();
        this.mExVideoExtraInfo = (ExVideoExtraInfo) in.readSerializable();
        // Any non-zero byte reads back as true, matching the 1/0 written in writeToParcel.
        this.isContinuePlay = in.readByte() != 0;
    }
}
