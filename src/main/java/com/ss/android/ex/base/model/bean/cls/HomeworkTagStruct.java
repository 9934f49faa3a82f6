/*
 * Pairs a dim_id string with a list of string items, both read by Gson from JSON. The setters keep
 * the caller's list reference without copying it.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeworkTagStruct implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("dim_id")
  public String dimId;

  @SerializedName("items")
  public List<String> items;

  public String getDimId() {
    return dimId;
  }

  public void setDimId(String dimId) {
    this.dimId = dimId;
  }

  public List<String> getItems() {
    return items;
  }

  public void setItems(List<String> items) {
    this.items = items;
  }
}
