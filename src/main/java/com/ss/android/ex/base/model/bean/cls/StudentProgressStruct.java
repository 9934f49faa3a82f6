/*
 * Carries one student's learning progress as the server sends it. Gson fills each public field
 * from the JSON key named in its @SerializedName, and the getters and setters read and write those
 * same fields. No method computes or checks anything, so every rule about the values lives with
 * the code that reads them. A key missing from the JSON leaves its field at the Java default: 0
 * for the ints, and null for the strings, the enums and the list.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.ContinentType;
import com.ss.android.ex.base.model.bean.enums.LevelType;

import java.io.Serializable;
import java.util.List;

public class StudentProgressStruct implements Serializable {
    /**
     * Static hook for the Robust library. Because it is static, Gson skips it by default and Java
     * serialization never writes it, so it appears in neither form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1 so a serialized copy still loads after fields are added; changing the type of an
     * existing field would still make old copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("level_name")
    public String levelName;

    @SerializedName("level_no")
    public int levelNo;

    /**
     * Stored as received, since no code here compares it with finishedLessonCount or levelNo, so
     * any int, negative included, passes through.
     */
    @SerializedName("new_level_need_count")
    public int newLevelNeedCount;

    @SerializedName("finished_lesson_count")
    public int finishedLessonCount;

    @SerializedName("total_spoken_time")
    public int totalSpokenTime;

    @SerializedName("week_progress")
    public String weekProgress;

    @SerializedName("unit_name")
    public String unitName;

    /**
     * unitNo and unitCount are independent, and nothing keeps unitNo within 1..unitCount. A reader
     * dividing by unitCount must handle 0, the value left when the key is absent.
     */
    @SerializedName("unit_no")
    public int unitNo;

    @SerializedName("unit_count")
    public int unitCount;

    @SerializedName("lesson_no")
    public int lessonNo;

    @SerializedName("history_count")
    public int historyCount;

    @SerializedName("reserved_lesson_count")
    public int reservedLessonCount;

    @SerializedName("continent_type")
    public ContinentType continentType;

    /**
     * Gson fills this with an ArrayList, which is serializable. A list passed in through
     * setUnlockedContinents must be serializable too, or writing the object with Java
     * serialization throws NotSerializableException.
     */
    @SerializedName("unlocked_continents")
    public List<ContinentType> unlockedContinents;

    @SerializedName("level_type")
    public LevelType levelType;

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getLevelNo() {
        return levelNo;
    }

    public void setLevelNo(int levelNo) {
        this.levelNo = levelNo;
    }

    public int getNewLevelNeedCount() {
        return newLevelNeedCount;
    }

    public void setNewLevelNeedCount(int newLevelNeedCount) {
        this.newLevelNeedCount = newLevelNeedCount;
    }

    public int getFinishedLessonCount() {
        return finishedLessonCount;
    }

    public void setFinishedLessonCount(int finishedLessonCount) {
        this.finishedLessonCount = finishedLessonCount;
    }

    public int getTotalSpokenTime() {
        return totalSpokenTime;
    }

    public void setTotalSpokenTime(int totalSpokenTime) {
        this.totalSpokenTime = totalSpokenTime;
    }

    public String getWeekProgress() {
        return weekProgress;
    }

    public void setWeekProgress(String weekProgress) {
        this.weekProgress = weekProgress;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(int unitNo) {
        this.unitNo = unitNo;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public int getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(int lessonNo) {
        this.lessonNo = lessonNo;
    }

    public int getHistoryCount() {
        return historyCount;
    }

    public void setHistoryCount(int historyCount) {
        this.historyCount = historyCount;
    }

    public int getReservedLessonCount() {
        return reservedLessonCount;
    }

    public void setReservedLessonCount(int reservedLessonCount) {
        this.reservedLessonCount = reservedLessonCount;
    }

    public ContinentType getContinentType() {
        return continentType;
    }

    public void setContinentType(ContinentType continentType) {
        this.continentType = continentType;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through it alter this
     * object. It is null when the JSON had no such key.
     */
    public List<ContinentType> getUnlockedContinents() {
        return unlockedContinents;
    }

    public void setUnlockedContinents(List<ContinentType> unlockedContinents) {
        this.unlockedContinents = unlockedContinents;
    }

    public LevelType getLevelType() {
        return levelType;

    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }
}
