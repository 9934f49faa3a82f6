/*
 * Pairs a list of level graph nodes with a map of SingleCourseLevelData entries keyed by Long id,
 * both filled by Gson from graph_data and the exactly-cased SingleCourseLevelData key.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CourseStructureLevelData implements Serializable {
	private static final long serialVersionUID = 1L;

  @SerializedName("graph_data")
	public List<SingleCourseLevelNodeData> graphData;

  /**
   * 存储了每节课的具体信息
   */
  @SerializedName("SingleCourseLevelData")
  public Map<Long, SingleCourseLevelData> singlecourseleveldata;

  /**
   * Gson parses the JSON object's string keys into Long, so lookups need a Long: get(5L) finds the
   * entry for key "5", while get(5) boxes to Integer and returns null.
   */
  public Map<Long, SingleCourseLevelData> getSinglecourseleveldata() {
    return singlecourseleveldata;
  }

  public void setSinglecourseleveldata(Map<Long, SingleCourseLevelData> singlecourseleveldata) {
    this.singlecourseleveldata = singlecourseleveldata;
  }

  public List<SingleCourseLevelNodeData> getGraphData() {
    return graphData;
  }

  public void setGraphData(List<SingleCourseLevelNodeData> graphData) {
    this.graphData = graphData;
  }
}
