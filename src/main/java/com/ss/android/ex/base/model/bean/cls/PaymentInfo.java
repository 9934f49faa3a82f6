/*
 * Gson-mapped, Serializable record of one payment: int amounts, two long times, an operator name,
 * two ids and an AdminWithdrawStatus. Each public field carries its JSON key inline and has a
 * getter and setter that only read or assign it.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.AdminWithdrawStatus;

import java.io.Serializable;

public class PaymentInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Amount fields are stored as sent and no total is computed. With class_earning 100, bonus 20
   * and adjustments -5 in the JSON, totalAmount still holds only what total_amount carried, not
   * 115.
   */
  @SerializedName("total_amount") public int totalAmount;

  @SerializedName("class_earning") public int classEarning;

  @SerializedName("bonus") public int bonus;

  @SerializedName("adjustments") public int adjustments;

  @SerializedName("limit_time") public long limitTime;

  @SerializedName("create_time") public long createTime;

  @SerializedName("operator") public String operator;

  @SerializedName("settlement_number") public int settlementNumber;

  /**
   * id and eaId are ints read from separate keys; an absent key reads as 0.
   */
  @SerializedName("id") public int id;

  @SerializedName("ea_id") public int eaId;

  /**
   * Null when status is absent; check before switching on it, because a switch on a null enum
   * throws NullPointerException.
   */
  @SerializedName("status") public AdminWithdrawStatus status;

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

  public String getOperator() {
    return operator;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }

  public int getSettlementNumber() {
    return settlementNumber;
  }

  public void setSettlementNumber(int settlementNumber) {
    this.settlementNumber = settlementNumber;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getEaId() {
    return eaId;
  }

  public void setEaId(int eaId) {
    this.eaId = eaId;
  }

  public AdminWithdrawStatus getStatus() {
    return status;
  }

  public void setStatus(AdminWithdrawStatus status) {
    this.status = status;
  }
}
