package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One level of where a lesson sits in its course, such as a unit and its number: name "Unit" with
 * seqNo 3.
 */
public class LessonHierarchyStruct implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;

    @SerializedName("seq_no")
    public int seqNo;
}
