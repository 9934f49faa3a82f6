/*
 * Groups the homework questions of one lesson as Gson decodes them from JSON, keeping the lesson's
 * id and topic beside the question list. The accessors store and return references without
 * copying.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeworkDetailsStruct implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("lesson_id")
    public int lessonId;

    @SerializedName("lesson_topic")
    public String lessonTopic;

    @SerializedName("question_list")
    public List<HomeworkStruct> questionList;

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonTopic() {
        return lessonTopic;
    }

    public void setLessonTopic(String lessonTopic) {
        this.lessonTopic = lessonTopic;
    }

    public List<HomeworkStruct> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<HomeworkStruct> questionList) {
        this.questionList = questionList;
    }
}
