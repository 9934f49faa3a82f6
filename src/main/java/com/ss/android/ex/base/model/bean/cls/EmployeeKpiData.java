/*
 * Holds one employee's KPI figures (completed, reserved, abnormal and total class counts, order
 * count and order amount) together with the employee's key and name. Gson binds each field from
 * its snake_case key, and the getters and setters are plain reads and writes of the same public
 * fields, so no value is computed or checked here.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EmployeeKpiData implements Serializable {
	private static final long serialVersionUID = 1L;

  /**
   * 完课数
   */
	@SerializedName("complete_class_count")
	public long completeClassCount;

	/**
	 * 预约数
	 */
	@SerializedName("reserved_class_count")
	public long reservedClassCount;

  /**
   * 转单数
   */
  @SerializedName("order_count")
	public long orderCount;

  /**
   * 异常课数
   */
  @SerializedName("abnormal_class_count")
	public long abnormalClassCount;

  /**
   * 转单额
   */
  @SerializedName("order_amount")
	public long orderAmount;

  /**
   * Gson sets this from employee_key and leaves it null when the key is absent, so code that
   * matches employees by it must handle null.
   */
  @SerializedName("employee_key")
  public String employeeKey;

  @SerializedName("employee_name")
  public String employeeName;

  /**
   * Stored independently of the other counts; nothing here sums completeClassCount,
   * reservedClassCount or abnormalClassCount into it, so it holds whatever the JSON carried, or 0
   * if the key is absent.
   */
  @SerializedName("total_class_count")
  public long totalClassCount;

  public long getCompleteClassCount() {
    return completeClassCount;
  }

  public void setCompleteClassCount(long completeClassCount) {
    this.completeClassCount = completeClassCount;
  }

  public long getReservedClassCount() {
    return reservedClassCount;
  }

  public void setReservedClassCount(long reservedClassCount) {
    this.reservedClassCount = reservedClassCount;
  }

  public long getOrderCount() {
    return orderCount;
  }

  public void setOrderCount(long orderCount) {
    this.orderCount = orderCount;
  }

  public long getAbnormalClassCount() {
    return abnormalClassCount;
  }

  public void setAbnormalClassCount(long abnormalClassCount) {
    this.abnormalClassCount = abnormalClassCount;
  }

  public long getOrderAmount() {
    return orderAmount;
  }

  public void setOrderAmount(long orderAmount) {
    this.orderAmount = orderAmount;
  }

  public String getEmployeeKey() {
    return employeeKey;
  }

  public void setEmployeeKey(String employeeKey) {
    this.employeeKey = employeeKey;
  }

  public String getEmployeeName() {
    return employeeName;
  }

  public void setEmployeeName(String employeeName) {
    this.employeeName = employeeName;
  }

  public long getTotalClassCount() {
    return totalClassCount;
  }

  public void setTotalClassCount(long totalClassCount) {
    this.totalClassCount = totalClassCount;
  }
}
