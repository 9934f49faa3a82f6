/*
 * Maps four known error codes to fixed Chinese user messages and otherwise returns the caller's
 * backup text.
 */
package com.ss.android.ex.base.exception

import android.text.TextUtils

/**
 * 基本的异常代码
 */
object ExErrorMessages {

    fun resolveMessage(code: Int, backup: String): String {
        val message = if (code == 200002) {
            "您已预约了系列课所有课程，无法继续预约"
        } else if (code == 200001) {
            "您已预约该课程"
        } else if (code == 200011) {
            "您在该时段已预约了其他老师"
        } else if (code == 201006) {
            "课时不足，请联系课程顾问"
        } else {
            ""
        }

        // Unknown codes leave message empty, so code 500 returns backup unchanged.
        return if (TextUtils.isEmpty(message)) {
            backup
        } else {
            message
        }
    }

}
