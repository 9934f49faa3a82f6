/*
 * Course booking card kinds numbered 0 to 4, read by Gson from the matching strings. Unlike the
 * other enums here, the number sits in a public, non-final value field.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public enum BookCourseCardType {
  @SerializedName("0")
  AUTO_SCHEDULE(0), // 自动排课
  @SerializedName("1")
  MAIN_COURSE(1),
  @SerializedName("2")
  SPECIFIC_COURSE(2),

  @SerializedName("3")
  PUBLIC_COURSE(3), // 公开课程
  @SerializedName("4")
  TRIAL_COURSE(4); // 试听课程

  public static ChangeQuickRedirect changeQuickRedirect;

  public int value;

  BookCourseCardType(int value) {
    this.value = value;
  }
}
