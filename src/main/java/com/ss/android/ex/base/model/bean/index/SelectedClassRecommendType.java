/*
 * Lists the four recommendation kinds a LessConsumeNoRegisterRecommendStruct can carry. Gson reads
 * them from the JSON values "0" to "3".
 */
package com.ss.android.ex.base.model.bean.index;

import com.google.gson.annotations.SerializedName;

public enum SelectedClassRecommendType {
    /**
     * The default case, paired with defaultTypeCard.
     */
    @SerializedName("0")
    SELECTED_CLASS_RECOMMEND_TYPE_DEFAULT(0),

    /**
     * 推荐外教
     */
    @SerializedName("1")
    SELECTED_CLASS_RECOMMEND_TYPE_TEACHER(1),

    /**
     * 推荐时间
     */
    @SerializedName("2")
    SELECTED_CLASS_RECOMMEND_TYPE_TIME(2),

    /**
     * 推荐课程
     */
    @SerializedName("3")
    SELECTED_CLASS_RECOMMEND_TYPE_CLASS(3);

    int code;

    SelectedClassRecommendType(int code) {
        this.code = code;
    }
}
