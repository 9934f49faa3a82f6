/*
 * Holds three lists of SingleCourseLevelData, filled by Gson from the keys begin_level, end_level
 * and target_level. Each getter returns the stored list itself, and a missing key leaves that list
 * null.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LevelMapping implements Serializable {
  private static final long serialVersionUID = 1L;
  @SerializedName("begin_level")
  public List<SingleCourseLevelData> beginLevel;
  @SerializedName("end_level")
  public List<SingleCourseLevelData> endLevel;
  @SerializedName("target_level")
  public List<SingleCourseLevelData> targetLevel;

  public List<SingleCourseLevelData> getBeginLevel() {
    return beginLevel;
  }

  public void setBeginLevel(List<SingleCourseLevelData> beginLevel) {
    this.beginLevel = beginLevel;
  }

  public List<SingleCourseLevelData> getEndLevel() {
    return endLevel;
  }

  public void setEndLevel(List<SingleCourseLevelData> endLevel) {
    this.endLevel = endLevel;
  }

  public List<SingleCourseLevelData> getTargetLevel() {
    return targetLevel;
  }

  public void setTargetLevel(List<SingleCourseLevelData> targetLevel) {
    this.targetLevel = targetLevel;
  }
}
