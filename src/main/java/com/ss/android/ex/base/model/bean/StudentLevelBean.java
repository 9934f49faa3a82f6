/*
 * Holds a student's level assessment: a ranking and two groups of detail items, one for ability
 * and one for language. It also carries weekly study figures kept as text, an evaluation time and
 * id, and the current and target level positions. Every instance field is private and is read
 * through getter/setter pairs. Only fake_live_status carries an explicit Gson name, and its getter
 * turns null into FakeLiveStatus.UNKNOWN.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.enums.FakeLiveStatus;

import java.io.Serializable;

public class StudentLevelBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private String ranking;
    /**
     * Scored items grouped under one heading; language_details has the same shape.
     */
    private StudentLevelSub ability_details;
    private StudentLevelSub language_details;
    /**
     * Weekly figures are kept as strings, so callers that need numbers must parse them.
     */
    private String week_learning_class_interval;
    private String week_learning_minutes;
    /**
     * Evaluation time and id are longs and default to 0 when absent.
     */
    private long eval_time;
    private long student_eval_id;
    private int level_type;
    private StudentLevelDesc level_desc;
    private int level_no;  // 当前关卡
    private int unit_no; // unit no为统一的单位编号
    private int lesson_no; // 课程编号
    private int target_level_type; // 目标关卡类型
    private int target_level_no; // 目标关卡编号
    /**
     * The target level and month fields are plain ints, and a value of 0 means the key was absent.
     */
    private int target_month_amount; //目标相对月数
    @SerializedName("fake_live_status")
    private FakeLiveStatus fake_live_status;

    /**
     * Callers never get null here. A missing or null status reads as UNKNOWN, so a switch on the
     * result needs no null check.
     */
    public FakeLiveStatus getFakeLiveStatus() {
        if (this.fake_live_status == null) {
            return FakeLiveStatus.UNKNOWN;
        }
        return this.fake_live_status;
    }


    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public StudentLevelSub getAbility_details() {
        return ability_details;
    }

    public void setAbility_details(StudentLevelSub ability_details) {
        this.ability_details = ability_details;
    }

    public int getTarget_level_type() {
        return target_level_type;
    }

    public void setTarget_level_type(int target_level_type) {
        this.target_level_type = target_level_type;
    }

    public int getLevel_no() {
        return level_no;
    }

    public void setLevel_no(int level_no) {
        this.level_no = level_no;
    }

    public int getTarget_level_no() {
        return target_level_no;
    }

    public void setTarget_level_no(int target_level_no) {
        this.target_level_no = target_level_no;
    }

    public int getLesson_no() {
        return lesson_no;
    }

    public void setLesson_no(int lesson_no) {
        this.lesson_no = lesson_no;
    }

    public String getWeek_learning_class_interval() {
        return week_learning_class_interval;
    }

    public void setWeek_learning_class_interval(String week_learning_class_interval) {
        this.week_learning_class_interval = week_learning_class_interval;
    }

    public long getEval_time() {
        return eval_time;
    }

    public void setEval_time(long eval_time) {
        this.eval_time = eval_time;
    }

    public long getStudent_eval_id() {
        return student_eval_id;
    }

    public void setStudent_eval_id(long student_eval_id) {
        this.student_eval_id = student_eval_id;
    }

    public int getTarget_month_amount() {
        return target_month_amount;
    }

    public void setTarget_month_amount(int target_month_amount) {
        this.target_month_amount = target_month_amount;
    }

    public String getWeek_learning_minutes() {
        return week_learning_minutes;
    }

    public void setWeek_learning_minutes(String week_learning_minutes) {
        this.week_learning_minutes = week_learning_minutes;
    }

    public StudentLevelDesc getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(StudentLevelDesc level_desc) {
        this.level_desc = level_desc;
    }

    public int getLevel_type() {
        return level_type;
    }

    public void setLevel_type(int level_type) {
        this.level_type = level_type;
    }

    public StudentLevelSub getLanguage_details() {
        return language_details;
    }

    public void setLanguage_details(StudentLevelSub language_details) {
        this.language_details = language_details;
    }

    public int getUnit_no() {
        return unit_no;
    }

    public void setUnit_no(int unit_no) {
        this.unit_no = unit_no;
    }
}
