/*
 * Describes one course level (its number, full name, short name and seq_count) as a Gson-mapped
 * bean whose public fields and plain getters and setters expose the same values.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseLevelData implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("level_num")
	public int levelNum;

  @SerializedName("level_name")
	public String levelName;

	/**
	 * Left at 0 when seq_count is missing from the JSON, so an unreported count looks the same as
	 * a count of zero.
	 */
	@SerializedName("seq_count")
	public int seqCount;

  @SerializedName("level_short_name")
  public String levelShortName;

  public int getLevelNum() {
    return levelNum;
  }

  public void setLevelNum(int levelNum) {
    this.levelNum = levelNum;
  }

  public String getLevelName() {
    return levelName;
  }

  public void setLevelName(String levelName) {
    this.levelName = levelName;
  }

  public String getLevelShortName() {
    return levelShortName;
  }

  public void setLevelShortName(String levelShortName) {
    this.levelShortName = levelShortName;
  }

  public int getSeqCount() {
    return seqCount;
  }

  public void setSeqCount(int seqCount) {
    this.seqCount = seqCount;
  }
}
