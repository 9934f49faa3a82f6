/*
 * Logs web-view messages through ExLog under the web_view tag.
 */
package com.ss.android.ex.component.web

import com.ss.android.ex.base.log.ExLog

object WebLogger {
    fun log(message: String?) {
        ExLog.logTagInfo(
                "web_view", message
        )
    }
}
