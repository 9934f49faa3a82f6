/*
 * Serializable holder of public image and video fields. changeToExVideo builds a new ExVideoInfo
 * from three of those fields, unless a patch installed through PatchProxy supplies the result.
 */
package com.ss.android.ex.base.model.bean.custom;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.model.bean.ExVideoInfo;
import com.ss.android.ex.base.model.bean.ImageInfo;

import java.io.Serializable;

public class VideoImage implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    public ImageInfo mImageInfo;
    public String mVideoId;
    public int mVideoDuration;
    public boolean mIsVideo;
    public int mImagePosition;

    public ExVideoInfo changeToExVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13689);
        if (result.isSupported) {
            return (ExVideoInfo) result.result;
        }
        // mImageInfo becomes the cover, and mVideoId and mVideoDuration carry over. mIsVideo and
        // mImagePosition are not passed on, and the ImageInfo reference is shared.
        ExVideoInfo info = new ExVideoInfo();
        info.mCover = this.mImageInfo;
        info.mId = this.mVideoId;
        info.mDuration = this.mVideoDuration;
        return info;
    }
}
