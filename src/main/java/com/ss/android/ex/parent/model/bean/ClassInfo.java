/*
 * One scheduled or finished class as parsed by Gson, joining its lesson, teacher, student,
 * homework and history records. Display helpers derive text and color from the integer status:
 * getStatusStr gives a label and getColorId a color resource. isEvaluate looks at the nested
 * history record rather than any flag of its own.
 */
package com.ss.android.ex.parent.model.bean;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.parent.R;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    @SerializedName("begin_time")
    public long mBeginTime;

    @SerializedName("begin_time_str")
    public String mBeginTimeStr;

    @SerializedName("can_cancel")
    public int mCanCancel;

    @SerializedName("class_id")
    public long mId;

    @SerializedName("class_id_str")
    public String mIdStr;

    @SerializedName("end_time")
    public long mEndTime;

    @SerializedName("history")
    public HistoryClass mHistory;

    @SerializedName("homework")
    public Homework mHomework;

    @SerializedName("homework_status")
    public int mHomeworkStatus;

    @SerializedName("lesson")
    public Lesson mLesson;

    @SerializedName("prepare_status")
    public int mPrepareStatus;

    @SerializedName("remained")
    public long mRemained;

    //课程状态，对应文案见 getStatusStr()
    @SerializedName("status")
    public int mStatus;

    @SerializedName("student_info")
    public StudentInfo mStudent;

    @SerializedName("teacher_info")
    public TeacherInfo mTeacherInfo;

    @SerializedName("student_class_url")
    public String mStudentClassUrl;

    @SerializedName("teacher_class_url")
    public String mTeacherClassUrl;

    /**
     * Counts a class as evaluated only when history exists and holds at least one teacher star;
     * HistoryClass.mIsEvaluated is not consulted.
     */
    public boolean isEvaluate() {
        boolean isEvaluate = false;
        if (mHistory != null && mHistory.mTeacherStarNum > 0) {
            isEvaluate = true;
        }
        return isEvaluate;
    }

    /**
     * Codes 5 and 6 share a label, as do 7 to 9, 12 to 14 and 21 to 22. Codes 15, 16 and 19 and
     * any code outside 0 to 22 all give an empty string, so an empty label can come from either
     * kind.
     */
    public String getStatusStr() {
        String str;
        switch (mStatus) {
            case 2:
                str = "待上课";
                break;
            case 3:
                str = "课程即将开始";
                break;
            case 4:
                str = "课程已开始";
                break;
            case 5:
            case 6:
                str = "正常结束";
                break;
            case 7:
            case 8:
            case 9:
                str = "老师取消(不扣课时)";
                break;
            case 10:
                str = "24h内取消(课时-1)";
                break;
            case 11:
                str = "学生24h外取消";
                break;
            case 12:
            case 13:
            case 14:
                str = "IT问题(不扣课时)";
                break;
            case 15:
            case 16:
                str = "";
                break;
            case 17:
                str = "老师未出席(不扣课时)";
                break;
            case 18:
                str = "时长不足(不扣课时)";
                break;
            case 20:
                str = "学生迟到";
                break;
            case 21:
            case 22:
                str = "学生未出席(课时-1)";
                break;
            case 0:
                str = "不可预约,未排期";
                break;
            case 1:
                str = "可预约";
                break;
            case 19:
                str = "";
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Orange is the default for 0 to 4 and any unlisted code, grey is used for 5 and 6, and red
     * for every code from 7 to 22, including 15, 16 and 19, which have no label.
     */
    public int getColorId() {
        int colorId = R.color.text_orange1;
        switch (mStatus) {
            case 5:
            case 6:
                colorId = R.color.text_grey1;
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                colorId = R.color.red1;
                break;
            default:
                break;
        }
        return colorId;
    }

}
