/*
 * Groups a teacher's income figures decoded by Gson, one int per JSON key, with plain getters and
 * setters over the same public fields. The class adds nothing up: classEarnings, the bonus fields
 * and the adjustment fields each come from their own key. So no total here is guaranteed to equal
 * the sum of its parts, and absent keys leave 0.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TeacherAbstractIncome implements Serializable {
    /**
     * Robust hook; static, so it is written neither by Gson by default nor by Java serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    /**
     * Amounts are ints. A JSON value such as 1.5, or one outside the int range, makes Gson reject
     * the parse instead of rounding; 2.0 is accepted as 2.
     */
    @SerializedName("class_earnings")
    public int classEarnings;

    @SerializedName("core_class")
    public int coreClass;

    @SerializedName("trial_class")
    public int trialClass;

    @SerializedName("bonus")
    public int bonus;

    @SerializedName("enrolment_bonus")
    public int enrolmentBonus;

    /**
     * adjustments, adjustmentsAdd and adjustmentsDed are independent fields. Nothing here ties
     * adjustments to adjustmentsAdd and adjustmentsDed, or fixes the sign each carries.
     */
    @SerializedName("adjustments")
    public int adjustments;

    @SerializedName("adjustments_add")
    public int adjustmentsAdd;

    @SerializedName("adjustments_ded")
    public int adjustmentsDed;

    @SerializedName("referral_bonus")
    public int referralBonus;

    @SerializedName("milestone_bonus")
    public int milestoneBonus;

    public int getClassEarnings() {
        return classEarnings;
    }

    public void setClassEarnings(int classEarnings) {
        this.classEarnings = classEarnings;
    }

    public int getCoreClass() {
        return coreClass;
    }

    public void setCoreClass(int coreClass) {
        this.coreClass = coreClass;
    }

    public int getTrialClass() {
        return trialClass;
    }

    public void setTrialClass(int trialClass) {
        this.trialClass = trialClass;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getEnrolmentBonus() {
        return enrolmentBonus;
    }

    public void setEnrolmentBonus(int enrolmentBonus) {
        this.enrolmentBonus = enrolmentBonus;
    }

    public int getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(int adjustments) {
        this.adjustments = adjustments;
    }

    public int getAdjustmentsAdd() {
        return adjustmentsAdd;
    }

    public void setAdjustmentsAdd(int adjustmentsAdd) {
        this.adjustmentsAdd = adjustmentsAdd;
    }

    public int getAdjustmentsDed() {
        return adjustmentsDed;
    }

    public void setAdjustmentsDed(int adjustmentsDed) {
        this.adjustmentsDed = adjustmentsDed;
    }

    public int getReferralBonus() {
        return referralBonus;
    }

    public void setReferralBonus(int referralBonus) {
        this.referralBonus = referralBonus;
    }

    public int getMilestoneBonus() {
        return milestoneBonus;
    }

    public void setMilestoneBonus(int milestoneBonus) {
        this.milestoneBonus = milestoneBonus;
    }
}
