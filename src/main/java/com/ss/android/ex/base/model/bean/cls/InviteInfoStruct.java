/*
 * Records one invited contact as Gson reads it from JSON. It holds a phone string, an
 * InviteParentStatus, a long timestamp for each stage, reward counts and amounts, and a display
 * nickname and avatar URL. The accessors only read and write the public fields.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.InviteParentStatus;

import java.io.Serializable;

public class InviteInfoStruct implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("phone")
  public String phone;

  @SerializedName("status")
  public InviteParentStatus status;

  @SerializedName("register_time")
  public long registerTime;

  @SerializedName("try_time")
  public long tryTime;

  @SerializedName("pay_time")
  public long payTime;

  @SerializedName("pass_refund_time")
  public long passRefundTime;

  @SerializedName("finish_13_major_time")
  public long finish13MajorTime;

  @SerializedName("reward_quantity")
  public int rewardQuantity;

  @SerializedName("reward_money")
  public int rewardMoney;

  @SerializedName("wx_avatar_url")
  public String wxAvatarUrl;

  @SerializedName("wx_nickname")
  public String wxNickname;

  @SerializedName("paid_major_count")
  public int paidMajorCount;

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public InviteParentStatus getStatus() {
    return status;
  }

  public void setStatus(InviteParentStatus status) {
    this.status = status;
  }

  public long getRegisterTime() {
    return registerTime;
  }

  public void setRegisterTime(long registerTime) {
    this.registerTime = registerTime;
  }

  public long getTryTime() {
    return tryTime;
  }

  public void setTryTime(long tryTime) {
    this.tryTime = tryTime;
  }

  public long getPayTime() {
    return payTime;
  }

  public void setPayTime(long payTime) {
    this.payTime = payTime;
  }

  public long getPassRefundTime() {
    return passRefundTime;
  }

  public void setPassRefundTime(long passRefundTime) {
    this.passRefundTime = passRefundTime;
  }

  public long getFinish13MajorTime() {
    return finish13MajorTime;
  }

  public void setFinish13MajorTime(long finish13MajorTime) {
    this.finish13MajorTime = finish13MajorTime;
  }

  public int getRewardQuantity() {
    return rewardQuantity;
  }

  public void setRewardQuantity(int rewardQuantity) {
    this.rewardQuantity = rewardQuantity;
  }

  public int getRewardMoney() {
    return rewardMoney;
  }

  public void setRewardMoney(int rewardMoney) {
    this.rewardMoney = rewardMoney;
  }

  public String getWxAvatarUrl() {
    return wxAvatarUrl;
  }

  public void setWxAvatarUrl(String wxAvatarUrl) {
    this.wxAvatarUrl = wxAvatarUrl;
  }

  public String getWxNickname() {
    return wxNickname;
  }

  public void setWxNickname(String wxNickname) {
    this.wxNickname = wxNickname;
  }

  public int getPaidMajorCount() {
    return paidMajorCount;
  }

  public void setPaidMajorCount(int paidMajorCount) {
    this.paidMajorCount = paidMajorCount;
  }
}
