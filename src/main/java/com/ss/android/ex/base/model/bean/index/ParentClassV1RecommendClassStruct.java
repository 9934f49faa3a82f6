/*
 * Models a parent's class home section and decides which of its modules to show. Server flags in
 * showModule gate each module. The isAutoBook, isRecommendTeachers and isRecommend checks also
 * require the data their module needs, so a set flag with missing data still hides the module.
 * getTip takes its text from the nested recommendCourse and supplies a fixed hint when none is
 * usable.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.base.model.bean.ClassInfo;
import com.ss.android.ex.base.model.bean.TeacherInfoStruct;
import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus;
import com.ss.android.ex.base.model.bean.cls.ClassSummaryStruct;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * autoSchedulePlanStatus starts as UNKNOWN. It keeps that value when Gson finds no status key,
 * because the field initializer runs before Gson fills in the fields.
 */
public class ParentClassV1RecommendClassStruct implements Serializable {
    /**
     * {@link ReserveClassGuide}
     */
    @SerializedName("reserve_class_guide")
    public ReserveClassGuide reserve_class_guide;

    /**
     * {@link AutoSchedulePlanStatus}
     */
    @SerializedName("status")
    public AutoSchedulePlanStatus autoSchedulePlanStatus = AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNKNOWN;

    /**
     * Example: a recommendCourse.tip of "  " trims to length 0, so the fixed Chinese hint about
     * making a plan that books classes every week is returned. A null recommendCourse or a null
     * tip reaches the same hint through the empty starting value.
     */
    public String getTip() {
        String tip = "";
        if (recommendCourse != null && recommendCourse.tip != null) {
            tip = recommendCourse.tip;
        }
        if (tip.trim().length() == 0) {
            tip = "小技巧：制定约课计划可以每周帮你自动约课哦";
        }
        return tip;
    }

    /**
     * {@link ShowModuleStruct}
     */
    @SerializedName("show_module")
    public ShowModuleStruct showModule;

    /**
     * {@link TeacherInfoStruct}
     */
    @SerializedName("selected_foreign_teachers")
    public List<TeacherInfoStruct> recommendTeacher;

    @SerializedName("pending_class_timetable")
    public List<ClassSummaryStruct> courseOn;

    @SerializedName("recommend_selected_class")
    public LessConsumeNoRegisterRecommendStruct recommendCourse;

    private static final long serialVersionUID = 1L;

    public ShowModuleStruct getShowModule() {
        return this.showModule;
    }

    public void setShowModule(ShowModuleStruct showModule) {
        this.showModule = showModule;
    }

    public List<TeacherInfoStruct> getRecommendTeacher() {
        return this.recommendTeacher;
    }

    public void setRecommendTeacher(List<TeacherInfoStruct> recommendTeacher) {
        this.recommendTeacher = recommendTeacher;
    }

    /**
     * Builds a new list on each call, holding at most one ClassInfo converted from the first
     * pending entry only. A null or empty source gives an empty list, never null.
     */
    public List<ClassInfo> getCourseOn() {
        List<ClassInfo> courseOn = new ArrayList<ClassInfo>();
        if (this.courseOn != null && this.courseOn.size() > 0) {
            courseOn.add(ClassInfo.getClassInfo(this.courseOn.get(0)));
        }
        return courseOn;
    }

    public void setCourseOn(List<ClassSummaryStruct> courseOn) {
        this.courseOn = courseOn;
    }

    public LessConsumeNoRegisterRecommendStruct getRecommendCourse() {
        return this.recommendCourse;
    }

    public void setRecommendCourse(LessConsumeNoRegisterRecommendStruct recommendCourse) {
        this.recommendCourse = recommendCourse;
    }

    /**
     * The guide counts only when reserve_class_guide passes its own isValid check, which needs a
     * non-null title and content.
     */
    public boolean isAutoBook() {
        return showModule != null
                && showModule.autoScheduleGuide
                && reserve_class_guide != null
                && reserve_class_guide.isValid();
    }

    /**
     * Unlike the other checks, this one tests only the flag, so the timetable module shows even
     * when courseOn is empty.
     */
    public boolean isCourseOn() {
        return showModule != null && showModule.timetable;
    }

    public boolean isRecommendTeachers() {
        return showModule != null
                && showModule.selectedForeignTeachers
                && CollectionUtils.isNotEmpty(recommendTeacher);
    }

    /**
     * Needs only a non-null recommendCourse, not a matching recommendation type. Which card type
     * to render is left to recommendCourse's own isRecommend* checks.
     */
    public boolean isRecommend() {
        return showModule != null
                && showModule.lessConsumeOrNoRegister
                && recommendCourse != null;
    }
}
