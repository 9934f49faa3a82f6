/*
 * Holds an edited-video result mapped by Gson from JSON: a list of ExVideoInfo clips, two integer
 * percentages, a class day number, and begin and end times. Apart from the two times, its fields
 * are private, so Gson fills them by reflection and callers go through the getters and setters.
 */
package com.ss.android.ex.base.model.bean.cls;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.ex.base.model.bean.ExVideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so Java serialization computes one from the class shape, and a
 * field change can reject instances serialized earlier.
 */
public class EditedVideoInfo implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("edit_video_list")
    private List<ExVideoInfo> editVideoList;

    /**
     * Stored as sent, with no check that either percentage lies between 0 and 100.
     */
    @SerializedName("master_percentage")
    private int masterPercentage;

    @SerializedName("rank_percentage")
    private int rankPercentage;

    @SerializedName("class_day")
    private int classDay;

    /**
     * Public, unlike the fields above, so these times can be read without the getters.
     */
    @SerializedName("begin_time")
    public long beginTime;

    @SerializedName("end_time")
    public long endTime;


    /**
     * Returns the stored list itself, or null when edit_video_list was absent.
     */
    public List<ExVideoInfo> getEditVideoList() {
        return editVideoList;
    }

    public void setEditVideoList(List<ExVideoInfo> editVideoList) {
        this.editVideoList = editVideoList;
    }

    public int getMasterPercentage() {
        return masterPercentage;
    }

    public void setMasterPercentage(int masterPercentage) {
        this.masterPercentage = masterPercentage;
    }

    public int getRankPercentage() {
        return rankPercentage;
    }

    public void setRankPercentage(int rankPercentage) {
        this.rankPercentage = rankPercentage;
    }

    public int getClassDay() {
        return classDay;
    }

    public void setClassDay(int classDay) {
        this.classDay = classDay;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
