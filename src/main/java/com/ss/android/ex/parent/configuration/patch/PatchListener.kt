/*
 * Implements the e callbacks as logging only. Each of the four methods writes one line under the
 * "frankie" tag with its arguments and changes no state.
 */
package com.ss.android.ex.parent.configuration.patch

import com.bytedance.frankie.e
import com.meituan.robust.Patch
import com.ss.android.ex.base.log.ExLog

/**
 * 热修复回调日志
 */
class PatchListener : e {
    // 补丁结果
    override fun a(success: Boolean, patch: Patch) {
        // The concatenation uses the patch's toString, so the log shows whatever Patch prints for
        // itself.
        ExLog.logTag("frankie", "onPatchResult " + patch + " " + success)
    }

    // 异常日志
    override fun a(log: String) {
        ExLog.logTag("frankie", "exceptionLog $log")
    }

    // 补丁下载结果
    override fun a(resultCode: Int, patchMd5: String) {
        ExLog.logTag("frankie", "onPatchDownloadResult $resultCode $patchMd5")
    }

    // 补丁信息返回
    override fun b(patchInfo: String) {
        ExLog.logTag("frankie", "onPatchInfoResponse $patchInfo")
    }
}
