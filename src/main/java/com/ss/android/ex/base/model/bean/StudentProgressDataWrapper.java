/*
 * Pairs the student id in info_data with the level type and number in progress_data. isValid
 * confirms that the info part exists and belongs to the given student; the progress part is not
 * checked.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class StudentProgressDataWrapper implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1964488289273737643L;

    @SerializedName("info_data")
    public StudentProgressInfoData mInfoData;
    @SerializedName("progress_data")
    public StudentProgressData mStudentProgressData;

    public boolean isValid(long studentId) {
        // False when info_data was missing from the JSON. For example, stored id 42 checked
        // against 42 gives true, and against 43 gives false.
        return mInfoData != null && mInfoData.mStudentId == studentId;
    }

    public static class StudentProgressInfoData implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("student_id")
        public long mStudentId;

    }

    public static class StudentProgressData implements Serializable {
        private static final long serialVersionUID = 1L;
        @SerializedName("level_type")
        public int mLevelType;
        @SerializedName("level_no")
        public int mLevelNo;

    }
}
