/*
 * Holds a teacher's profile as Gson parses it, including intro image and video lists and several
 * flags stored as ints. getKeyValues builds, once, the label/text pairs for the intro and the
 * mark. The two URL getters run the private raw URLs through ToastUtils.getImageUrl; the
 * nationality getter also passes the extra arguments 50 and 30.
 */
package com.ss.android.ex.parent.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ss.android.ex.parent.base.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TeacherInfo implements Serializable {
    @SerializedName("teacher_uid")
    public long mId;

    @SerializedName("name")
    public String mName;

    @SerializedName("sex")
    public int mSex;

    @SerializedName("age")
    public int mAge;

    @SerializedName("teacher_age")
    public int mTeacherAge;

    @SerializedName("avatar_url")
    private String mAvatarUrl;

    @SerializedName("nationality")
    public String mNationality;

    @SerializedName("nationality_url")
    private String mNationalityUrl;

    @SerializedName("email")
    public String mEmail;

    @SerializedName("intro")
    public String mIntro;

    @SerializedName("mark")
    public String mMark;

    @SerializedName("birthday")
    public String mBirthday;

    @SerializedName("intro_images")
    public List<ImageInfo> mIntroImages;

    @SerializedName("intro_videos")
    public List<VideoInfo> mIntroVideos;

    @SerializedName("can_schedule")
    public int mCanSchedule;

    @SerializedName("edu_background")
    public String mEduBackground;

    @SerializedName("is_follow")
    public int mIsFollow;

    @SerializedName("comment_count")
    public int mCommentCount;

    @SerializedName("score")
    public int mScore;

    @SerializedName("class_id")
    public long mClassId;

    @SerializedName("lesson_id")
    public long mLessonId;

    /**
     * Cache for getKeyValues. It is built on the first call and then reused, so later changes to
     * mIntro or mMark do not show up in it.
     */
    private List<ExKeyValue> mKeyValues;

    public List<ExKeyValue> getKeyValues() {
        // Built only once. With intro 'Hi' and an empty mark, the list holds one pair; when both
        // are empty it is an empty list, not null.
        if (mKeyValues == null) {
            mKeyValues = new ArrayList<>();
            if(!TextUtils.isEmpty(mIntro)){
                mKeyValues.add(new ExKeyValue("自我介绍", mIntro));
            }
            if(!TextUtils.isEmpty(mMark)){
                mKeyValues.add(new ExKeyValue("E-X评价", mMark));
            }
        }

        return mKeyValues;
    }

    public String getAvatarUrl() {
        return ToastUtils.getImageUrl(mAvatarUrl);
    }

    public String getNationalityUrl() {
        return ToastUtils.getImageUrl(mNationalityUrl, 50, 30);
    }

}
