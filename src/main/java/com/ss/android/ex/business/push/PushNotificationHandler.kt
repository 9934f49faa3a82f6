/*
 * Handles a tapped push notification by building and starting an Intent. The target comes from the
 * body's open_url, with a time-stamped splash deep link as the fallback. The sslocal and localsdk
 * schemes are rewritten to this app's snssdk scheme. Message metadata goes into extras, every
 * throwable is printed and swallowed, and null is returned unless PatchProxy supplies a result.
 */
package com.ss.android.ex.business.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.bytedance.push.PushBody
import com.bytedance.push.d.r
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.legacy.newmedia.ValueHolder
import org.json.JSONObject
import java.io.Serializable

class PushNotificationHandler : r {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun a(context: Context, pushFrom: Int, pushBody: PushBody?): JSONObject? {
        // Unlike the void methods, a call handled by PatchProxy here also supplies the return
        // value.
        val patchProxyResult = PatchProxy.proxy(arrayOf(context, Integer.valueOf(pushFrom), pushBody), this, changeQuickRedirect, false, 21005)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as JSONObject?
        }
        try {
            val openUrl = if (TextUtils.isEmpty(pushBody?.open_url)) "snssdk1277://app/splash?ts=" + System.currentTimeMillis() else pushBody?.open_url
            val intent = if (!TextUtils.isEmpty(openUrl)) {
                var uri = Uri.parse(openUrl)
                val scheme = uri.scheme
                if ("sslocal" == scheme || "localsdk" == scheme) {
                    // ValueHolder.getValue() supplies the suffix of this app's own scheme.
                    val currentScheme = "snssdk" + ValueHolder.getValue()
                    // Replace the sslocal/localsdk scheme with this app's own scheme
                    val updatedOpenUrl = openUrl?.replaceFirst(scheme, currentScheme)
                    uri = Uri.parse(updatedOpenUrl)
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = uri
                        addCategory(Intent.CATEGORY_DEFAULT)
                    }
                } else {
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = uri
                        addCategory(Intent.CATEGORY_DEFAULT)
                    }
                }
            } else {
                // !! throws when no intent comes back; the outer catch prints it, and no activity
                // starts.
                com.ss.android.common.util.f.a(context, context.packageName)!!
            }
            // Needed because the context is not guaranteed to be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("from_notification", true)
            intent.putExtra("msg_from", 1)
            // A null body or id stores a null extra.
            intent.putExtra("msg_id", pushBody?.id as Serializable?)
            intent.putExtra("message_from", pushFrom)
            if (!TextUtils.isEmpty(pushBody?.extra)) {
                intent.putExtra("message_extra", pushBody?.extra)
            }
            val msgData = pushBody?.msgData
            intent.putExtra("message_obj", msgData?.toString())
            intent.putExtra("msg_post_back", "")
            // The inner catch keeps a failed start, such as no activity matching the URI, from
            // reaching the outer catch, which covers parsing and building the Intent.
            try {
                context.startActivity(intent)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }
}
