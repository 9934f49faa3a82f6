/*
 * Account status and course-hour balance parsed by Gson, with three checks built from two status
 * codes.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    @SerializedName("balance")
    public CourseHour mCourseHour;

    /**
     * Both codes default to -1, so when the response omits them all three checks return false.
     */
    @SerializedName("purchase_status")
    public int mPurchaseStatus = -1;

    @SerializedName("trial_class_status")
    public int mTrialClassStatus = -1;

    public boolean isBuy() {
        return mPurchaseStatus == 1 && mTrialClassStatus == 0;
    }

    public boolean isExperience() {
        return mPurchaseStatus == 0 && mTrialClassStatus == 0;
    }

    public boolean finishExperience() {
        return mPurchaseStatus == 0 && mTrialClassStatus == 1;
    }
}
