/*
 * Article model marked @DBData and Serializable, whose public fields hold a title, share URL,
 * video id, duration, log data and hot time. Three hooks take JSON input. parseSpecialField claims
 * the large_image_list key, onFinishParse copies a nested video id into mVid, and seriSpecialField
 * claims no key. The first two hooks offer each call to PatchProxy.proxy first and skip their own
 * body when its result is supported.
 */
package com.ss.android.ex.base.model;

import com.ixigua.storage.database.DBData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

@DBData
public class Article implements Serializable {
    public static final String KEY_AGGR_TYPE = "aggr_type";
    public static final String KEY_GROUP_ID = "group_id";
    private static final String KEY_LARGE_IMAGE_LIST = "large_image_list";
    private static final String KEY_TITLE = "title";
    private static final String KEY_SHARE_URL = "share_url";
    private static final String KEY_HASH_TAG = "hashtag";
    public static final String KEY_ITEM_ID = "item_id";
    private static final String KEY_VIDEO_ID = "video_id";
    private static final String KEY_VIDEO_DURATION = "video_duration";
    private static final String KEY_VIDEO_DETAIL_INFO = "video_detail_info";
    private static final String KEY_LOG_PASS_BACK = "log_pb";
    private static final long serialVersionUID = 1L;
    private static final String KEY_BEHOT_TIME = "behot_time";

    public HashTag hashTag;
    public String mVid;

    public String mTitle;

    public String mShareUrl;

    public int mVideoDuration;

    public JSONObject mLogPassBack;

    public long mBeHotTime;
    
    public Article(long id, long groupId, int mAdId) {
    }

    /**
     * Redirect passed to PatchProxy.proxy by parseSpecialField and onFinishParse.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean parseSpecialField(String key, Field field, JSONObject jsonObject) {
        Object proxyResult = PatchProxy.proxy(new Object[]{key, field, jsonObject}, this, changeQuickRedirect, false, 13372);
        if(((PatchProxyResult)proxyResult).isSupported)
            return (Boolean)((PatchProxyResult)proxyResult).result;
        // Returns true for large_image_list even when the array is absent or its first element
        // fails to parse, because the catch swallows any exception; every other key returns false.
        if (KEY_LARGE_IMAGE_LIST.equals(key)) {
            try {
                JSONArray jsonArray = jsonObject.optJSONArray(KEY_LARGE_IMAGE_LIST);
                if (jsonArray.length() > 0) {
                    jsonArray.getJSONObject(0);
                }
            } catch(Exception exception) {

            }
            return true;
        }
        return false;
	}

    public void onFinishParse(JSONObject jsonObject) {
        if(PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 13373).isSupported)
            return;
        // When video_detail_info is missing, mVid keeps its value; when it is present but has no
        // video_id, optString falls back to the current mVid.
        JSONObject localJsonObject = jsonObject.optJSONObject(KEY_VIDEO_DETAIL_INFO);
        if (localJsonObject != null) {
            mVid = localJsonObject.optString("video_id", mVid);
        }
	}
    public boolean seriSpecialField(String paramString, Field paramField, JSONObject paramJSONObject) {
        return false;
	}
}
