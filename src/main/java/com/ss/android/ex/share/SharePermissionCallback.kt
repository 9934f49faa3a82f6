/*
 * Resumes a QQ big-image share after storage access is granted, holding the activity, info and
 * target from the original request.
 */
package com.ss.android.ex.share

import android.app.Activity
import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.framework.permission.PermissionDispatcher
import com.ss.android.ex.share.base.OpShareTarget

/**
 * @desc 分享获取权限回调
 */
class SharePermissionCallback(private val activity: Activity, private val info: ShareInfo, private val target: OpShareTarget)
    : PermissionDispatcher() {

    override fun onAllGranted() {
        ShareHelper.saveAndShare(activity, info, target)
    }

    /**
     * On denial the share is dropped with no message.
     */
    override fun onPermissionDenied(permission: String) {}
}
