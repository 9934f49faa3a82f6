/*
 * Holds one evaluating record as Gson reads it from JSON: each public field takes the value under
 * the key in its @SerializedName, and the getters and setters only read and write those fields.
 * When a key is missing from the JSON, int fields stay 0 and object fields stay null.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.enums.EvaluatingStatus;
import com.ss.android.ex.base.model.bean.enums.EvaluatingType;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;
import java.util.List;

public class EvaluatingStruct implements Serializable {

  /**
   * Java serialization only accepts a stored instance while this value stays the same, so changing
   * it makes older serialized copies fail to load.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("questions")
  public List<HomeworkStruct> questions;

  @SerializedName("status")
  public EvaluatingStatus status;

  @SerializedName("id")
  public int id;

  @SerializedName("start_month_no")
  public int startMonthNo;

  @SerializedName("end_month_no")
  public int endMonthNo;

  @SerializedName("type")
  public EvaluatingType type;

  @SerializedName("level_type")
  public LevelType levelType;

  @SerializedName("level_no")
  public int levelNo;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public EvaluatingStatus getStatus() {
    return status;
  }

  public void setStatus(EvaluatingStatus status) {
    this.status = status;
  }

  public List<HomeworkStruct> getQuestions() {
    return questions;
  }

  public void setQuestions(List<HomeworkStruct> questions) {
    this.questions = questions;
  }

  public int getStartMonthNo() {
    return startMonthNo;
  }

  public void setStartMonthNo(int startMonthNo) {
    this.startMonthNo = startMonthNo;
  }

  public int getEndMonthNo() {
    return endMonthNo;
  }

  public void setEndMonthNo(int endMonthNo) {
    this.endMonthNo = endMonthNo;
  }

  public EvaluatingType getType() {
    return type;
  }

  public void setType(EvaluatingType type) {
    this.type = type;
  }

  public LevelType getLevelType() {
    return levelType;
  }

  public void setLevelType(LevelType levelType) {
    this.levelType = levelType;
  }

  public int getLevelNo() {
    return levelNo;
  }

  public void setLevelNo(int levelNo) {
    this.levelNo = levelNo;
  }
}
