/*
 * A lesson's metadata as parsed by Gson, with helpers that turn raw fields into display text.
 * mContent holds a JSON list that getKeyValues parses again on every call, since nothing is kept
 * between calls.
 */
package com.ss.android.ex.parent.model.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class Lesson implements Serializable {
    @SerializedName("content")
    public String mContent;

    @SerializedName("course_type")
    public int mCourseType;

    @SerializedName("course_type_name")
    private String mCourseTypeName;

    @SerializedName("lesson_id")
    public long mLessonId;

    @SerializedName("lesson_type")
    public int mLessonType;

    @SerializedName("lesson_title")
    public String mLessonTitle;

    @SerializedName("ppt_name")
    public String mPptName;

    @SerializedName("ppt_url")
    public String mPptUrl;

    @SerializedName("preview_img")
    public ImageInfo mPreviewImage;

    @SerializedName("top_img")
    public ImageInfo mTopImage;

    @SerializedName("report_imgs")
    public String mReportImgs;

    @SerializedName("report_schema")
    public String mReportUrl;

    @SerializedName("tips_name")
    public String mTipsName;

    @SerializedName("tips_url")
    public String mTipsUrl;

    @SerializedName("unit_no")
    public int mUnitNo;

    @SerializedName("level_no")
    public int mLevelNo;

    @SerializedName("lesson_no")
    public int mLessonNo;

    @SerializedName("term_topic")
    public String mTermTopic;

    private List<ExKeyValue> mKeyValues;

    /**
     * Returns "" instead of null when the server sent no course type name.
     */
    public String getCourseTypeStr() {
        return mCourseTypeName != null ? mCourseTypeName : "";
    }

    /**
     * Level 2, unit 3 and lesson 4 give "level2-unit3-lesson4"; missing numbers appear as 0.
     */
    public String getUnitDetail() {
        String unitDetail = "level" + mLevelNo + "-unit" + mUnitNo + "-lesson" + mLessonNo;
        return unitDetail;
    }

    /**
     * Returns null for empty content or any parse failure, since every Throwable is caught, and
     * otherwise a new list with entries lacking a key or value removed. For example,
     * [{"key":"a","value":"b"},{"key":"c"}] keeps only the first entry.
     */
    public List<ExKeyValue> getKeyValues() {
        List<ExKeyValue> keyValues = null;
        if (!TextUtils.isEmpty(mContent)) {
            try {
                Type resultType = new TypeToken<List<ExKeyValue>>() {
                }.getType();
                keyValues = new Gson().fromJson(mContent, resultType);

                if (keyValues != null) {
                    Iterator<ExKeyValue> iterator = keyValues.iterator();
                    while (iterator.hasNext()) {
                        ExKeyValue keyValue = iterator.next();
                        if (keyValue == null || TextUtils.isEmpty(keyValue.mKey)
                                || TextUtils.isEmpty(keyValue.mValue)) {
                            // Removal goes through the iterator because removing from the list
                            // inside this loop would throw ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                }

            } catch (Throwable e) {
                keyValues = null;
            }
        }
        return keyValues;
    }
}
