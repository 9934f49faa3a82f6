/*
 * Maps the JSON codes 0 to 10 for the kinds of task that earn points to constants, covering study
 * tasks such as preview and homework, sign-in, parent comment, a weekly box and admin operations.
 */
package com.ss.android.ex.base.model.bean.motivation;

import com.google.gson.annotations.SerializedName;

public enum  MotivationTaskType {
    @SerializedName("0")
    MOTIVATION_TASK_TYPE_UNKNOWN(0),
    @SerializedName("1")
    MOTIVATION_TASK_TYPE_PREVIEW(1),
    @SerializedName("2")
    MOTIVATION_TASK_TYPE_HOMEWORK(2),
    @SerializedName("3")
    MOTIVATION_TASK_TYPE_SIGN_IN(3),
    @SerializedName("4")
    MOTIVATION_TASK_TYPE_WORD_REPEAT(4),
    @SerializedName("5")
    MOTIVATION_TASK_TYPE_WORD_REMEMBER(5),
    @SerializedName("6")
    MOTIVATION_TASK_TYPE_CONVERSATION_REPEAT(6),
    @SerializedName("7")
    MOTIVATION_TASK_TYPE_PARENT_COMMENT(7),
    @SerializedName("8")
    MOTIVATION_TASK_TYPE_WEEKLY_BOX(8),
    @SerializedName("9")
    MOTIVATION_TASK_TYPE_ADMIN_OPS(9),
    @SerializedName("10")
    MOTIVATION_TASK_TYPE_CLASSROOM_INTERACT(10);

    /**
     * Not read by Gson, so new constants need a SerializedName that matches this value.
     */
    int code;

    MotivationTaskType(int code) {
        this.code = code;
    }

}
