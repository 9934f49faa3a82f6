/*
 * Gson model for one course booking card: its type, display texts, and the trial and auto-schedule
 * statuses, each read from a snake_case JSON key. Fields are public and may be null after parsing.
 * Every getter replaces null with a fixed fallback, so only direct field reads can see null.
 */
package com.ss.android.ex.base.model.bean.course;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus;
import com.ss.android.ex.base.model.bean.enums.BookCourseCardType;
import com.ss.android.ex.base.model.bean.enums.StudentTrialStatus;

import java.io.Serializable;

public class BookCourseCard implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills these fields by their SerializedName keys; a key missing from the JSON leaves its
     * field null.
     */
    @SerializedName("type")
    public BookCourseCardType type;

    @SerializedName("title")
    public String title;

    @SerializedName("label_text_first")
    public String labelTextFirst;

    @SerializedName("label_text_second")
    public String labelTextSecond;

    @SerializedName("icon_desc")
    public String iconDesc;

    @SerializedName("icon_title")
    public String iconTitle;

    @SerializedName("class_status")
    public StudentTrialStatus classStatus;

    @SerializedName("plan_status")
    public AutoSchedulePlanStatus planStatus;

    /**
     * Gson uses this no-arg constructor when one exists, so every field starts null until parsing
     * assigns it.
     */
    public BookCourseCard() {
    }

    @NonNull
    public BookCourseCardType getType() {
        // A missing type is treated as AUTO_SCHEDULE, so callers that switch on the type never get
        // null.
        if (type == null) {
            return BookCourseCardType.AUTO_SCHEDULE;
        }
        return type;
    }

    /**
     * Null is accepted here; getType then reports AUTO_SCHEDULE again.
     */
    public void setType(BookCourseCardType type) {
        this.type = type;
    }

    @NonNull
    public String getTitle() {
        // Null becomes the empty string; the other four text getters apply the same rule, so views
        // can set text without a null check.
        if (title == null) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    public String getLabelTextFirst() {
        if (labelTextFirst == null) {
            return "";
        }
        return labelTextFirst;
    }

    public void setLabelTextFirst(String labelTextFirst) {
        this.labelTextFirst = labelTextFirst;
    }

    @NonNull
    public String getLabelTextSecond() {
        if (labelTextSecond == null) {
            return "";
        }
        return labelTextSecond;
    }

    public void setLabelTextSecond(String labelTextSecond) {
        this.labelTextSecond = labelTextSecond;
    }

    @NonNull
    public String getIconDesc() {
        if (iconDesc == null) {
            return "";
        }
        return iconDesc;
    }

    public void setIconDesc(String iconDesc) {
        this.iconDesc = iconDesc;
    }

    @NonNull
    public String getIconTitle() {
        if (iconTitle == null) {
            return "";
        }
        return iconTitle;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    @NonNull
    public StudentTrialStatus getClassStatus() {
        // A card without a class status reads as UNRESERVED.
        if (classStatus == null) {
            return StudentTrialStatus.UNRESERVED;
        }
        return classStatus;
    }

    public void setClassStatus(StudentTrialStatus classStatus) {
        this.classStatus = classStatus;
    }

    @NonNull
    public AutoSchedulePlanStatus getPlanStatus() {
        // An unset plan status reads as AUTO_SCHEDULE_PLAN_STATUS_UNKNOWN rather than null.
        if (planStatus == null) {
            return AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNKNOWN;
        }
        return planStatus;
    }

    public void setPlanStatus(AutoSchedulePlanStatus planStatus) {
        this.planStatus = planStatus;
    }
}
