/*
 * Tag attached to an Article. addHashTagInfo copies a valid tag's name and type label into a log
 * JSON object as hashtag and hashtag_type; an invalid tag, a null article or a null target leaves
 * the object unchanged.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.ixigua.storage.database.DBData;

import org.json.JSONObject;

@DBData
public class HashTag {
    public long id;
    public String name;
    public int itemCount;
    private static final int TYPE_ALBUM = 3;
    private static final int TYPE_VIDEO_SUBJECT = 2;
    private static final int TYPE_HASHTAG = 1;
    /**
     * Package-visible so Article.isKidAlbum can compare against it; getTypeName has no case for it
     * and maps it to the empty string.
     */
    static final int TYPE_KID_ALBUM = 4;
    int tagType;

    private boolean isValid() {
        // Valid means a positive id, a non-empty name and a positive type.
        return id > 0 && !TextUtils.isEmpty(name) && tagType > 0;
    }

    private String getTypeName() {
        switch (tagType) {
            case TYPE_ALBUM:
                return "album";
            case TYPE_VIDEO_SUBJECT:
                return "subject";
            case TYPE_HASHTAG:
                return "hashtag";
            default:
                return "";
        }
    }

    public static void addHashTagInfo(Article article, JSONObject logPb) {
        if (article != null)
            addHashTagInfo(article.hashTag, logPb);
    }

    private static void addHashTagInfo(HashTag hashTag, JSONObject logPb) {
        // Anything thrown by put is caught and ignored, so the caller's logging continues.
        try {
            if (logPb != null && hashTag != null && hashTag.isValid()) {
                logPb.put("hashtag", hashTag.name);
                logPb.put("hashtag_type", hashTag.getTypeName());
            }
        } catch (Throwable ignored) {
        }
    }
}
