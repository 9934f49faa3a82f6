/*
 * Describes one learning medal as parsed by Gson: the level and unit numbers it belongs to, its
 * LevelType and CourseType, a name and a logo string. The getters and setters read and write the
 * public fields with no checks.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.CourseType;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;

public class StudentMedalStruct implements Serializable {

    /**
     * 学习勋章信息
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * levelNo and unitNo default to 0 when missing, so a medal without these keys looks like level
     * 0, unit 0.
     */
    @SerializedName(value = "level_no")
    public int levelNo;

    @SerializedName(value = "unit_no")
    public int unitNo;

    @SerializedName(value = "level_type")
    public LevelType levelType;

    @SerializedName(value = "name")
    public String name;

    /**
     * The logo is stored as a plain String, not as an ImageInfoStruct like the avatar in
     * StudentInfoStruct, so it carries no extra image data.
     */
    @SerializedName(value = "logo")
    public String logo;

    @SerializedName(value = "course_type")
    public CourseType courseType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public int getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(int unitNo) {
        this.unitNo = unitNo;
    }

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }
}
