/*
 * Course-hour counts per course type, parsed by Gson from the balance object that AccountInfo
 * holds.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseHour implements Serializable {
    @SerializedName("core_public")
    public int mCourePublicNum;

    @SerializedName("major")
    public int mMajorNum;

    @SerializedName("trial")
    public int mTrialNum;
}
