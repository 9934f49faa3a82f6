/*
 * Holds a teacher's class statistics as Gson reads them from JSON: counts are ints and the
 * matching rates are floats. Each field takes its value from the key named in its SerializedName.
 * Plain getters and setters read and write the public fields directly, with no checks. A key
 * missing from the JSON leaves its field at the Java default, so a 0 or 0.0 cannot be told apart
 * from an absent value.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a primitive, so implementing Serializable is enough for an instance to go through
 * Java serialization whole.
 */
public class TeacherProfileStruct implements Serializable {
    /**
     * Fixed version id; changing it makes instances serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    //迟到次数
    @SerializedName("late_class_num")
    public int lateClassNum;
    //迟到率
    @SerializedName("late_class_rate")
    public float lateClassRate;
    //五星次数
    @SerializedName("five_star_num")
    public int fiveStarNum;
    //五星率
    @SerializedName("five_star_rate")
    public float fiveStarRate;
    //早退次数
    @SerializedName("early_leave_class_num")
    public int earlyLeaveClassNum;
    //早退率
    @SerializedName("early_leave_class_rate")
    public float earlyLeaveClassRate;
    //IT 支持次数
    @SerializedName("it_support_num")
    public int itSupportNum;
    //IT 支持率
    @SerializedName("it_support_rate")
    public float itSupportRate;
    //开课次数
    @SerializedName("start_class_num")
    public int startClassNum;
    //取消次数
    @SerializedName("cancel_class_num")
    public int cancelClassNum;
    //取消率
    @SerializedName("cancel_class_rate")
    public float cancelClassRate;
    //缺席次数
    @SerializedName("absent_class_num")
    public int absentClassNum;
    //缺席率
    @SerializedName("absent_class_rate")
    public float absentClassRate;
    //正常完课次数
    @SerializedName("finish_class_num")
    public int finishClassNum;
    //正常完课率
    @SerializedName("finish_class_rate")
    public float finishClassRate;
    //平均评分
    @SerializedName("avg_star")
    public int avgStar;

    /**
     * The JSON key, not the Java field name, decides the mapping, so a field can be renamed but
     * its SerializedName value must match the key exactly. No setter keeps a count and its rate
     * consistent: setLateClassNum(3), for example, leaves lateClassRate unchanged.
     */
    public int getLateClassNum() {
        return lateClassNum;
    }

    public void setLateClassNum(int lateClassNum) {
        this.lateClassNum = lateClassNum;
    }

    public float getLateClassRate() {
        return lateClassRate;
    }

    public void setLateClassRate(float lateClassRate) {
        this.lateClassRate = lateClassRate;
    }

    public int getFiveStarNum() {
        return fiveStarNum;
    }

    public void setFiveStarNum(int fiveStarNum) {
        this.fiveStarNum = fiveStarNum;
    }

    public float getFiveStarRate() {
        return fiveStarRate;
    }

    public void setFiveStarRate(float fiveStarRate) {
        this.fiveStarRate = fiveStarRate;
    }

    public int getEarlyLeaveClassNum() {
        return earlyLeaveClassNum;
    }

    public void setEarlyLeaveClassNum(int earlyLeaveClassNum) {
        this.earlyLeaveClassNum = earlyLeaveClassNum;
    }

    public float getEarlyLeaveClassRate() {
        return earlyLeaveClassRate;
    }

    public void setEarlyLeaveClassRate(float earlyLeaveClassRate) {
        this.earlyLeaveClassRate = earlyLeaveClassRate;
    }

    public int getItSupportNum() {
        return itSupportNum;
    }

    public void setItSupportNum(int itSupportNum) {
        this.itSupportNum = itSupportNum;
    }

    public float getItSupportRate() {
        return itSupportRate;
    }

    public void setItSupportRate(float itSupportRate) {
        this.itSupportRate = itSupportRate;
    }

    /**
     * start_class_num is the only count here with no matching rate field.
     */
    public int getStartClassNum() {
        return startClassNum;
    }

    public void setStartClassNum(int startClassNum) {
        this.startClassNum = startClassNum;
    }

    public int getCancelClassNum() {
        return cancelClassNum;
    }

    public void setCancelClassNum(int cancelClassNum) {
        this.cancelClassNum = cancelClassNum;
    }

    public float getCancelClassRate() {
        return cancelClassRate;
    }

    public void setCancelClassRate(float cancelClassRate) {
        this.cancelClassRate = cancelClassRate;
    }

    public int getAbsentClassNum() {
        return absentClassNum;
    }

    public void setAbsentClassNum(int absentClassNum) {
        this.absentClassNum = absentClassNum;
    }

    public float getAbsentClassRate() {
        return absentClassRate;
    }

    public void setAbsentClassRate(float absentClassRate) {
        this.absentClassRate = absentClassRate;
    }

    public int getFinishClassNum() {
        return finishClassNum;
    }

    public void setFinishClassNum(int finishClassNum) {
        this.finishClassNum = finishClassNum;
    }

    public float getFinishClassRate() {
        return finishClassRate;
    }

    public void setFinishClassRate(float finishClassRate) {
        this.finishClassRate = finishClassRate;
    }

    /**
     * avgStar is an int while the rates are floats, so Gson reads avg_star only when the JSON
     * number is whole, such as 4; a value like 4.5 makes parsing throw.
     */
    public int getAvgStar() {
        return avgStar;
    }

    public void setAvgStar(int avgStar) {
        this.avgStar = avgStar;
    }

}
