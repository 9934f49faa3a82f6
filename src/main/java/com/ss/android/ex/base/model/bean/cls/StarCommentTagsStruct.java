/*
 * Holds a star rating together with three tag lists for teacher, courseware and network comments,
 * mapped from JSON by Gson. Unlike the other structs here, its fields are private, so other code
 * reads and writes them through the getters and setters.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class StarCommentTagsStruct implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 1L;

    /**
     * Starts at 1 rather than 0. Gson builds the object through its implicit no-argument
     * constructor, so this value stays when "star_level" is absent from the JSON.
     */
    @SerializedName(value = "star_level")
    private int starLevel = 1;

    /**
     * Each tag list is null when its key is absent.
     */
    @SerializedName("teacher_tags")
    private List<CommentTagInfoStruct> teacherTags;

    @SerializedName("courseware_tags")
    private List<CommentTagInfoStruct> coursewareTags;

    @SerializedName("network_tags")
    private List<CommentTagInfoStruct> networkTags;


    public int getStarLevel() {
        return starLevel;
    }

    public void setStarLevel(int starLevel) {
        this.starLevel = starLevel;
    }

    /**
     * Returns the stored list reference, not a copy.
     */
    public List<CommentTagInfoStruct> getTeacherTags() {
        return teacherTags;
    }

    public void setTeacherTags(List<CommentTagInfoStruct> teacherTags) {
        this.teacherTags = teacherTags;
    }

    public List<CommentTagInfoStruct> getCoursewareTags() {
        return coursewareTags;
    }

    public void setCoursewareTags(List<CommentTagInfoStruct> coursewareTags) {
        this.coursewareTags = coursewareTags;
    }

    public List<CommentTagInfoStruct> getNetworkTags() {
        return networkTags;
    }

    public void setNetworkTags(List<CommentTagInfoStruct> networkTags) {
        this.networkTags = networkTags;
    }
}
