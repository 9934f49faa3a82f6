/*
 * Carries a class's replay data as mapped by Gson: a replay page URL, a video id, a list of edited
 * clips and a duration. hasVideo counts the replay as present when either the URL or the video id
 * is non-empty. It ignores the clip list and the duration.
 */
package com.ss.android.ex.base.model.bean.cls;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;
import com.ss.android.ex.base.model.bean.CourseReportBean;

public class ClassReplayStruct implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("replay_class_url")
    public String replayClassUrl;
    @SerializedName("replay_video_id")
    public String replayVideoId;
    @SerializedName("edited_video_list")
    public List<CourseReportBean.CourseReportVideoInfo> editedVideoList;
    /**
     * Primitive, so a missing key gives 0; the unit is not fixed by this class.
     */
    @SerializedName("duration")
    public int duration;

    public String getReplayClassUrl() {
        return replayClassUrl;
    }

    public void setReplayClassUrl(String replayClassUrl) {
        this.replayClassUrl = replayClassUrl;
    }

    public String getReplayVideoId() {
        return replayVideoId;
    }

    public void setReplayVideoId(String replayVideoId) {
        this.replayVideoId = replayVideoId;
    }

    public List<CourseReportBean.CourseReportVideoInfo> getEditedVideoList() {
        return editedVideoList;
    }

    public void setEditedVideoList(List<CourseReportBean.CourseReportVideoInfo> editedVideoList) {
        this.editedVideoList = editedVideoList;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. For example, a null URL with video id "abc"
     * gives true, and both null or both empty give false. An empty clip list does not affect the
     * answer.
     */
    public boolean hasVideo() {
        // A loaded patch that reports isSupported supplies the answer instead of the check below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13619);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return !TextUtils.isEmpty(replayClassUrl) || !TextUtils.isEmpty(replayVideoId);
    }
}
