/*
 * Service contract for sharing ShareInfo from an Activity, reporting outcomes through
 * ShareResultListener.
 */
package com.ss.android.ex.base.moduleapis.share

import android.app.Activity
import com.bytedance.news.common.service.manager.IService
import com.ss.android.ex.base.model.bean.ShareInfo

interface IShareService : IService {

    /**
     * Returns a Boolean, unlike shareNow, which returns nothing.
     */
    fun showSharePanel(activity: Activity?, param: ShareInfo?, shareResultListener: ShareResultListener?): Boolean

    fun shareNow(activity: Activity?, param: ShareInfo?, shareResultListener: ShareResultListener?)
}
