package com.ss.android.ex.base.model.bean.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A teacher of a plan and the slot it held, reported as JSON in plan-save events.
 */
public class TeacherUidPosition implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("teacher_uid")
    public long teacherUid;

    @SerializedName("position")
    public int position;

    public TeacherUidPosition(long teacherUid, int position) {
        this.teacherUid = teacherUid;
        this.position = position;
    }
}
