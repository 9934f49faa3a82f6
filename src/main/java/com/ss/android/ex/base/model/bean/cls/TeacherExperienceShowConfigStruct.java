/*
 * Holds four display flags that Gson reads from JSON, each with a plain getter and setter over the
 * public field. Any key missing from the JSON leaves its flag at the primitive default of false,
 * so an empty or absent config hides everything. The flags are independent of one another: nothing
 * in this class stops an organization flag from being true while its experience flag is false.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 老师授课/工作经历展示配置结构
 */
public class TeacherExperienceShowConfigStruct implements Serializable {
    /**
     * Static, so Gson by default and Java serialization both skip it; no method in this class
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed at 1 so that serialized copies stay readable after compatible changes; altering it
     * breaks reading older serialized data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 是否展示老师授课经历
     */
    @SerializedName("show_teaching_experience")
    public boolean showTeachingExperience;

    /**
     * 是否展示老师工作经历
     */
    @SerializedName("show_working_experience")
    public boolean showWorkingExperience;

    /**
     * 是否展示老师的教学机构
     */
    @SerializedName("show_teaching_organization")
    public boolean showTeachingOrganization;

    /**
     * 是否展示老师的工作机构
     */
    @SerializedName("show_working_organization")
    public boolean showWorkingOrganization;

    /**
     * 是否展示老师授课经历
     *
     * @return true展示，false不展示
     */
    public boolean isShowTeachingExperience() {
        return showTeachingExperience;
    }

    /**
     * 是否展示老师授课经历
     *
     * @param showTeachingExperience 是否展示老师授课经历
     */
    public void setShowTeachingExperience(boolean showTeachingExperience) {
        // The setters write straight to the public fields, so a change made here is seen by the
        // isShow methods and by direct field reads alike.
        this.showTeachingExperience = showTeachingExperience;
    }

    /**
     * 是否展示老师工作经历
     *
     * @return 是否展示老师工作经历
     */
    public boolean isShowWorkingExperience() {
        return showWorkingExperience;
    }

    /**
     * 设置是否展示老师工作经历
     *
     * @param showWorkingExperience 是否展示老师工作经历
     */
    public void setShowWorkingExperience(boolean showWorkingExperience) {
        this.showWorkingExperience = showWorkingExperience;
    }

    /**
     * 是否展示老师授课机构
     *
     * @return 是否展示老师授课机构
     */
    public boolean isShowTeachingOrganization() {
        return showTeachingOrganization;
    }

    /**
     * 是否展示老师授课机构
     *
     * @param showTeachingOrganization 是否展示老师授课机构
     */
    public void setShowTeachingOrganization(boolean showTeachingOrganization) {
        this.showTeachingOrganization = showTeachingOrganization;
    }

    /**
     * 是否展示老师工作机构
     *
     * @return 是否展示老师工作机构
     */
    public boolean isShowWorkingOrganization() {
        return showWorkingOrganization;
    }

    /**
     * 是否展示老师工作机构
     *
     * @param showWorkingOrganization 是否展示老师工作机构
     */
    public void setShowWorkingOrganization(boolean showWorkingOrganization) {
        this.showWorkingOrganization = showWorkingOrganization;
    }
}
