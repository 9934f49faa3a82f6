/*
 * Handles a red dot query result. For each message-type entry in the returned list, it shows the
 * home tab's message-list dot when the count is above 0 and hides it otherwise. A null result or
 * null list leaves the dot unchanged.
 */
package com.ss.android.ex.business.mine

import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.messages.ParentUserV1GetRedDotStruct
import com.ss.android.ex.base.model.bean.messages.RedDotType
import com.ss.android.ex.base.moduleapis.host.IHostService
import com.ss.android.ex.context.HostFragmentTags

class MessageRedDotCallback(cancelled: Boolean) : SimpleCallback<ParentUserV1GetRedDotStruct>(cancelled) {
    override fun onSuccess(struct: ParentUserV1GetRedDotStruct?) {
        struct?.let {
            (it.redDotList ?: emptyList()).forEach {
                if (it.redDotType == RedDotType.RED_DOT_TYPE_MESSAGE) {
                    ServiceManager.getService<IHostService>(IHostService::class.java)
                            .setRedDotVisibility(HostFragmentTags.TAG_HOME, it.count > 0, "key_message_list")
                }
            }
        }
    }
}
