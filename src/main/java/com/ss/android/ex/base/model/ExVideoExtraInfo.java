/*
 * Carries a teacher id and three strings describing a video, usable both as a Parcelable and
 * through Java serialization. writeToParcel writes teacherId, category_name, exTag and type in
 * that order, and the Parcel constructor reads them back in the same order, so the two must change
 * together. CREATOR rebuilds instances through that constructor.
 */
package com.ss.android.ex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 视频额外信息
 */
public class ExVideoExtraInfo implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    public long teacherId;
    public String category_name;
    public String exTag;
    public String type;

    public static ChangeQuickRedirect changeQuickRedirect;

    public ExVideoExtraInfo() {
        super();
    }
    public void writeToParcel(Parcel parcel, int flags) {
        // When the proxy result is supported, nothing is written, and the parcel is left without
        // these four fields.
        if(PatchProxy.proxy(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, 13381).isSupported)
            return;
        parcel.writeLong(teacherId);
        parcel.writeString(category_name);
        parcel.writeString(exTag);
        parcel.writeString(type);
    }

    public ExVideoExtraInfo(Parcel parcel) {
        this.teacherId = parcel.readLong();
        this.category_name = parcel.readString();
        this.exTag = parcel.readString();
        this.type = parcel.readString();
    }

    /**
     * Raw Creator: createFromParcel and newArray return Object and Object[], delegating to
     * readExtraInfo and newExtraInfoArray for the typed work.
     */
    public static final Parcelable.Creator<ExVideoExtraInfo> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ExVideoExtraInfo readExtraInfo(Parcel parcel) {
            Object proxyResult = PatchProxy.proxy(new Object[]{parcel}, this, changeQuickRedirect, false, 13382);
            if(((PatchProxyResult)proxyResult).isSupported)
                return (ExVideoExtraInfo)((PatchProxyResult)proxyResult).result;
            return new ExVideoExtraInfo(parcel);
        }

        public ExVideoExtraInfo[] newExtraInfoArray(int size) {
            return new ExVideoExtraInfo[size];
        }
        public Object createFromParcel(Parcel parcel) {
            return this.readExtraInfo(parcel);
        }

        public Object[] newArray(int size) {
            return this.newExtraInfoArray(size);
        }

    };
    /**
     * Zero means no file descriptors are written to the parcel.
     */
    public int describeContents() {
        return 0;
    }
}
