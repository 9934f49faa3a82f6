/*
 * Declares two share entry points taking a ShareInfo, one also taking a ShareResultListener.
 */
package com.ss.android.ex.component.web.bridge

import com.ss.android.ex.base.model.bean.ShareInfo
import com.ss.android.ex.base.moduleapis.share.ShareResultListener

interface ShareBridgeHandler {
    fun share(info: ShareInfo): Boolean
    fun shareWithCallback(info: ShareInfo, callback: ShareResultListener): Boolean
}
