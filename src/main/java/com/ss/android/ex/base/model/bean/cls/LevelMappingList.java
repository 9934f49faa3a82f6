/*
 * Gson-mapped Serializable holder for three lists of Long level values, read from the begin_level,
 * end_level and target_level keys. Each getter returns the field's own list reference and each
 * setter stores the given reference, so a change to a returned list changes this object.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LevelMappingList implements Serializable {
	private static final long serialVersionUID = 1L;

	@SerializedName("begin_level")
	public List<Long> beginLevel;

	public List<Long> getBeginLevel() {
		return beginLevel;
	}

	public void setBeginLevel(List<Long> beginLevel) {
		this.beginLevel = beginLevel;
	}

	public List<Long> getEndLevel() {
		return endLevel;
	}

	public void setEndLevel(List<Long> endLevel) {
		this.endLevel = endLevel;
	}

	public List<Long> getTargetLevel() {
		return targetLevel;
	}

	public void setTargetLevel(List<Long> targetLevel) {
		this.targetLevel = targetLevel;
	}

	@SerializedName("end_level")
	public List<Long> endLevel;

	@SerializedName("target_level")
	public List<Long> targetLevel;

}
