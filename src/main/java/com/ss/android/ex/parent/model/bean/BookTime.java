/*
 * A bookable time slot parsed by Gson, carrying its class and lesson ids, begin and end times and
 * a status code shown as text.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookTime implements Serializable {
    @SerializedName("begin_time")
    public long mBeginTime;

    @SerializedName("class_id")
    public long mClassId;

    @SerializedName("end_time")
    public long mEndTime;

    @SerializedName("lesson_id")
    public long mLessonId;

    @SerializedName("show_text")
    public String mShowText;

    @SerializedName("status")
    public int mStatus;

    @SerializedName("tips")
    public String mTips;

    /**
     * Maps status 0 to 3 to their display labels; any other code yields an empty string, never
     * null.
     */
    public String getStatusStr() {
        String str = "";
        switch (mStatus) {
            case 0:
                str = "结束";
                break;
            case 1:
                str = "可预约";
                break;
            case 2:
                str = "约满";
                break;
            case 3:
                str = "已预约";
                break;
            default:
                break;
        }
        return str;
    }
}
