/*
 * Describes one homework question as Gson decodes it from JSON. It holds an id, a position and a
 * lesson, a title, a list of question-answer parts, answer options and tagged dimensions.
 * HomeworkDetailsStruct and EvaluatingStruct both hold lists of this type.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeworkStruct implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("qid")
  public int qid;

  /**
   * type is kept as a raw string, not an enum, so any value the JSON sends is accepted and callers
   * must compare the text.
   */
  @SerializedName("type")
  public String type;

  @SerializedName("lesson_id")
  public int lessonId;

  @SerializedName("index")
  public int index;

  @SerializedName("title")
  public HomeworkMetaStruct title;

  @SerializedName("qa")
  public List<HomeworkQAStruct> qa;

  @SerializedName("options")
  public List<HomeworkMetaStruct> options;

  @SerializedName("tags")
  public List<HomeworkTagStruct> tags;

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public HomeworkMetaStruct getTitle() {
    return title;
  }

  public void setTitle(HomeworkMetaStruct title) {
    this.title = title;
  }

  public List<HomeworkQAStruct> getQa() {
    return qa;
  }

  public void setQa(List<HomeworkQAStruct> qa) {
    this.qa = qa;
  }

  public List<HomeworkMetaStruct> getOptions() {
    return options;
  }

  public void setOptions(List<HomeworkMetaStruct> options) {
    this.options = options;
  }

  public List<HomeworkTagStruct> getTags() {
    return tags;
  }

  public void setTags(List<HomeworkTagStruct> tags) {
    this.tags = tags;
  }

  public int getLessonId() {
    return lessonId;
  }

  public void setLessonId(int lessonId) {
    this.lessonId = lessonId;
  }

  public int getQid() {
    return qid;
  }

  public void setQid(int qid) {
    this.qid = qid;
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }
}
