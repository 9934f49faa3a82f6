/*
 * Gson-mapped account state: a purchase status code, a trial-class status code and a CourseHour
 * balance, plus boolean checks over the two codes. Both codes start at -1, so when the JSON omits
 * them every check returns false.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 6367047231058022693L;
    @SerializedName("purchase_status")
    public int mPurchaseStatus = -1;
    @SerializedName("trial_class_status")
    public int mTrialClassStatus = -1;
    @SerializedName("balance")
    public CourseHour mCourseHour;

    public boolean isMember() {
        return this.mPurchaseStatus == 1;
    }

    public boolean isTrialBooked() {
        return this.mTrialClassStatus == 1;
    }

    public boolean isTrialFinished() {
        return this.mTrialClassStatus == 2;
    }

    public boolean isTrialBookedOrFinished() {
        // If a Robust patch is installed for this method, the patch's result is returned instead
        // of running the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13395);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // True only for trial status 1 (booked) or 2 (finished); -1 and any other code give false.
        return this.isTrialBooked() || this.isTrialFinished();
    }


}
