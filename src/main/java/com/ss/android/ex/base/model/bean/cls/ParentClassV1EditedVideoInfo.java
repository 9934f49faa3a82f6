/*
 * Bundles a lesson summary, a class comment and an edited-video record from one Gson-decoded
 * response, and exposes each through a getter and setter without adding logic of its own.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ParentClassV1EditedVideoInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Typed as LessonSummaryStruct, so that class's title and phase-title helpers work on the
     * lesson. Each of the three parts here is null when its key is missing.
     */
    @SerializedName("lesson")
    private LessonSummaryStruct lesson;

    @SerializedName("comment")
    private ClassCommentStruct comment;

    @SerializedName("edited_video_info")
    private EditedVideoInfo editedVideoInfo;

    public LessonSummaryStruct getLesson() {
        return lesson;
    }

    public void setLesson(LessonSummaryStruct lesson) {
        this.lesson = lesson;
    }

    public ClassCommentStruct getComment() {
        return comment;
    }

    public void setComment(ClassCommentStruct comment) {
        this.comment = comment;
    }

    public EditedVideoInfo getEditedVideoInfo() {
        return editedVideoInfo;
    }

    public void setEditedVideoInfo(EditedVideoInfo editedVideoInfo) {
        this.editedVideoInfo = editedVideoInfo;
    }
}
