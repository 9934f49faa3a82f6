/*
 * Serializable pairing of one LevelStruct with a list of UnitLessonStruct entries, filled by Gson
 * from the level and units keys. A missing key leaves the matching field null, and the accessors
 * read and write the same public fields.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LevelUnitLessonStruct implements Serializable {
	private static final long serialVersionUID = 1L;

	public LevelStruct getLevel() {
		return level;
	}

	public void setLevel(LevelStruct level) {
		this.level = level;
	}

	public List<UnitLessonStruct> getUnits() {
		return units;
	}

	public void setUnits(List<UnitLessonStruct> units) {
		this.units = units;
	}

	@SerializedName("level")
	public LevelStruct level;

	@SerializedName("units")
	public List<UnitLessonStruct> units;

}
