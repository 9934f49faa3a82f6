package com.ss.android.image;

import android.graphics.Bitmap;

/**
 * ExImageLoader always passes 0 to onError.
 */
public interface ImageCallback {
    /**
     * 图片下载成功
     * @param bitmap
     *            bitmap in memory
     * @param url
     *            bitmap请求的url
     */
    void onLoaded(Bitmap bitmap, String url);
    /**
     * 图片下载失败
     * @param code
     *            error code
     */
    void onError(int code);
}
