/*
 * Gson-mapped counts of course hours by kind: core public, major and trial.
 */
package com.ss.android.ex.base.model.bean;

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
