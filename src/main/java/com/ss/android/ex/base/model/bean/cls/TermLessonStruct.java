/*
 * Pairs a term's details with its list of lessons, both filled by Gson from the term and lessons
 * keys.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TermLessonStruct implements Serializable {


    private static final long serialVersionUID = 1L;
    @SerializedName("term")
    public UnitDetailStruct term;
    @SerializedName("lessons")
    public List<LessonStruct> lessons;
    
    public UnitDetailStruct getTerm() {
        return term;
    }
    
    public void setTerm(UnitDetailStruct term) {
        this.term = term;
    }
    
    /**
     * Returns the stored list itself, not a copy, and returns null if the lessons key was missing.
     */
    public List<LessonStruct> getLessons() {
        return lessons;
    }
    
    public void setLessons(List<LessonStruct> lessons) {
        this.lessons = lessons;
    }
    
}
