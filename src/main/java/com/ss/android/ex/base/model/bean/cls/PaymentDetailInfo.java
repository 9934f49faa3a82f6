/*
 * Describes one teacher payment or withdrawal record as Gson reads it: the total amount, class
 * earnings, bonus and adjustments, a limit time and create time, the teacher's id, the payee and
 * account, and the withdrawal status. Each field is public with a matching getter and setter and
 * no logic between them.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.TeacherWithdrawStatus;

import java.io.Serializable;

public class PaymentDetailInfo implements Serializable {
    /**
     * Static Robust hook; not part of the JSON or the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Amounts are plain ints with no unit and no sum check here; a missing key reads as 0.
     */
    @SerializedName("total_amount") public int totalAmount;
    @SerializedName("class_earning") public int classEarning;
    @SerializedName("bonus") public int bonus;
    @SerializedName("adjustments") public int adjustments;
    /**
     * Times are longs copied straight from the JSON; a missing key reads as 0.
     */
    @SerializedName("limit_time") public long limitTime;
    @SerializedName("create_time") public long createTime;
    @SerializedName("teacher_uid") public long teacherUid;
    @SerializedName("payee") public String payee;
    @SerializedName("payee_account") public String payeeAccount;
    /**
     * Left null when status is absent from the response.
     */
    @SerializedName("status") public TeacherWithdrawStatus status;

    /**
     * Fixed so adding fields keeps old serialized instances readable.
     */
    private static final long serialVersionUID = 1L;

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getClassEarning() {
        return classEarning;
    }

    public void setClassEarning(int classEarning) {
        this.classEarning = classEarning;
    }

    public int getBonus() {
        return bonus;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public int getAdjustments() {
        return adjustments;
    }

    public void setAdjustments(int adjustments) {
        this.adjustments = adjustments;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(long teacherUid) {
        this.teacherUid = teacherUid;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public TeacherWithdrawStatus getStatus() {
        return status;
    }

    public void setStatus(TeacherWithdrawStatus status) {
        this.status = status;
    }
}
