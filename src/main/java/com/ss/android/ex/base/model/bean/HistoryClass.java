/*
 * Holds one past class's replay and review data as Gson maps it. It carries a replay URL or video
 * id, a list of edited highlight videos, a report link, star ratings and comment text for several
 * aspects, plus courseware and network fields, tag lists and a comment stage. hasVideo and
 * hasWonderfulVideo let callers check what can be played before reading the fields, and
 * getWanderfullVideoInfo picks the highlight video to show.
 */
package com.ss.android.ex.base.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.cls.ClassReplayStruct;
import com.ss.android.ex.base.model.bean.cls.CommentTagInfoStruct;
import com.ss.android.ex.base.model.bean.enums.CommentStage;
import com.ss.android.ex.toolkit.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class HistoryClass implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static HistoryClass getHistoryClass(ClassReplayStruct classReplayStruct) {
        if (classReplayStruct == null) {
            return null;
        }
        return null;
    }

    /**
     * 回看视频 URL
     */
    @SerializedName("replay_url")
    public String mReplayUrl;

    // 课程视频 VideoModel ID 用户查询URL
    @SerializedName("replay_video_id")
    public String mReplayVideoId;

    public boolean hasVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13491);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Either source is enough: a non-empty replay URL or a non-empty video id makes this true,
        // and only both being null or empty gives false.
        boolean hasVideo = !TextUtils.isEmpty(mReplayUrl);
        hasVideo |= !TextUtils.isEmpty(mReplayVideoId);
        return hasVideo;
    }

    //精彩视频，目前只有第一个精彩视频才有意义，所有使用时只获取第一个
    @SerializedName("edited_video_list")
    public List<ExVideoInfo> mEditVideoList;

    public boolean hasWonderfulVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13492);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only when the highlight list is non-null and has at least one entry, the same test
        // getWanderfullVideoInfo uses before reading index 0.
        return CollectionUtils.isNotEmpty(mEditVideoList);
    }

    public ExVideoInfo getWanderfullVideoInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
            false, 13493);
        if (result.isSupported) {
            return (ExVideoInfo) result.result;
        }
        // Only the first entry is returned; a null or empty list yields null, so callers must
        // handle null or check hasWonderfulVideo first.
        return CollectionUtils.isNotEmpty(mEditVideoList) ? mEditVideoList.get(0) : null;
    }

    /**
     * 课程报告Url
     */
    @SerializedName(value = "report_schema")
    public String mReportUrl;

    /**
     * Returns the raw report_schema value with no emptiness check, so the result may be null or
     * "".
     */
    public String getCourseReportUrl() {
        return mReportUrl;
    }

    /** 课程评分. */
    @SerializedName("lesson_stars")
    public int mCrouseStarNum;

    /** 客服评分. */
    @SerializedName("service_stars")
    public int mServiceStarNum;

    @SerializedName("teacher_stars")
    public int mTeacherStarNum;
    /**
     * 课程评论
     */
    @SerializedName("lesson_comment")
    public String mCourseComment;
    /**
     * 课件评论
     */
    public String mCoursewareComment;

    public int mCoursewareStars;

    @SerializedName("teacher_comment")
    /** 老师评论. */
    public String mTeacherComment;

    /**
     * 客服评论
     */
    @SerializedName("service_comment")
    public String mServiceComment;

    /**
     * 网络评论
     */
    public String mNetworkComment;

    public int mNetworkStars;

    /** 老师标签. */
    public List<CommentTagInfoStruct> mTeacherTags;

    /** 课件标签. */
    public List<CommentTagInfoStruct> mCoursewareTags;

    /** 网络标签. */
    public List<CommentTagInfoStruct> mNetworkTags;

    /**
     * 评论阶段
     */
    public CommentStage mCommentStage;
}
