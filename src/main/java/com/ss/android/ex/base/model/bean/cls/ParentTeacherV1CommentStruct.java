/*
 * Holds one parent's comment on a teacher as Gson reads it: the text, author name, star count,
 * student avatar URL, lesson summary, and the class id and times.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ParentTeacherV1CommentStruct implements Serializable {
    @SerializedName("comment")
    public String mComment;

    @SerializedName("parent_name")
    public String mParentName;

    /**
     * Times are raw longs from the JSON; a missing key reads as 0 and no unit is applied here.
     */
    @SerializedName("comment_time")
    public long mCommentTime;

    @SerializedName("student_avatar_url")
    public String mStudentAvatarUrl;

    @SerializedName("stars")
    public int mStarNum;

    @SerializedName("lesson")
    public LessonSummaryStruct mLesson;

    @SerializedName("class_id")
    public long mClassId;

    @SerializedName("class_id_str")
    public String mClassIdStr;

    @SerializedName("class_time")
    public long mClassTime;
}
