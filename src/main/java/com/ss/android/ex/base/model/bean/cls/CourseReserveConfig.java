/*
 * Carries the reservation options for a course: the list of allowed ReserveType values and the
 * sign-up end time, both bound to JSON keys by Gson.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.ReserveType;

import java.io.Serializable;
import java.util.List;

public class CourseReserveConfig implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Null when reserve_types is absent; the getter hands out this same list rather than a copy, so
   * callers that modify it change this config.
   */
  @SerializedName("reserve_types")
  public List<ReserveType> reserveTypes;

  @SerializedName("signup_end_time")
  public long signupEndTime;

  public List<ReserveType> getReserveTypes() {
    return reserveTypes;
  }

  public void setReserveTypes(List<ReserveType> reserveTypes) {
    this.reserveTypes = reserveTypes;
  }

  public long getSignupEndTime() {
    return signupEndTime;
  }

  public void setSignupEndTime(long signupEndTime) {
    this.signupEndTime = signupEndTime;
  }
}
