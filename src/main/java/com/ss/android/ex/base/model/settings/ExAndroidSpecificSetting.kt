/*
 * Gson-mapped feature switches stored as private ints with no setters and exposed only as
 * booleans. Every getter treats any non-zero value as on, so 2 or -1 also count as enabled.
 */
package com.ss.android.ex.base.model.settings

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import java.io.Serializable

class ExAndroidSpecificSetting : Serializable {

    /**
     * Unlike the other switches this one defaults to 0, so web view loading stays off when the key
     * is missing.
     */
    @SerializedName("switch_webview_loading")
    private var switch_webview_loading = 0

    @SerializedName("switch_qq") private var switch_qq: Int = 1
    @SerializedName("switch_wechat") private var switch_wechat: Int = 1
    @SerializedName("switch_motivation") private var switch_motivation: Int = 1
    @SerializedName("switch_boc") private var switch_boc: Int = 1

    fun isQQOn(): Boolean {
        return switch_qq != 0
    }

    fun isWeChatOn(): Boolean {
        return switch_wechat != 0
    }

    fun isMotivationOn(): Boolean {
        return switch_motivation != 0
    }

    fun isBocOn(): Boolean {
        return switch_boc != 0
    }

    fun isShowWebViewLoading() : Boolean {
        return switch_webview_loading != 0
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID = 1L
    }
}
