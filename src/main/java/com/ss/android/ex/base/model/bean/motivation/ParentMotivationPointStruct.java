/*
 * Records one point transaction for a student. It holds the amount, the time, a title and remark,
 * the action, source and point type, a numeric and a string transaction id, and the balances
 * before and after. Gson fills the public fields from their JSON keys. The getters and setters
 * only read and write them, and nothing here ties the amount to the two balances.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentMotivationPointStruct implements Serializable {
    private static final long serialVersionUID = 1L;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Left at 0 when the key is absent, because Gson keeps primitive fields at their defaults.
     */
    @SerializedName("student_id")
    public long studentId;
    // 交易金额
    @SerializedName("amount")
    public long amount;
    // 奖惩时间
    @SerializedName("create_time")
    public long createTime;
    // 奖惩标题
    @SerializedName("title")
    public String title;
    // 奖惩备注
    @SerializedName("remark")
    public String remark;
    /**
     * Null when "action" is missing; source and pointType behave the same way.
     */
    @SerializedName("action")
    public MotivationPointTransactionAction action;
    @SerializedName("source")
    public MotivationPointTransactionSource source;
    @SerializedName("point_type")
    public MotivationPointType pointType;
    /**
     * Numeric id, 0 when absent. The string form below is filled separately and is not derived
     * from it.
     */
    @SerializedName("transaction_id")
    public long transactionId;
    /**
     * Unlike the goods bean's string id, this one is returned as is, so its getter can yield null.
     */
    @SerializedName("transaction_id_str")
    public String transactionIdStr;
    /**
     * Balance before this transaction, with toBalance holding the one after. Neither is computed
     * from amount, so all three come from the parsed data exactly as sent.
     */
    @SerializedName("from_balance")
    public long fromBalance;
    @SerializedName("to_balance")
    public long toBalance;

    public long getStudentId() {
        return studentId;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public MotivationPointTransactionAction getAction() {
        return action;
    }

    public void setAction(MotivationPointTransactionAction action) {
        this.action = action;
    }

    public MotivationPointTransactionSource getSource() {
        return source;
    }

    public void setSource(MotivationPointTransactionSource source) {
        this.source = source;
    }

    public MotivationPointType getPointType() {
        return pointType;
    }

    public void setPointType(MotivationPointType pointType) {
        this.pointType = pointType;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionIdStr() {
        // Returns the stored string directly, null included.
        return transactionIdStr;
    }

    public void setTransactionIdStr(String transactionIdStr) {
        this.transactionIdStr = transactionIdStr;
    }

    public long getFromBalance() {
        return fromBalance;
    }

    public void setFromBalance(long fromBalance) {
        this.fromBalance = fromBalance;
    }

    public long getToBalance() {
        return toBalance;
    }

    public void setToBalance(long toBalance) {
        this.toBalance = toBalance;
    }
}
