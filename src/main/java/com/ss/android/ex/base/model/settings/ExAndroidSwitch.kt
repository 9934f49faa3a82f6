/*
 * Gson-mapped integer switches with boolean helpers. The helpers that compare with 1 need exactly
 * 1, so a value of 2 reads as off. tea_open, slardar_open and is_sample default to 1 and stay on
 * when their keys are absent, while the rest default to 0.
 */
package com.ss.android.ex.base.model.settings

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.context.AppEnvironment
import java.io.Serializable

class ExAndroidSwitch : Serializable {

    @SerializedName("is_blank_webview")
    var is_blank_webview_old: Int = 0

    @SerializedName("is_blank_web_view")
    var is_blank_webview: Int = 0

    @SerializedName("is_check_web_view")
    var is_check_web_view: Int = 0

    @SerializedName("is_msg_list")
    var is_msg_list: Int = 0

    @SerializedName("oppo_r9_bug")
    var oppoR9BugFix: Int = 0

    @SerializedName("tt_webview")
    var ttWebview: Int = 0

    @SerializedName("tea_open")
    var tea_open: Int = 1

    @SerializedName("slardar_open")
    var slardar_open: Int = 1

    @SerializedName("is_sample")
    var is_sample: Int = 1

    fun isTtWebviewOn() = ttWebview == 1
    fun isOppoR9Bugfix() = oppoR9BugFix == 1
    fun isTeaOpen() = tea_open == 1
    fun isSlardarOpen() = slardar_open == 1
    fun isSample() = is_sample == 1
    /**
     * PatchProxy may supply the result. Otherwise the method returns true whenever
     * ExConfig.isDebug() or AppEnvironment.isTeacherApp() holds, and elsewhere only when
     * is_check_web_view is exactly 2, so a value of 1 yields false.
     */
    fun isBlankWebView(): Boolean {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14264)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (ExConfig.isDebug() || AppEnvironment.isTeacherApp()) true else is_check_web_view == 2
    }
    fun isMsgList() = true

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID = 1L
    }
}
