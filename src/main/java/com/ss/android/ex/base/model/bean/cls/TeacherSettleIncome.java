/*
 * Carries a teacher's income summary as Gson reads it from JSON: three int amounts, the teacher's
 * uid as a long and two strings, each bound to the key in its SerializedName, with getters and
 * setters that pass values straight through. Nothing ties the amounts together, so setting one
 * does not update the others.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeacherSettleIncome implements Serializable {

    /**
     * Kept at 1L so serialized instances stay readable; its String and primitive fields keep the
     * whole object serializable.
     */
    private static final long serialVersionUID = 1L;

    //累计金额
    @SerializedName("total_balance")
    public int totalBalance;
    //可提现金额
    @SerializedName("can_withdraw_amount")
    public int canWithdrawAmount;
    //已提现金额
    @SerializedName("withdrawed_amount")
    public int withdrawedAmount;
    //教师id
    @SerializedName("teacher_uid")
    public long teacherUid;
    //教师名称
    @SerializedName("teacher_name")
    public String teacherName;
    //提现账户
    @SerializedName("payee_account")
    public String payeeAccount;

    public int getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(int totalBalance) {
        this.totalBalance = totalBalance;
    }

    public int getCanWithdrawAmount() {
        return canWithdrawAmount;
    }

    public void setCanWithdrawAmount(int canWithdrawAmount) {
        this.canWithdrawAmount = canWithdrawAmount;
    }

    public int getWithdrawedAmount() {
        return withdrawedAmount;
    }

    public void setWithdrawedAmount(int withdrawedAmount) {
        this.withdrawedAmount = withdrawedAmount;
    }

    public long getTeacherUid() {
        return teacherUid;
    }

    public void setTeacherUid(long teacherUid) {
        this.teacherUid = teacherUid;
    }

    /**
     * teacherName and payeeAccount stay null when their keys are missing, so callers must check
     * them before use.
     */
    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

}
