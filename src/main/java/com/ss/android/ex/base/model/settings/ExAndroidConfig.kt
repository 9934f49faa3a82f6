/*
 * Gson-mapped configuration holding the push key read from the "push_umeng_key" JSON field, which
 * stays an empty string when that key is absent.
 */
package com.ss.android.ex.base.model.settings

import com.google.gson.annotations.SerializedName
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.io.Serializable

class ExAndroidConfig : Serializable {

    /**
     * Gson writes the backing field by reflection, so the PatchProxy check in this setter runs
     * only for assignments made from code.
     */
    @SerializedName("push_umeng_key") var pushUmengKey = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 14263).isSupported) {
                return
            }
            field = value
        }

    private val UMENG_PUSH_APP_KEY = "YOUR_UMENG_PUSH_APP_KEY"

    private val UMENG_PUSH_APP_SECRET = "YOUR_UMENG_PUSH_APP_SECRET"


    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID = 1L
    }
}
