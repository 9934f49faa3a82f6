/*
 * Holds the refresh details for a class as Gson reads them: a refresh duration, class URL, vendor,
 * class key and a can-change-classroom value, each behind a plain getter and setter.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentClassV1RefreshDetailsStruct implements Serializable {
    /**
     * Static Robust patch hook; Gson and Java serialization both skip it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Primitive int, so an absent refresh_duration reads as 0 and callers can't tell a missing
     * value from zero.
     */
    @SerializedName("refresh_duration")
    private int refreshDuration;

    @SerializedName("class_url")
    private String classUrl;

    @SerializedName("vendor")
    private String vendor;

    @SerializedName("class_key")
    private String classKey;

    /**
     * Declared int, so Gson expects a JSON number here, and an absent key leaves 0.
     */
    @SerializedName("can_change_classroom")
    private int canChangeClassroom;

    public int getRefreshDuration() {
        return refreshDuration;
    }

    public void setRefreshDuration(int refreshDuration) {
        this.refreshDuration = refreshDuration;
    }

    public String getClassUrl() {
        return classUrl;
    }

    public void setClassUrl(String classUrl) {
        this.classUrl = classUrl;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getClassKey() {
        return classKey;
    }

    public void setClassKey(String classKey) {
        this.classKey = classKey;
    }

    public int getCanChangeClassroom() {
        return canChangeClassroom;
    }

    public void setCanChangeClassroom(int canChangeClassroom) {
        this.canChangeClassroom = canChangeClassroom;
    }
}
