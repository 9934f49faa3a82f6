/*
 * Holds one recommendation block. recommendType picks which of four card sources applies, and the
 * matching isRecommend* method confirms that the chosen source actually has data. Callers read
 * recommendType, then use the card list or default card it selects, with tip as accompanying text.
 * At most one of the four checks can be true, because each needs a different recommendType. A null
 * type makes all four false.
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class LessConsumeNoRegisterRecommendStruct implements Serializable {
    /**
     * {@link #isRecommendDefault}
     */
    @SerializedName("recommend_type")
    public SelectedClassRecommendType recommendType;

    /**
     * {@link #isRecommendTeacher()}
     */
    @SerializedName("teacher_type_cards")
    public List<TeacherTypeCardsStruct> teacherTypeCards;

    /**
     * {@link #isRecommendTime()}
     */
    @SerializedName("time_type_cards")
    public List<TimeTypeCardsStruct> timeTypeCards;

    /**
     * {@link #isRecommendCourse()}
     */
    @SerializedName("class_type_cards")
    public List<ClassTypeCardsStruct> classTypeCards;

    /**
     * 这个对应本页的 default 状态
     */
    @SerializedName("default_type_card")
    public DefaultTypeCardsStruct defaultTypeCard;

    /**
     * Free text shown with the recommendation. ParentClassV1RecommendClassStruct.getTip uses a
     * fixed hint instead when this is null or blank.
     */
    @SerializedName("tip")
    public String tip;

    private static final long serialVersionUID = 1L;

    public SelectedClassRecommendType getRecommendType() {
        return this.recommendType;
    }

    public void setRecommendType(SelectedClassRecommendType recommendType) {
        this.recommendType = recommendType;
    }

    public List<TeacherTypeCardsStruct> getTeacherTypeCards() {
        return this.teacherTypeCards;
    }

    public void setTeacherTypeCards(List<TeacherTypeCardsStruct> teacherTypeCards) {
        this.teacherTypeCards = teacherTypeCards;
    }

    public List<TimeTypeCardsStruct> getTimeTypeCards() {
        return this.timeTypeCards;
    }

    public void setTimeTypeCards(List<TimeTypeCardsStruct> timeTypeCards) {
        this.timeTypeCards = timeTypeCards;
    }

    public List<ClassTypeCardsStruct> getClassTypeCards() {
        return classTypeCards;
    }

    public void setClassTypeCards(List<ClassTypeCardsStruct> classTypeCards) {
        this.classTypeCards = classTypeCards;
    }

    public DefaultTypeCardsStruct getDefaultTypeCard() {
        return this.defaultTypeCard;
    }

    public void setDefaultTypeCard(DefaultTypeCardsStruct defaultTypeCard) {
        this.defaultTypeCard = defaultTypeCard;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * True only for the default type with a non-null default card. A default type whose card is
     * missing gives false rather than an empty view.
     */
    public boolean isRecommendDefault() {
        return recommendType == SelectedClassRecommendType.SELECTED_CLASS_RECOMMEND_TYPE_DEFAULT
                && defaultTypeCard != null;
    }

    /**
     * The three list checks depend on CollectionUtils.isNotEmpty. For example, type 3 (CLASS) with
     * a classTypeCards list that isNotEmpty rejects gives false, even though the type matches.
     */
    public boolean isRecommendCourse() {
        return recommendType == SelectedClassRecommendType.SELECTED_CLASS_RECOMMEND_TYPE_CLASS
                && CollectionUtils.isNotEmpty(classTypeCards);
    }

    public boolean isRecommendTeacher() {
        return recommendType == SelectedClassRecommendType.SELECTED_CLASS_RECOMMEND_TYPE_TEACHER
                && CollectionUtils.isNotEmpty(teacherTypeCards);
    }

    public boolean isRecommendTime() {
        return recommendType == SelectedClassRecommendType.SELECTED_CLASS_RECOMMEND_TYPE_TIME
                && CollectionUtils.isNotEmpty(timeTypeCards);
    }
}
