/*
 * A tag with an id, a name, a category and a category name. It can be filled by Gson, built from a
 * TeacherTagStruct, or written to and read back from an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the same four values in the same order, and the CREATOR rebuilds
 * instances through that constructor.
 */
package com.ss.android.ex.base.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.TeacherTagStruct;

import java.io.Serializable;

public class TagInfo implements Parcelable, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Android uses this static CREATOR to rebuild TagInfo objects. createFromParcel goes through
     * parseTagInfo, which asks the redirect in patchRedirect before calling the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TagInfo> CREATOR = new Parcelable.Creator<TagInfo>() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public TagInfo createFromParcel(Parcel in) {
            return parseTagInfo(in);
        }

        @Override
        public TagInfo[] newArray(int size) {
            return newTagInfoArray(size);
        }

        public TagInfo parseTagInfo(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, patchRedirect, false, 13546);
            if (proxyResult.isSupported) {
                return (TagInfo) proxyResult.result;
            }
            return new TagInfo(in);
        }

        // Returns an array of the requested size with every slot null.
        public TagInfo[] newTagInfoArray(int size) {
            return new TagInfo[size];
        }
    };
    @SerializedName("id")
    public int mId;
    @SerializedName("name")
    public String mName;
    @SerializedName("category")
    public int mCategory;
    @SerializedName("category_name")
    public String mCategoryName;

    /**
     * Reads int, string, int, string, matching the write order in writeToParcel. Changing one side
     * alone shifts every later field.
     */
    public TagInfo(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mCategory = in.readInt();
        mCategoryName = in.readString();
    }

    /**
     * mId is not copied and stays 0. A null struct leaves every field at its default.
     */
    public TagInfo(TeacherTagStruct tagStruct) {
        if (tagStruct != null) {
            mName = tagStruct.getName();
            mCategory = tagStruct.getCategory();
            mCategoryName = tagStruct.getCategoryName();
        }
    }

    public TagInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If the redirect handles the call, none of the four values are written here.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 13545).isSupported) {
            return;
        }
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeInt(mCategory);
        dest.writeString(mCategoryName);
    }
}
