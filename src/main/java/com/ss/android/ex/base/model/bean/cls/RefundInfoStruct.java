/*
 * Gson-mapped, Serializable record of one refund: its way, status and type as enums, apply and
 * finish times, a refund number, an amount, user and clue ids, an operator, a user name and two
 * order ids. Each field is public with a getter and setter that only read or assign it. All fields
 * but refundWay are declared after the accessors, which does not change the mapping.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.RefundStatus;
import com.ss.android.ex.base.model.bean.enums.RefundType;
import com.ss.android.ex.base.model.bean.enums.RefundWay;

import java.io.Serializable;

public class RefundInfoStruct implements Serializable{
	/**
	 * Java serialization checks this value against stored instances; changing it stops earlier
	 * serialized RefundInfoStruct objects from loading.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 退款方式
	 */
	
	@SerializedName("refund_way")
	public RefundWay refundWay;
	
	public RefundWay getRefundWay() {
		return refundWay;
	}

	public void setRefundWay(RefundWay refundWay) {
		this.refundWay = refundWay;
	}

	public RefundStatus getStatus() {
		return status;
	}

	public void setStatus(RefundStatus status) {
		this.status = status;
	}

	public long getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(long applyTime) {
		this.applyTime = applyTime;
	}

	/**
	 * finishTime is a primitive long, so a refund with no finish_time key reads 0 here rather than
	 * null.
	 */
	public long getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public String getRefundNo() {
		return refundNo;
	}

	public void setRefundNo(String refundNo) {
		this.refundNo = refundNo;
	}

	/**
	 * amount is a long, unlike the int amounts in PaymentInfo; no conversion or sign check happens
	 * here.
	 */
	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	/**
	 * originOrderId and refundOrderId come from separate keys, and nothing here ties one to the
	 * other.
	 */
	public long getOriginOrderId() {
		return originOrderId;
	}

	public void setOriginOrderId(long originOrderId) {
		this.originOrderId = originOrderId;
	}

	public long getRefundOrderId() {
		return refundOrderId;
	}

	public void setRefundOrderId(long refundOrderId) {
		this.refundOrderId = refundOrderId;
	}

	public RefundType getRefundType() {
		return refundType;
	}

	public void setRefundType(RefundType refundType) {
		this.refundType = refundType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getClueId() {
		return clueId;
	}

	public void setClueId(long clueId) {
		this.clueId = clueId;
	}

	/**
	 * 退款状态
	 */
	@SerializedName("status")
	public RefundStatus status;
	
	/**
	 * 申请时间
	 */
	@SerializedName("apply_time")
	public long applyTime;
	
	/**
	 * 完成时间
	 */
	@SerializedName("finish_time")
	public long finishTime;
	
	/**
	 * 退款编号
	 */
	@SerializedName("refund_no")
	public String refundNo;

	/**
	 * 退款金额
	 */
	@SerializedName("amount")
	public long amount;
	
	/**
	 * 用户id
	 */
	@SerializedName("user_id")
	public long userId;
	/**
	 * 操作人
	 */
	@SerializedName("operator")
	public String operator;
	
	/**
	 * 原订单id
	 */
	@SerializedName("origin_order_id")
	public long originOrderId;
	
	/**
	 * 退款订单id
	 */
	@SerializedName("refund_order_id")
	public long refundOrderId;
	
	/**
	 * 退款类型
	 */
	@SerializedName("refund_type")
	public RefundType refundType;
	/**
	 * 学生
	 */
	@SerializedName("user_name")
	public String userName;
	/**
	 * 线索id
	 */
	@SerializedName("clue_id")
	public long clueId;
	
}
