/*
 * One displayed comment: parent name, avatar, text, timestamp and star count mapped from JSON,
 * plus a level label filled in by code.
 */
package com.ss.android.ex.base.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.AppUtils2;

import java.io.Serializable;

public class Comment implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;

    @SerializedName("parent_name")
    public String mParentName;
    @SerializedName("avatar_url")
    public String mAvatarUrl;
    @SerializedName("comment")
    public String mComment;
    @SerializedName("comment_timestamp")
    public long mCommentTimestamp;
    @SerializedName("stars")
    public int mStarNum;
    public String mLevelInfo;

    /**
     * Does not return the raw avatar URL; it passes it through AppUtils2.getThumbnailUrl. A Robust
     * patch can replace the result.
     */
    public String getAvatarUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13436);
        if (result.isSupported) {
            return (String) result.result;
        }
        return AppUtils2.getThumbnailUrl(mAvatarUrl);
    }
}
