/*
 * Gson-mapped course report: class info (day count, replay video id, edited videos) and basic
 * student details, held in three nested Serializable classes. Two accessors read the class info
 * with fallbacks for missing data.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class CourseReportBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("class_info")
    public CourseReportSimpleClassInfo mClassInfo;

    @SerializedName("student")
    public CourseReportSimpleStudentInfo student;

    /**
     * Nested static class, so each instance is independent of any CourseReportBean.
     */
    public static class CourseReportSimpleClassInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("day_count")
        public int day_count;
        @SerializedName("replay_video_id")
        public String replay_video_id;
        @SerializedName("edited_video_list")
        public List<CourseReportVideoInfo> editedVideoList;
    }

    public static class CourseReportVideoInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("vid")
        public String vid;
        @SerializedName("cover_url")
        public String cover_url;
        @SerializedName("type")
        public int type;
    }

    public static class CourseReportSimpleStudentInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("name")
        public String name;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("age")
        public int age;
        @SerializedName("sex")
        public int sex;
        @SerializedName("avatar_url")
        public String avatar_url;
    }

    /**
     * Returns -1 when class_info is absent; otherwise returns day_count as parsed, which is 0 if
     * the JSON omits it.
     */
    public int getDayCount() {
        return mClassInfo != null ? mClassInfo.day_count : -1;
    }

    /**
     * Returns the first entry of editedVideoList when mClassInfo exists and
     * CollectionUtils.isNotEmpty accepts the list, otherwise null, so callers must check for null.
     * A Robust patch can replace the result.
     */
    public CourseReportVideoInfo getWanderfullVideoInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13438);
        if (result.isSupported) {
            return (CourseReportVideoInfo) result.result;
        }
        return mClassInfo != null && CollectionUtils.isNotEmpty(mClassInfo.editedVideoList)
                ? mClassInfo.editedVideoList.get(0) : null;
    }

}
