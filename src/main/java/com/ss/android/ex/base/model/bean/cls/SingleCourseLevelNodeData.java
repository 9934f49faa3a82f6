/*
 * Describes one node of a course's level tree as Gson maps it from JSON. Nodes point at one
 * another only through long ids (father_id and previous_id), and seqNum orders nodes within one
 * levelNum, so whoever holds a set of these builds any tree or ordering. Each public field is also
 * reachable through a getter and setter that read and write the same storage.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SingleCourseLevelNodeData implements Serializable {
    /**
     * level_node_id
     */
    @SerializedName("id")
    public long id;

    /**
     * 哪套课程
     */
    @SerializedName("course_base_id")
    public long courseBaseId;

    /**
     * 第几级
     */
    @SerializedName("level_num")
    public int levelNum;

    /**
     * 名称 2-1
     */
    @SerializedName("level_name")
    public String levelName;

    /**
     * 简称
     */
    @SerializedName("level_short_name")
    public String levelShortName;

    /**
     * 在每一级中，第几个？方便排序
     */
    @SerializedName("seq_num")
    public int seqNum;

    /**
     * level_node.father
     */
    @SerializedName("father_id")
    public long fatherId;

    /**
     * A plain long like fatherId: when previous_id is missing, Gson leaves 0, which reads the same
     * as an explicit zero id.
     */
    @SerializedName("previous_id")
    public long previousId;

    /**
     * Kept at 1 so serialized instances stay readable across compatible class changes; changing it
     * makes earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCourseBaseId() {
        return courseBaseId;
    }

    public void setCourseBaseId(long courseBaseId) {
        this.courseBaseId = courseBaseId;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelShortName() {
        return levelShortName;
    }

    public void setLevelShortName(String levelShortName) {
        this.levelShortName = levelShortName;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public long getFatherId() {
        return fatherId;
    }

    public void setFatherId(long fatherId) {
        this.fatherId = fatherId;
    }

    public long getPreviousId() {
        return previousId;
    }

    public void setPreviousId(long previousId) {
        this.previousId = previousId;
    }
}
