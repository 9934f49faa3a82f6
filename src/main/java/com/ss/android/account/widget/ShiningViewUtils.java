/*
 * Maps an author-type string to a user type.
 */
package com.ss.android.account.widget;

import android.text.TextUtils;

public class ShiningViewUtils
{
  public static enum UserType
  {
    COMMON, VERIFIED, SUPERIOR;

    public static UserType getInstFrom(String authorType) {
      // "0" gives VERIFIED and "1" gives SUPERIOR; null, empty or any other value gives COMMON.
      return TextUtils.isEmpty(authorType) ? COMMON : authorType.equals("0") ? VERIFIED : authorType.equals("1") ? SUPERIOR : COMMON;
    }
  }
}
