/*
 * Aggregates an employee's call statistics (record, connect and valid counts plus record and valid
 * times) as long totals read by Gson from snake_case keys. Fields and getters/setters expose the
 * same values with no derived logic.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmployeeCallData implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Long keeps large running totals from overflowing; any key absent from the JSON leaves its
	 * field at 0.
	 */
	@SerializedName("total_record_cnt")
	public long totalRecordCnt;

	@SerializedName("total_connect_cnt")
	public long totalConnectCnt;

	@SerializedName("total_valid_cnt")
	public long totalValidCnt;

	@SerializedName("total_record_time")
	public long totalRecordTime;

  /**
   * No relation between the counts, such as connects not exceeding records, is enforced here; each
   * value is stored exactly as received.
   */
  @SerializedName("total_valid_time")
  public long totalValidTime;

  public long getTotalRecordCnt() {
    return totalRecordCnt;
  }

  public void setTotalRecordCnt(long totalRecordCnt) {
    this.totalRecordCnt = totalRecordCnt;
  }

  public long getTotalConnectCnt() {
    return totalConnectCnt;
  }

  public void setTotalConnectCnt(long totalConnectCnt) {
    this.totalConnectCnt = totalConnectCnt;
  }

  public long getTotalValidCnt() {
    return totalValidCnt;
  }

  public void setTotalValidCnt(long totalValidCnt) {
    this.totalValidCnt = totalValidCnt;
  }

  public long getTotalRecordTime() {
    return totalRecordTime;
  }

  public void setTotalRecordTime(long totalRecordTime) {
    this.totalRecordTime = totalRecordTime;
  }

  public long getTotalValidTime() {
    return totalValidTime;
  }

  public void setTotalValidTime(long totalValidTime) {
    this.totalValidTime = totalValidTime;
  }
}
