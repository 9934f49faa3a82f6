/*
 * Sums up invitation results as Gson decodes them from JSON: counts per stage, reward totals,
 * money amounts and an expiry flag. Each field is bound to the key in its @SerializedName, and the
 * getters and setters only read and write the public fields.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InviteStatsStruct implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("register_count")
  public int registerCount;

  @SerializedName("try_count")
  public int tryCount;

  @SerializedName("pay_count")
  public int payCount;

  @SerializedName("pass_refund_count")
  public int passRefundCount;

  @SerializedName("finish_13_major_count")
  public int finish13MajorCount;

  @SerializedName("total_reward_quantity")
  public int totalRewardQuantity;

  @SerializedName("total_reward_money")
  public int totalRewardMoney;

  @SerializedName("cashable_money")
  public long cashableMoney;

  @SerializedName("cashed_money")
  public long cashedMoney;

  @SerializedName("is_expired")
  public boolean isExpired;

  public int getTotalRewardQuantity() {
    return totalRewardQuantity;
  }

  public void setTotalRewardQuantity(int totalRewardQuantity) {
    this.totalRewardQuantity = totalRewardQuantity;
  }

  public int getTotalRewardMoney() {
    return totalRewardMoney;
  }

  public void setTotalRewardMoney(int totalRewardMoney) {
    this.totalRewardMoney = totalRewardMoney;
  }

  public int getRegisterCount() {
    return registerCount;
  }

  public void setRegisterCount(int registerCount) {
    this.registerCount = registerCount;
  }

  public int getTryCount() {
    return tryCount;
  }

  public void setTryCount(int tryCount) {
    this.tryCount = tryCount;
  }

  public int getPayCount() {
    return payCount;
  }

  public void setPayCount(int payCount) {
    this.payCount = payCount;
  }

  public int getPassRefundCount() {
    return passRefundCount;
  }

  public void setPassRefundCount(int passRefundCount) {
    this.passRefundCount = passRefundCount;
  }

  public int getFinish13MajorCount() {
    return finish13MajorCount;
  }

  public void setFinish13MajorCount(int finish13MajorCount) {
    this.finish13MajorCount = finish13MajorCount;
  }

  public long getCashableMoney() {
    return cashableMoney;
  }

  public void setCashableMoney(long cashableMoney) {
    this.cashableMoney = cashableMoney;
  }

  public long getCashedMoney() {
    return cashedMoney;
  }

  public void setCashedMoney(long cashedMoney) {
    this.cashedMoney = cashedMoney;
  }

  public boolean getIsExpired() {
    return isExpired;
  }

  public void setIsExpired(boolean isExpired) {
    this.isExpired = isExpired;
  }
}
