/*
 * Declares a registered service that plays a video given its id, category name and type.
 */
package com.ss.android.ex.base.moduleapis;

import android.content.Context;

import com.bytedance.news.common.service.manager.IService;

public interface ICommonService extends IService {
    void playVideo(Context context, String vid, String categoryName, String type);
}
