/*
 * Groups one level with the list of units under it, as Gson decodes them from the level and units
 * keys; the class only stores and returns these two references.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 等级单元。
 */
public class LevelUnitStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("level")
    public LevelStruct level;

    /**
     * Null, not empty, when the units key is missing; the setter keeps the caller's list
     * reference.
     */
    @SerializedName("units")
    public List<UnitStruct> units;

    public LevelStruct getLevel() {
        return level;
    }

    public void setLevel(LevelStruct level) {
        this.level = level;
    }

    public List<UnitStruct> getUnits() {
        return units;
    }

    public void setUnits(List<UnitStruct> units) {
        this.units = units;
    }
}
