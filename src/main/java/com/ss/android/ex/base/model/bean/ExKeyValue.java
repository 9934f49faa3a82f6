/*
 * Holds a key/value string pair that Gson fills from "key" and "value", with an optional teacherId
 * that stays 0 unless set. The pair can pass between Android components as a Parcelable or be
 * Java-serialized. writeToParcel and the Parcel constructor must handle the same three fields in
 * the same order: key, then value, then teacherId.
 */
package com.ss.android.ex.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class ExKeyValue implements Parcelable, Serializable {

    /**
     * Robust hot-patch hook: when PatchProxy.proxy reports isSupported for a method's id, the
     * patched result is returned and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;

    /**
     * 如果有某些key-value的组合来自某个老师的结构，那么这个teacherId将被填写，如果没有则为0
     */
    public long teacherId;

    public ExKeyValue(String key, String value) {
        mKey = key;
        mValue = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (PatchProxy.proxy(new Object[]{out, new Integer(flags)},
            this, changeQuickRedirect, false, 13439).isSupported) return;
        // The write order here must match the Parcel constructor's reads; reordering one side only
        // shifts every later read into the wrong field.
        out.writeString(mKey);
        out.writeString(mValue);
        out.writeLong(teacherId);
    }

    public static final Parcelable.Creator<ExKeyValue> CREATOR = new Parcelable.Creator<ExKeyValue>() {
        @Override
        public ExKeyValue createFromParcel(Parcel source) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{source}, this,
                changeQuickRedirect, false, 13440);
            if (result.isSupported) {
                return (ExKeyValue) result.result;
            }
            return new ExKeyValue(source);
        }

        @Override
        public ExKeyValue[] newArray(int size) {
            return new ExKeyValue[size];
        }
    };

    public ExKeyValue(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
        teacherId = in.readLong();
    }
}
