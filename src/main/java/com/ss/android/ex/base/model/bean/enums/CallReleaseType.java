/*
 * Identifies which side ended a call, mapped by Gson from "0", "1" or "2", with the number kept in
 * the code field.
 */
package com.ss.android.ex.base.model.bean.enums;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 电话挂断方.
 */
public enum CallReleaseType {
  @SerializedName("0")
  CALL_RELEASE_TYPE_UNKNOWN_11(0),
  @SerializedName("1")
  LOCAL_HANG_UP(1),
  @SerializedName("2")
  REMOTE_HANG_UP(2);

  public static ChangeQuickRedirect changeQuickRedirect;

  int code;
  CallReleaseType(int code) {
    this.code = code;
  }
}
