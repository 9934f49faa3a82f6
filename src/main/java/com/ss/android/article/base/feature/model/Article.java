/*
 * Feed item model marked @DBData, extending BaseItem with a video id, title, hashtag, duration,
 * log data, share URL and large image. getItemKey builds a key from the item or group id.
 * parseSpecialField and seriSpecialField report through their return value whether they handled a
 * key themselves, and onFinishParse fills mVid from a nested video detail object.
 */
package com.ss.android.article.base.feature.model;

import com.ixigua.storage.database.DBData;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.BaseItem;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

@DBData
public class Article extends BaseItem {
    private static final String KEY_VIDEO_DETAIL_INFO = "video_detail_info";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_TITLE = "title";

    private static final String KEY_HASH_TAG = "hashtag";
    private static final String KEY_VIDEO_DURATION = "video_duration";
    private static final String KEY_LOG_PASS_BACK = "log_pb";
    private static final String KEY_LARGE_IMAGE_LIST = "large_image_list";
    private static final String KEY_SHARE_URL = "share_url";
    private static final String KEY_BEHOT_TIME = "behot_time";
    public long mBeHotTime;
    public ImageInfo mLargeImage;

    public JSONObject mLogPassBack;
    public String mShareUrl;
    public String mVid;
    public HashTag hashTag;
    public String mTitle;
    public long mWatchTime;
    public long mFavTime;
    public int mVideoDuration;
    public Article(long itemId, long mGroupId, int type) {
        super(itemId, mGroupId, type);
    }

    @Override
    public String getItemKey() {
        // Example: itemId 12 gives "i_12"; itemId 0 with groupId 34 gives "g_34", so any
        // non-positive item id falls back to the group id.
        return mItemId > 0 ? ("i_" + mItemId) : ("g_" + mGroupId);
    }

    public boolean isKidAlbum() {
        // A missing hashtag, another tag type or an id of 0 each give false.
        return hashTag != null && hashTag.tagType == HashTag.TYPE_KID_ALBUM && hashTag.id != 0;
    }

    /**
     * Only large_image_list is handled. mLargeImage is reset, then set from the first array entry;
     * a missing or empty array, or an entry that fails to parse, leaves it null. Returns true for
     * that key even then, and false for every other key.
     */
    public boolean parseSpecialField(String key, Field field, JSONObject obj) {
        if (KEY_LARGE_IMAGE_LIST.equals(key)) {
            mLargeImage = null;
            try {
                JSONArray jsonArray = obj.optJSONArray(KEY_LARGE_IMAGE_LIST);
                if (jsonArray.length() > 0) {
                    mLargeImage = ImageInfo.fromJson(jsonArray.getJSONObject(0), true);
                }
            } catch (Exception ignored) {
            }
            return true;
        }
        return false;
    }

    public boolean seriSpecialField(String key, Field field, JSONObject obj) {
        return false;
    }

    public void onFinishParse(JSONObject obj) {
        JSONObject videoDetailInfo = obj.optJSONObject(KEY_VIDEO_DETAIL_INFO);
        if (videoDetailInfo != null) {
            // optString keeps the current mVid when video_id is absent.
            mVid = videoDetailInfo.optString(KEY_VIDEO_ID, mVid);
        }
    }

    /**
     * transient keeps this field out of Java serialization.
     */
    public transient com.lanrorio.android.task.TaskInfo mTaskInfo;
}
