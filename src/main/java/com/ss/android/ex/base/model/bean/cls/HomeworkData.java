/*
 * Wraps the single is_support flag from JSON, which Gson leaves false when the key is missing.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeworkData implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("is_support")
  public boolean isSupport;

  public boolean getIsSupport() {
    return isSupport;
  }

  public void setIsSupport(boolean isSupport) {
    this.isSupport = isSupport;
  }
}
